/*
 * Holds four int fields whose names start with a capital letter, read and written through matching
 * getters and setters. Each setter parameter shares its field's name, so the assignments need
 * this. to reach the field.
 */
package com.braratro.yunyacommunity.bean;

public class MessageLock {


    /**
     * IsOpen : 0
     * SysNotice : 0
     * Liked : 0
     * Replyed : 0
     */

    private int IsOpen;
    private int SysNotice;
    private int Liked;
    private int Replyed;

    public int getIsOpen() {
        return IsOpen;
    }

    public void setIsOpen(int IsOpen) {
        this.IsOpen = IsOpen;
    }

    public int getSysNotice() {
        return SysNotice;
    }

    public void setSysNotice(int SysNotice) {
        this.SysNotice = SysNotice;
    }

    public int getLiked() {
        return Liked;
    }

    public void setLiked(int Liked) {
        this.Liked = Liked;
    }

    public int getReplyed() {
        return Replyed;
    }

    public void setReplyed(int Replyed) {
        this.Replyed = Replyed;
    }
}
