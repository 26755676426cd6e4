/*
 * Serializable holder for one area: its number, name, image, two totals, an int issignin and an
 * array of IndexTopicBean. It parallels ComnIndex but keeps issignin as an int and the topics as a
 * raw array with no default, so getTopiclist gives null until set.
 */
package com.braratro.yunyacommunity.bean;

import java.io.Serializable;

public class CommAreaBean implements Serializable {
    private int area;
    private String areaname;
    private String img;
    private int totals;
    private int besttotals;
    private int issignin;
    private IndexTopicBean[] topiclist;

    public int getArea() {
        return area;
    }

    public void setArea(int area) {
        this.area = area;
    }

    public String getAreaname() {
        return areaname;
    }

    public void setAreaname(String areaname) {
        this.areaname = areaname;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public int getTotals() {
        return totals;
    }

    public void setTotals(int totals) {
        this.totals = totals;
    }

    public int getBesttotals() {
        return besttotals;
    }

    public void setBesttotals(int besttotals) {
        this.besttotals = besttotals;
    }

    /**
     * Returns the stored array itself, so changing its elements changes this bean.
     */
    public IndexTopicBean[] getTopiclist() {
        return topiclist;
    }

    public void setTopiclist(IndexTopicBean[] topiclist) {
        this.topiclist = topiclist;
    }

    public int getIssignin() {
        return issignin;
    }

    public void setIssignin(int issignin) {
        this.issignin = issignin;
    }
}
