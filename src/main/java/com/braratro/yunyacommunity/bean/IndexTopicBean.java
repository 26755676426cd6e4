/*
 * Holds one topic row of a topic list: the author's profile, the text, counters, flags and
 * attachments, as plain fields with getters and setters. The ints are counters or 0/1 flags and
 * read 0 when unset; the Strings, goldcoins and the attachment list are null until set.
 */
package com.braratro.yunyacommunity.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One topic in a topic list. distance is in metres, -1 when not shown; istop 1 pins the topic;
 * isliked 1 when the user liked it; goldcoins stays null when the author has none.
 */
public class IndexTopicBean implements Serializable {
    /**
     * The topic's id; regid below is the author's id, not the topic's.
     */
    private String id;
    private String regid;
    private String headphoto;
    private String nickname;
    private int sex;
    /**
     * A String, not an int as in TopicDetailBean and FansBean, so display code must handle null
     * rather than expect 0.
     */
    private String goldcoins;
    private String title;
    private String topictext;
    private String areaname;
    /**
     * Kept as the server's string; nothing here parses it.
     */
    private String updatetime;
    /**
     * Only 1 pins the topic; the default 0 does not.
     */
    private int istop;
    /**
     * likes and isliked are separate fields and nothing here keeps them in step, so toggling a
     * like on screen means changing both, e.g. 4 likes with isliked 0 become 5 and 1.
     */
    private int likes;
    private int isliked;
    /**
     * Counts as ints; nothing here computes them, so they show what the server sent.
     */
    private int replys;
    private int reads;
    /**
     * A display must check for -1 before formatting, e.g. 1500 can be shown as 1.5 km but -1
     * should show nothing.
     */
    private int distance;
    /**
     * A List here while TopicDetailBean holds an array; null until set, so check before iterating.
     */
    private List<AttachmentBean> attachment;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRegid() {
        return regid;
    }

    public void setRegid(String regid) {
        this.regid = regid;
    }

    public String getHeadphoto() {
        return headphoto;
    }

    public void setHeadphoto(String headphoto) {
        this.headphoto = headphoto;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getGoldcoins() {
        return goldcoins;
    }

    public void setGoldcoins(String goldcoins) {
        this.goldcoins = goldcoins;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTopictext() {
        return topictext;
    }

    public void setTopictext(String topictext) {
        this.topictext = topictext;
    }

    public String getAreaname() {
        return areaname;
    }

    public void setAreaname(String areaname) {
        this.areaname = areaname;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public int getIstop() {
        return istop;
    }

    public void setIstop(int istop) {
        this.istop = istop;
    }

    public int getLikes() {
        return likes;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public int getIsliked() {
        return isliked;
    }

    public void setIsliked(int isliked) {
        this.isliked = isliked;
    }

    public int getReplys() {
        return replys;
    }

    public void setReplys(int replys) {
        this.replys = replys;
    }

    public int getReads() {
        return reads;
    }

    public void setReads(int reads) {
        this.reads = reads;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public List<AttachmentBean> getAttachment() {
        return attachment;
    }

    public void setAttachment(List<AttachmentBean> attachment) {
        this.attachment = attachment;
    }
}
