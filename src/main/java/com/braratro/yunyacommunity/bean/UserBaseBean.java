/*
 * Holds the logged-in user's profile as plain fields with getters and setters; IdBean extends it
 * with the token and counters. Each coded field travels with its display text: role with rolename
 * and workyears with workyearsname.
 */
package com.braratro.yunyacommunity.bean;

import java.io.Serializable;

/**
 * The logged-in user's editable profile; role and workyears index the identity and work_years
 * arrays.
 */
public class UserBaseBean implements Serializable {
    private String id;
    /**
     * Kept as text, so a leading zero or a plus sign is kept as typed.
     */
    private String mobile;
    private String nickname;
    private int sex;
    /**
     * Used as an array index, so it counts from 0: e.g. role 2 picks the third identity entry, and
     * a value past the array end throws ArrayIndexOutOfBoundsException on lookup.
     */
    private int role;
    /**
     * Set together with role; changing one without the other leaves code and text out of step.
     */
    private String rolename;
    /**
     * Indexes work_years from 0, the same way role indexes identity.
     */
    private int workyears;
    private String workyearsname;
    private String headphoto;
    /**
     * Free text, null until set.
     */
    private String motto;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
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

    public String getHeadphoto() {
        return headphoto;
    }

    public void setHeadphoto(String headphoto) {
        this.headphoto = headphoto;
    }

    public String getMotto() {
        return motto;
    }

    public void setMotto(String motto) {
        this.motto = motto;
    }
}
