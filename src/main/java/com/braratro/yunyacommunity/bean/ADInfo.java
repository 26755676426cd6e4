package com.braratro.yunyacommunity.bean;

import java.io.Serializable;

/**
 * One banner: img is the picture URL; category says what a tap opens (1 web page at url,
 * 2 topic, 3 and 4 live detail), topicid the topic or live it opens.
 */
public class ADInfo implements Serializable {
    private String img;
    private String url;
    private int category;
    private String topicid;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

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

    public String getTopicid() {
        return topicid;
    }

    public void setTopicid(String topicid) {
        this.topicid = topicid;
    }
}
