/*
 * Plain model of an area with its number, name, image, a boolean sign-in flag, two totals and a
 * list of TopicList entries. toString prints each field and leaves the topic list to
 * List.toString, and so to each TopicList element's own string form.
 */
package com.braratro.yunyacommunity.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * One area entry of ComnIndexResult.datas. topiclist starts as an empty list, so a fresh instance never
 * returns null from getTopiclist. Calling setTopiclist(null) can still make it null.
 */
public class ComnIndex {
    @Override
    public String toString() {
        return "ComnIndex{" +
                "area=" + area +
                ", areaname='" + areaname + '\'' +
                ", img='" + img + '\'' +
                ", issignin=" + issignin +
                ", totals=" + totals +
                ", besttotals=" + besttotals +
                ", topiclist=" + topiclist +
                '}';
    }

    private int area;
    private String areaname;
    private String img;
    /**
     * A boolean here, while CommAreaBean keeps the field of the same name as an int.
     */
    private boolean issignin;
    private int totals;
    private int besttotals;
    private List<TopicList> topiclist=new ArrayList<>();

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


    /**
     * Named issignin() rather than isIssignin(), so JavaBeans property introspection does not
     * report it as a property.
     */
    public boolean issignin() {
        return issignin;
    }

    public void setIssignin(boolean issignin) {
        this.issignin = issignin;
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
     * Returns the stored list itself, so adding or removing entries through it changes this
     * object.
     */
    public List<TopicList> getTopiclist() {
        return topiclist;
    }

    public void setTopiclist(List<TopicList> topiclist) {
        this.topiclist = topiclist;
    }
}
