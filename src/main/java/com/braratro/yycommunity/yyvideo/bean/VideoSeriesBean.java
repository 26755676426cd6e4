package com.braratro.yycommunity.yyvideo.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One category on the video home: tag is its name, tagId its id, total how many videos it
 * holds and videoList the ones shown.
 */
public class VideoSeriesBean implements Serializable {
    private String tag;
    private String tagId;
    private int total;
    private List<LongVideoBean> videoList;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<LongVideoBean> getVideoList() {
        return videoList;
    }

    public void setVideoList(List<LongVideoBean> videoList) {
        this.videoList = videoList;
    }
}
