/*
 * Holds the update check reply as four plain fields with getters and setters and no logic.
 */
package com.braratro.yunyacommunity.bean;

import java.io.Serializable;

/**
 * The newest app version: version is compared with the installed version code; isforceupdate 1
 * means the update cannot be refused.
 */
public class UpdateInfoBean implements Serializable {
    /**
     * A String while the installed version code is an int, so the comparison has to parse it; e.g.
     * "12" gives 12 with Integer.parseInt, and a non-numeric value would throw
     * NumberFormatException.
     */
    private String version;
    /**
     * Only 1 forces the update; the default 0 lets the user decline.
     */
    private int isforceupdate;
    private String updatedesc;
    private String downloadurl;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getIsforceupdate() {
        return isforceupdate;
    }

    public void setIsforceupdate(int isforceupdate) {
        this.isforceupdate = isforceupdate;
    }

    public String getUpdatedesc() {
        return updatedesc;
    }

    public void setUpdatedesc(String updatedesc) {
        this.updatedesc = updatedesc;
    }

    public String getDownloadurl() {
        return downloadurl;
    }

    public void setDownloadurl(String downloadurl) {
        this.downloadurl = downloadurl;
    }
}
