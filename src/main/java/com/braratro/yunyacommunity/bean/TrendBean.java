/*
 * Pairs an int id with a name; the no-argument constructor leaves id 0 and the name null, while
 * the other constructor sets both.
 */
package com.braratro.yunyacommunity.bean;

public class TrendBean {
    private int id;
    private String trendName;

    public TrendBean() {
    }

    public TrendBean(int id, String trendName) {

        this.id = id;
        this.trendName = trendName;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTrendName(String trendName) {
        this.trendName = trendName;
    }

    public String getTrendName() {
        return trendName;
    }
}
