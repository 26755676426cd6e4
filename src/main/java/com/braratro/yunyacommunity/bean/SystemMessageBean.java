/*
 * Keeps one message row as plain getter and setter fields with no logic. The topic fields and the
 * sender fields sit side by side, so one list type can hold both system notices and topic
 * activity.
 */
package com.braratro.yunyacommunity.bean;

import java.io.Serializable;

/**
 * One message: a system notice (messagetext) or a reply/like on the topic topicid, with the
 * sender's profile.
 */
public class SystemMessageBean implements Serializable {
    private String id;
    /**
     * Null until set, so code that opens the topic should check it first.
     */
    private String topicid;
    private String topictitle;
    private String messagetext;
    /**
     * The server's time string; nothing here parses it.
     */
    private String addtime;
    private String headphoto;
    private String nickname;
    /**
     * int codes that read 0 when unset, unlike IndexTopicBean's goldcoins, which is a String that
     * can be null.
     */
    private int sex;
    private int goldcoins;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTopicid() {
        return topicid;
    }

    public void setTopicid(String topicid) {
        this.topicid = topicid;
    }

    public String getTopictitle() {
        return topictitle;
    }

    public void setTopictitle(String topictitle) {
        this.topictitle = topictitle;
    }

    public String getMessagetext() {
        return messagetext;
    }

    public void setMessagetext(String messagetext) {
        this.messagetext = messagetext;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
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

    public int getGoldcoins() {
        return goldcoins;
    }

    public void setGoldcoins(int goldcoins) {
        this.goldcoins = goldcoins;
    }
}
