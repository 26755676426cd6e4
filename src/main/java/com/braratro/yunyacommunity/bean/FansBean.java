/*
 * Carries one user row of a follow, fans or user-search list as plain getter and setter fields
 * with no logic. Ids and display texts are Strings, while sex, coins and the follow flag are ints
 * that read 0 when nothing sets them.
 */
package com.braratro.yunyacommunity.bean;

import java.io.Serializable;

/**
 * One user in a follow or fans list. sex: 1 male, 2 female; isfollow: 1 when followed.
 * A user search returns the user id in regid.
 */
public class FansBean implements Serializable {
    /**
     * Kept apart from regid; per the class comment, code that opens a user from a search result
     * should take regid.
     */
    private String id;
    private String regid;
    private String headphoto;
    private String nickname;
    /**
     * An int whose default 0 matches neither of the two sex codes, so a missing value shows as
     * neither.
     */
    private int sex;
    /**
     * An int here, whereas IndexTopicBean keeps goldcoins as a String that may be null.
     */
    private int goldcoins;
    private String rolename;
    private String workyearsname;
    /**
     * Only 1 means followed, so the default 0 reads as not followed.
     */
    private int isfollow;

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

    public int getGoldcoins() {
        return goldcoins;
    }

    public void setGoldcoins(int goldcoins) {
        this.goldcoins = goldcoins;
    }

    public String getRolename() {
        return rolename;
    }

    public void setRolename(String rolename) {
        this.rolename = rolename;
    }

    public String getWorkyearsname() {
        return workyearsname;
    }

    public void setWorkyearsname(String workyearsname) {
        this.workyearsname = workyearsname;
    }

    public int getIsfollow() {
        return isfollow;
    }

    public void setIsfollow(int isfollow) {
        this.isfollow = isfollow;
    }
}
