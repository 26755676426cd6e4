/*
 * Serializable holder for one comment reply. It holds ids for the reply, its topic and the posting
 * user; that user's nickname, role, coins, sex and head photo; the reply text and attachments; and
 * a time string. A second set of user fields, with the reply prefix, mirrors the first set one for
 * one. Accessors store and return values without checks or copies, and toString renders every
 * field except topicid for logging.
 */
package com.braratro.yunyacommunity.bean;

import java.io.Serializable;
import java.util.Arrays;

public class CommentReplyBean implements Serializable {

    private String id;
    /**
     * ReplyID is the only field starting with a capital letter, so anything that maps fields by
     * name sees it spelled this way.
     */
    private String ReplyID;
    private String topicid;
    private String regid;
    private String nickname;
    private int role;
    private String rolename;
    private int goldcoins;
    private int sex;
    private String replytext;
    /**
     * replyregid, replynickname, replyrole, replyrolename, replygoldcoins, replysex and
     * replyheadphoto pair with regid, nickname, role, rolename, goldcoins, sex and headphoto; both
     * sets are separate fields, and nothing links their values.
     */
    private String replyregid;
    private String replynickname;
    private int replyrole;
    private String replyrolename;
    private int replygoldcoins;
    private int replysex;
    /**
     * May stay null; toString handles that through Arrays.toString.
     */
    private AttachmentBean[] replyattachment;
    private String addtime;

    public String getTopicid() {
        return topicid;
    }

    public void setTopicid(String topicid) {
        this.topicid = topicid;
    }
    /**
     * Declared apart from the other fields but accessed and printed like them.
     */
    private String headphoto;
    private String replyheadphoto;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getReplyID() {
        return ReplyID;
    }

    public void setReplyID(String replyID) {
        // The parameter is replyID and the field is ReplyID, so this plain assignment reaches the
        // field. Renaming the parameter to ReplyID would make it assign the parameter to itself
        // and leave the field unchanged.
        ReplyID = replyID;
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

    public String getReplytext() {
        return replytext;
    }

    public void setReplytext(String replytext) {
        this.replytext = replytext;
    }

    public String getReplyregid() {
        return replyregid;
    }

    public void setReplyregid(String replyregid) {
        this.replyregid = replyregid;
    }

    public String getReplynickname() {
        return replynickname;
    }

    public void setReplynickname(String replynickname) {
        this.replynickname = replynickname;
    }

    public int getReplyrole() {
        return replyrole;
    }

    public void setReplyrole(int replyrole) {
        this.replyrole = replyrole;
    }

    public String getReplyrolename() {
        return replyrolename;
    }

    public void setReplyrolename(String replyrolename) {
        this.replyrolename = replyrolename;
    }

    public int getReplysex() {
        return replysex;
    }

    public void setReplysex(int replysex) {
        this.replysex = replysex;
    }

    public int getReplygoldcoins() {
        return replygoldcoins;
    }

    public void setReplygoldcoins(int replygoldcoins) {
        this.replygoldcoins = replygoldcoins;
    }

    public AttachmentBean[] getReplyattachment() {
        return replyattachment;
    }

    public void setReplyattachment(AttachmentBean[] replyattachment) {
        this.replyattachment = replyattachment;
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

    public String getReplyheadphoto() {
        return replyheadphoto;
    }

    public void setReplyheadphoto(String replyheadphoto) {
        this.replyheadphoto = replyheadphoto;
    }

    @Override
    public String toString() {
        // Fields appear in a fixed order that differs from declaration order, with headphoto and
        // replyheadphoto placed at the end of their sets. A null string prints inside its quotes,
        // e.g. nickname='null'. The attachment array is shown with Arrays.toString, with each
        // AttachmentBean in default Object form because that class does not override toString.
        return "CommentReplyBean{" +
                "id='" + id + '\'' +
                ", ReplyID='" + ReplyID + '\'' +
                ", regid='" + regid + '\'' +
                ", nickname='" + nickname + '\'' +
                ", role=" + role +
                ", rolename='" + rolename + '\'' +
                ", goldcoins=" + goldcoins +
                ", sex=" + sex +
                ", headphoto='" + headphoto + '\'' +
                ", replytext='" + replytext + '\'' +
                ", replyregid='" + replyregid + '\'' +
                ", replynickname='" + replynickname + '\'' +
                ", replyrole=" + replyrole +
                ", replyrolename='" + replyrolename + '\'' +
                ", replygoldcoins=" + replygoldcoins +
                ", replysex=" + replysex +
                ", replyheadphoto='" + replyheadphoto + '\'' +
                ", replyattachment=" + Arrays.toString(replyattachment) +
                ", addtime='" + addtime + '\'' +
                '}';
    }
}
