/*
 * Plain serializable holder that Gson fills from the video list reply of ApiSession, matching JSON
 * keys to field names.
 */
package com.braratro.yycommunity.yyvideo.bean;

import java.io.Serializable;

/**
 * One video as the video API lists it. duration is in seconds; cateId and cateName name its
 * category.
 */
public class VideoListItem implements Serializable {
    private String videoId;
    private String title;
    private String coverURL;
    /**
     * Kept as text: "125" means 2 min 5 s, and it must be parsed before any arithmetic.
     */
    private String duration;
    private String cateId;
    private String cateName;

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCoverURL() {
        return coverURL;
    }

    public void setCoverURL(String coverURL) {
        this.coverURL = coverURL;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getCateId() {
        return cateId;
    }

    public void setCateId(String cateId) {
        this.cateId = cateId;
    }

    public String getCateName() {
        return cateName;
    }

    public void setCateName(String cateName) {
        this.cateName = cateName;
    }
}
