/*
 * Holds one live or recorded video row as eight String fields with getters and setters and no
 * logic. LiveHistoryFragment hands a whole instance to LiveDetailActivity and puts its activityid
 * in the launch bundle as the on-demand vuid.
 */
package com.braratro.yunyacommunity.bean;

import java.io.Serializable;

/**
 * One live or recorded video: activityid is the live activity the player opens.
 */
public class NowLiveBean implements Serializable {
    /**
     * The row's id, distinct from activityid; the player is given activityid, not this.
     */
    private String id;
    private String title;
    private String addtime;
    private String activityid;
    /**
     * Cover image reference as text; null until set.
     */
    private String videocover;
    private String nickname;
    /**
     * Display texts, not the role and workyears codes that UserBaseBean carries.
     */
    private String rolename;
    private String workyearsname;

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

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getActivityid() {
        return activityid;
    }

    public void setActivityid(String activityid) {
        this.activityid = activityid;
    }

    public String getVideocover() {
        return videocover;
    }

    public void setVideocover(String videocover) {
        this.videocover = videocover;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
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
}
