/**
 * Stands in for the UMeng share action. open() shows the platforms of the display list in a list
 * dialog and reports the one picked to the board listener (or, with none, shares to it). share()
 * tells the listener that the share started and then that it failed: no platform app is here.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;
import com.umeng.socialize.media.UMVideo;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA[] displayList = new SHARE_MEDIA[0];
    private ShareBoardlistener boardListener;
    private BaseMediaObject media;
    private SHARE_MEDIA platform;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... displayList) {
        this.displayList = displayList;
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener boardListener) {
        this.boardListener = boardListener;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.media = web;
        return this;
    }

    public ShareAction withMedia(UMVideo video) {
        this.media = video;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void open(ShareBoardConfig config) {
        final SnsPlatform[] platforms = new SnsPlatform[displayList.length];
        String[] words = new String[displayList.length];
        for (int i = 0; i < displayList.length; i++) {
            platforms[i] = displayList[i].toSnsPlatform();
            words[i] = platforms[i].mShowWord;
        }
        new AlertDialog.Builder(activity)
                .setItems(words, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SnsPlatform picked = platforms[which];
                        if (boardListener != null) {
                            boardListener.onclick(picked, picked.mPlatform);
                        } else {
                            setPlatform(picked.mPlatform).share();
                        }
                    }
                })
                .show();
    }

    public void share() {
        // In this stub, nothing happens without a callback, and the media set by withMedia is
        // never sent. UMeng instead opens the chosen platform's app with that media.
        if (callback == null) {
            return;
        }
        callback.onStart(platform);
        callback.onError(platform, new Throwable("没有安装" + platform.toSnsPlatform().mShowWord + "，无法分享") {
            @Override
            public String toString() {
                return getMessage();
            }
        });
    }
}
