package com.braratro.yycommunity.yyvideo.bean;

import java.io.Serializable;

/**
 * Where a video can be played from.
 */
public class PlayInfoBean implements Serializable {
    private String playURL;

    public String getPlayURL() {
        return playURL;
    }

    public void setPlayURL(String playURL) {
        this.playURL = playURL;
    }
}
