/*
 * Extends UserBaseBean with the session token and the user's counters, so one deserialised login
 * or register reply gives both the editable profile and the stats.
 */
package com.braratro.yunyacommunity.bean;

/**
 * A user's profile as the login and register replies give it; token is the session token.
 */
public class IdBean extends UserBaseBean {
    /**
     * A plain String held next to the profile fields; nothing in this class checks or expires it.
     */
    private String token;
    /**
     * Counts as ints, read 0 when the reply leaves them out.
     */
    private int follows;
    private int collections;
    private int fans;
    /**
     * An int here, while IndexTopicBean carries goldcoins as a String.
     */
    private int goldcoins;
    private int isfollow;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getFollows() {
        return follows;
    }

    public void setFollows(int follows) {
        this.follows = follows;
    }

    public int getCollections() {
        return collections;
    }

    public void setCollections(int collections) {
        this.collections = collections;
    }

    public int getFans() {
        return fans;
    }

    public void setFans(int fans) {
        this.fans = fans;
    }

    public int getGoldcoins() {
        return goldcoins;
    }

    public void setGoldcoins(int goldcoins) {
        this.goldcoins = goldcoins;
    }

    public int getIsfollow() {
        return isfollow;
    }

    public void setIsfollow(int isfollow) {
        this.isfollow = isfollow;
    }
}
