/*
 * Serializable holder with the same fields as AttachmentBean plus a separate uri string. The uri
 * and videotype fields are declared after the accessors, which is legal in Java and leaves their
 * defaults of null and 0. Setters store values unchecked, and nothing here keeps url and uri in
 * step.
 */
package com.braratro.yunyacommunity.bean;

import java.io.Serializable;

public class AttachmentLocalBean implements Serializable {
    private String url;
    private int category;
    private int timelength;
    private String imgsize;
    private String videocover;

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

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public int getVideotype() {
        return videotype;
    }

    public void setVideotype(int videotype) {
        this.videotype = videotype;
    }

    /**
     * Independent of url: setting one never updates the other.
     */
    private String uri;
    private int videotype;//是否竖屏录制

}
