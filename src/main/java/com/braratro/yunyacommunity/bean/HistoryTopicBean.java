/*
 * Holds one row of a history, publish or collection list as plain fields with no logic. The two
 * int codes decide how a tap opens the row, and every String field is null until set.
 */
package com.braratro.yunyacommunity.bean;

import java.io.Serializable;

/**
 * One topic in a user's history, publish or collection list. category 2 is a guide (opened at
 * url); status 3 is a live and 4 a recorded video, both played from activityvideoid.
 */
public class HistoryTopicBean implements Serializable {
    private String id;
    private String title;
    /**
     * Read for category 2 rows; live and video rows go by activityvideoid instead.
     */
    private String url;
    private int category;
    /**
     * An int code independent of category, so a row is routed by both values, not by one combined
     * code.
     */
    private int status;
    /**
     * For a status 4 row it plays as an on-demand video id, the way LiveHistoryFragment passes
     * NowLiveBean.activityid as the vuid.
     */
    private String activityvideoid;
    private String areaname;
    /**
     * Both times stay the server's strings; nothing here parses them, so any sorting or formatting
     * is the caller's job.
     */
    private String addtime;
    private String updatetime;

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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getActivityvideoid() {
        return activityvideoid;
    }

    public void setActivityvideoid(String activityvideoid) {
        this.activityvideoid = activityvideoid;
    }

    public String getAreaname() {
        return areaname;
    }

    public void setAreaname(String areaname) {
        this.areaname = areaname;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }
}
