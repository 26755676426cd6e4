/*
 * Serializable holder for one reply. It holds ids for the reply and its topic, the text, an array
 * of AttachmentBean and a time string. It also holds user fields (replyregid, nickname, headphoto,
 * role, rolename, workyears, workyearsname, goldcoins, sex) and a nested array of CommentReplyBean
 * replies. Accessors store and return values without checks or copies. The nested count is its own
 * field, and toString renders most fields, including both arrays, for logging.
 */
package com.braratro.yunyacommunity.bean;

import java.io.Serializable;
import java.util.Arrays;

public class ReplyBean implements Serializable{
    private String id;
    private String topicid;
    private String replytext;
    /**
     * May be null; toString prints that as null through Arrays.toString.
     */
    private AttachmentBean[] attachment;
    private String addtime;
    private String replyregid;
    private String nickname;
    private String headphoto;
    private int role;
    private String rolename;
    /**
     * workyears and workyearsname are set independently; nothing derives the name from the number.
     */
    private int workyears;
    private String workyearsname;
    private int goldcoins;
    private int sex;
    /**
     * Kept apart from replyreplylist, so it may differ from that array's length, e.g. a count of
     * 10 beside a three-element array; nothing here compares the two.
     */
    private int replyreplylistcount;
    /**
     * Each element is a CommentReplyBean; the array may be null, and getReplyreplylist returns
     * this same array rather than a copy.
     */
    private CommentReplyBean[] replyreplylist;

    public String getTopicid() {
        return topicid;
    }

    public void setTopicid(String topicid) {
        this.topicid = topicid;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getReplytext() {
        return replytext;
    }

    public void setReplytext(String replytext) {
        this.replytext = replytext;
    }

    public AttachmentBean[] getAttachment() {
        return attachment;
    }

    public void setAttachment(AttachmentBean[] attachment) {
        this.attachment = attachment;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getReplyregid() {
        return replyregid;
    }

    public void setReplyregid(String replyregid) {
        this.replyregid = replyregid;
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

    public CommentReplyBean[] getReplyreplylist() {
        return replyreplylist;
    }

    public void setReplyreplylist(CommentReplyBean[] replyreplylist) {
        this.replyreplylist = replyreplylist;
    }

    public String getHeadphoto() {
        return headphoto;
    }

    public void setHeadphoto(String headphoto) {
        this.headphoto = headphoto;
    }

    public int getReplyreplylistcount() {
        return replyreplylistcount;
    }

    public void setReplyreplylistcount(int replyreplylistcount) {
        this.replyreplylistcount = replyreplylistcount;
    }

    @Override
    public String toString() {
        // Leaves out topicid and replyreplylistcount. Nested replies appear through
        // Arrays.toString, which calls CommentReplyBean.toString for each element. Attachments
        // print in default Object form because AttachmentBean does not override toString. A null
        // string field shows inside quotes, e.g. replytext='null'.
        return "ReplyBean{" +
                "id='" + id + '\'' +
                ", replytext='" + replytext + '\'' +
                ", addtime='" + addtime + '\'' +
                ", attachment=" + Arrays.toString(attachment) +
                ", replyregid='" + replyregid + '\'' +
                ", nickname='" + nickname + '\'' +
                ", headphoto='" + headphoto + '\'' +
                ", role=" + role +
                ", rolename='" + rolename + '\'' +
                ", workyears=" + workyears +
                ", workyearsname='" + workyearsname + '\'' +
                ", goldcoins=" + goldcoins +
                ", sex=" + sex +
                ", replyreplylist=" + Arrays.toString(replyreplylist) +
                '}';
    }
}
