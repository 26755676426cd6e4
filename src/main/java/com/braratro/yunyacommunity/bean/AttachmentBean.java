/*
 * Serializable value holder for one attachment: a url, an int category, an int timelength, an
 * imgsize string, a videocover string and an int videotype. Accessors read and write the fields
 * directly with no checks, so ints stay 0 and strings stay null until set.
 */
package com.braratro.yunyacommunity.bean;

import java.io.Serializable;

public class AttachmentBean implements Serializable {
    private String url;
    /**
     * The category and videotype codes are stored as given; nothing here gives them meaning.
     */
    private int category;
    private int timelength;
    private String imgsize;
    private String videocover;
    private int videotype;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public int getTimelength() {
        return timelength;
    }

    public void setTimelength(int timelength) {
        this.timelength = timelength;
    }

    public String getImgsize() {
        return imgsize;
    }

    public void setImgsize(String imgsize) {
        this.imgsize = imgsize;
    }

    public String getVideocover() {
        return videocover;
    }

    public void setVideocover(String videocover) {
        this.videocover = videocover;
    }

    public int getVideotype() {
        return videotype;
    }

    public void setVideotype(int videotype) {
        this.videotype = videotype;
    }
}
