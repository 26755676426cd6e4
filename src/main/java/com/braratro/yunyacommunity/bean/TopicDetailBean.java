/*
 * Holds one full topic as a detail reply gives it: the text and its category, the author's
 * profile, the attachments, the area, the counters, the user's like and collection flags and the
 * replies sent with it. Nothing here computes or checks values; every field is read and written
 * through plain accessors. Attachments and replies are arrays, where IndexTopicBean uses a List.
 */
package com.braratro.yunyacommunity.bean;

import java.io.Serializable;

/**
 * One topic with its author, attachments and first page of replies. category: 0 text and
 * images, 1 voice, 2 video, 3 voice and images, 4 video on the LeCloud player; iscollection and
 * isliked are 1 when set by the user.
 */
public class TopicDetailBean implements Serializable {
    /**
     * The topic's id; regid below is the author's.
     */
    private String id;
    private String title;
    private String topictext;
    /**
     * Picks how the body is shown; e.g. 3 means the attachments carry both a voice clip and
     * pictures.
     */
    private int category;
    private String updatetime;
    private String regid;
    private String nickname;
    private String headphoto;
    /**
     * An int here, while IndexTopicBean keeps goldcoins as a String.
     */
    private int goldcoins;
    private int sex;
    /**
     * role is the code and rolename its display text; both are carried so a screen can show the
     * name without mapping the code.
     */
    private int role;
    private String rolename;
    /**
     * workyears is the code and workyearsname its text, carried together like role and rolename.
     */
    private int workyears;
    private String workyearsname;
    /**
     * Null until set; iterate only after a null check.
     */
    private AttachmentBean[] attachment;
    /**
     * area is the int code and areaname the label shown for it.
     */
    private int area;
    private String areaname;
    /**
     * likes is a count and isliked a flag that nothing here ties together, so a like toggle must
     * update both, e.g. 4 likes with isliked 0 become 5 and 1.
     */
    private int likes;
    private int replys;
    private int reads;
    private int isliked;
    /**
     * Only 1 means collected; the default 0 means not.
     */
    private int iscollection;
    /**
     * Holds only the replies sent with the detail, so its length is not the reply total; replys
     * is, e.g. replys may be 37 while this array holds fewer.
     */
    private ReplyBean[] replylist;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public String getRegid() {
        return regid;
    }

    public void setRegid(String regid) {
        this.regid = regid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadphoto() {
        return headphoto;
    }

    public void setHeadphoto(String headphoto) {
        this.headphoto = headphoto;
    }

    public int getGoldcoins() {
        return goldcoins;
    }

    public void setGoldcoins(int goldcoins) {
        this.goldcoins = goldcoins;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public String getRolename() {
        return rolename;
    }

    public void setRolename(String rolename) {
        this.rolename = rolename;
    }

    public int getWorkyears() {
        return workyears;
    }

    public void setWorkyears(int workyears) {
        this.workyears = workyears;
    }

    public String getWorkyearsname() {
        return workyearsname;
    }

    public void setWorkyearsname(String workyearsname) {
        this.workyearsname = workyearsname;
    }

    public AttachmentBean[] getAttachment() {
        return attachment;
    }

    public void setAttachment(AttachmentBean[] attachment) {
        this.attachment = attachment;
    }

    public int getArea() {
        return area;
    }

    public void setArea(int area) {
        this.area = area;
    }

    public String getAreaname() {
        return areaname;
    }

    public void setAreaname(String areaname) {
        this.areaname = areaname;
    }

    public int getLikes() {
        return likes;
    }

    public void setLikes(int likes) {
        this.likes = likes;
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

    public int getIsliked() {
        return isliked;
    }

    public void setIsliked(int isliked) {
        this.isliked = isliked;
    }

    public int getIscollection() {
        return iscollection;
    }

    public void setIscollection(int iscollection) {
        this.iscollection = iscollection;
    }

    public ReplyBean[] getReplylist() {
        return replylist;
    }

    public void setReplylist(ReplyBean[] replylist) {
        this.replylist = replylist;
    }
}
