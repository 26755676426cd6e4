/*
 * Serializable holder of three ints, sysnotices, replyeds and likeds, each 0 on a new instance and
 * changed only through its setter.
 */
package com.braratro.yunyacommunity.bean;

import java.io.Serializable;

public class MessageNoticeNum implements Serializable {
    private int sysnotices;
    private int replyeds;
    private int likeds;

    public int getSysnotices() {
        return sysnotices;
    }

    public void setSysnotices(int sysnotices) {
        this.sysnotices = sysnotices;
    }

    public int getReplyeds() {
        return replyeds;
    }

    public void setReplyeds(int replyeds) {
        this.replyeds = replyeds;
    }

    public int getLikeds() {
        return likeds;
    }

    public void setLikeds(int likeds) {
        this.likeds = likeds;
    }
}
