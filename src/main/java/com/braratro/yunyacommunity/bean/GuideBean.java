/*
 * Holds one guide row as four String fields with plain getters and setters; none has an
 * initializer, so each reads null until set.
 */
package com.braratro.yunyacommunity.bean;

import java.io.Serializable;

/**
 * One guide entry: gname is its name, compname the manufacturer, url the page it opens.
 */
public class GuideBean implements Serializable {
    private String id;
    private String gname;
    /**
     * Holds the manufacturer's name as text, the same field VenderBean carries, not a manufacturer
     * id.
     */
    private String compname;
    private String url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGname() {
        return gname;
    }

    public void setGname(String gname) {
        this.gname = gname;
    }

    public String getCompname() {
        return compname;
    }

    public void setCompname(String compname) {
        this.compname = compname;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
