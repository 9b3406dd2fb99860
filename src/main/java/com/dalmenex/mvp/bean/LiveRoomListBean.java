/*
 * Wraps a live-room list reply: status and msg beside a DataBean whose list holds one ListBean per
 * room, each with a stream link, template fields, anchor details, counts and flags stored as
 * Strings. All three classes implement Serializable, so a whole reply, list included, can go
 * through Java serialization as long as the list implementation is serializable too.
 */
package com.dalmenex.mvp.bean;

import java.io.Serializable;
import java.util.List;

public class LiveRoomListBean implements Serializable {

    private DataBean data;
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
     * DataBean and ListBean also need Serializable, because Java serialization fails with
     * NotSerializableException on any reachable field object that lacks it.
     */
    public static class DataBean implements Serializable {
        /**
         * list stays null until set, and getList returns the stored reference, not a copy.
         */
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        /**
         * Being static and nested, ListBean objects can be created on their own without an outer
         * instance.
         */
        public static class ListBean implements Serializable {

            private String id;
            private String live_url;
            /**
             * tpl and tpl_text are stored separately; nothing here derives one from the other.
             */
            private String tpl;
            private String title;
            private String room_id;
            private String anchor_nickname;
            private String anchor_avatar;
            private String city;
            private String views_num;
            private String tpl_text;
            private String cover_image;
            private String category_name;
            /**
             * fans_count, views_num and is_fans_show are Strings, so counts need parsing before
             * any arithmetic and a flag is compared as text.
             */
            private String fans_count;
            private String is_fans_show;

            public String getAnchor_avatar() {
                return anchor_avatar;
            }

            public String getAnchor_nickname() {
                return anchor_nickname;
            }

            public String getCategory_name() {
                return category_name;
            }

            public String getCity() {
                return city;
            }

            public String getCover_image() {
                return cover_image;
            }

            public String getFans_count() {
                return fans_count;
            }

            public String getId() {
                return id;
            }

            public String getIs_fans_show() {
                return is_fans_show;
            }

            public String getLive_url() {
                return live_url;
            }

            public String getRoom_id() {
                return room_id;
            }

            public String getTitle() {
                return title;
            }

            public String getTpl() {
                return tpl;
            }

            public String getTpl_text() {
                return tpl_text;
            }

            public String getViews_num() {
                return views_num;
            }

            /**
             * getviews_num and getViews_num read the same field, and the two setters below both
             * write it, so either name sees the other's changes.
             */
            public String getviews_num() {
                return views_num;
            }

            public void setAnchor_avatar(String anchor_avatar) {
                this.anchor_avatar = anchor_avatar;
            }

            public void setAnchor_nickname(String anchor_nickname) {
                this.anchor_nickname = anchor_nickname;
            }

            public void setCategory_name(String category_name) {
                this.category_name = category_name;
            }

            public void setCity(String city) {
                this.city = city;
            }

            public void setCover_image(String cover_image) {
                this.cover_image = cover_image;
            }

            public void setFans_count(String fans_count) {
                this.fans_count = fans_count;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setIs_fans_show(String is_fans_show) {
                this.is_fans_show = is_fans_show;
            }

            public void setLive_url(String live_url) {
                this.live_url = live_url;
            }

            public void setRoom_id(String room_id) {
                this.room_id = room_id;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setTpl(String tpl) {
                this.tpl = tpl;
            }

            public void setTpl_text(String tpl_text) {
                this.tpl_text = tpl_text;
            }

            public void setViews_num(String views_num) {
                this.views_num = views_num;
            }

            public void setviews_num(String views_num) {
                this.views_num = views_num;
            }
        }

    }
}
