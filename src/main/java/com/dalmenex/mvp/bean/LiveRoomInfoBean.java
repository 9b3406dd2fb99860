/*
 * Wraps a live-room info reply: an int status, a msg text and a nested DataBean holding the room's
 * stream link, cover, anchor, title, room code and related values. Neither class is Serializable,
 * and every accessor simply stores or returns its field.
 */
package com.dalmenex.mvp.bean;

public class LiveRoomInfoBean {

    /**
     * data stays null until setData is called, so callers must check it before reading any room
     * field.
     */
    private DataBean data;
    /**
     * status is a primitive int, so it reads 0 when never set.
     */
    private int status;
    private String msg;

    public DataBean getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public int getStatus() {
        return status;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Being static and nested, DataBean can be created without an outer LiveRoomInfoBean instance.
     */
    public static class DataBean {

        private String live_url;
        private String cover_image;
        private String anchor_name;
        private String views_num;
        private String title;
        /**
         * room_code is an int while views_num, anchor_id and competition_id are Strings, so the
         * room code is the only numeric id here and the view count needs parsing before
         * arithmetic.
         */
        private int room_code;
        private String matches_name;
        private String anchor_id;
        private String competition_id;
        /**
         * fans_status is an int with no named values here, while is_push is a String, so a
         * flag-like value in it is compared as text.
         */
        private int fans_status;
        private String is_push;
        private String notice;

        public String getAnchor_id() {
            return anchor_id;
        }

        public String getAnchor_name() {
            return anchor_name;
        }

        public String getCompetition_id() {
            return competition_id;
        }

        public String getCover_image() {
            return cover_image;
        }

        public int getFans_status() {
            return fans_status;
        }

        public String getIs_push() {
            return is_push;
        }

        public String getLive_url() {
            return live_url;
        }

        public String getMatches_name() {
            return matches_name;
        }

        public String getNotice() {
            return notice;
        }

        public int getRoom_code() {
            return room_code;
        }

        public String getTitle() {
            return title;
        }

        public String getViews_num() {
            return views_num;
        }

        public void setAnchor_id(String anchor_id) {
            this.anchor_id = anchor_id;
        }

        public void setAnchor_name(String anchor_name) {
            this.anchor_name = anchor_name;
        }

        public void setCompetition_id(String competition_id) {
            this.competition_id = competition_id;
        }

        public void setCover_image(String cover_image) {
            this.cover_image = cover_image;
        }

        public void setFans_status(int fans_status) {
            this.fans_status = fans_status;
        }

        public void setIs_push(String is_push) {
            this.is_push = is_push;
        }

        public void setLive_url(String live_url) {
            this.live_url = live_url;
        }

        public void setMatches_name(String matches_name) {
            this.matches_name = matches_name;
        }

        public void setNotice(String notice) {
            this.notice = notice;
        }

        public void setRoom_code(int room_code) {
            this.room_code = room_code;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setViews_num(String views_num) {
            this.views_num = views_num;
        }
    }
}
