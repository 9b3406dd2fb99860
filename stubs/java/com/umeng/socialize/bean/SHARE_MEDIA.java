/**
 * Stands in for the UMeng share platforms that the app offers, each with the word its share board
 * shows.
 */
package com.umeng.socialize.bean;

import com.umeng.socialize.shareboard.SnsPlatform;

/**
 * Only four platforms exist in this stub. UMeng's enum lists many more, such as SINA.
 */
public enum SHARE_MEDIA {
    WEIXIN("微信"),
    WEIXIN_CIRCLE("微信朋友圈"),
    QQ("QQ"),
    QZONE("QQ空间");

    private final String showWord;

    SHARE_MEDIA(String showWord) {
        this.showWord = showWord;
    }

    public SnsPlatform toSnsPlatform() {
        SnsPlatform platform = new SnsPlatform();
        platform.mShowWord = showWord;
        platform.mPlatform = this;
        return platform;
    }
}
