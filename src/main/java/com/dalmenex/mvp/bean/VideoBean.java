/*
 * Holds one video entry's data in private fields with plain accessors and no logic. Besides the
 * ten content fields, two boolean flags, isPlay and isStopAnimation, can be set on the instance.
 * Both start false and are not included in toString.
 */
package com.dalmenex.mvp.bean;

public class VideoBean {
    private String title;
    private String video_url;
    private int type;
    /**
     * views and create_time are longs, so they can hold values past the int range of UserBean's
     * create_time.
     */
    private long views;
    private long create_time;
    private String source;
    private String cover;
    private String thumb;
    private String category_id;
    private String _id;

    /**
     * These flags use the is/set accessor pair (isPlay/setPlay, isStopAnimation/setStopAnimation),
     * and nothing in this class changes them on its own.
     */
    private boolean isPlay;
    private boolean isStopAnimation;

    public String getCategory_id() {
        return category_id;
    }

    public String getCover() {
        return cover;
    }

    public long getCreate_time() {
        return create_time;
    }

    public String getSource() {
        return source;
    }

    public String getThumb() {
        return thumb;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getVideo_url() {
        return video_url;
    }

    public long getViews() {
        return views;
    }

    public String get_id() {
        return _id;
    }

    public boolean isPlay() {
        return isPlay;
    }

    public boolean isStopAnimation() {
        return isStopAnimation;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public void setPlay(boolean play) {
        isPlay = play;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setStopAnimation(boolean stopAnimation) {
        isStopAnimation = stopAnimation;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public void setViews(long views) {
        this.views = views;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    /**
     * _id prints without quotes, unlike the other strings. source is printed under the label
     * channel_id, so a log line showing channel_id='x' means getSource() returned x. isPlay and
     * isStopAnimation are left out.
     */
    @Override
    public String toString() {
        return "VideoBean{" +
                "_id=" + _id +
                ", title='" + title + '\'' +
                ", video_url='" + video_url + '\'' +
                ", type=" + type +
                ", views=" + views +
                ", create_time=" + create_time +
                ", channel_id='" + source + '\'' +
                ", cover='" + cover + '\'' +
                ", thumb='" + thumb + '\'' +
                ", category_id='" + category_id + '\'' +
                '}';
    }
}
