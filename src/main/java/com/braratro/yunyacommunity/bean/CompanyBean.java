/*
 * Serializable holder for one company: a string id, a logo string, a name and an int gtotals.
 * Accessors read and write the fields with no checks; the strings stay null and gtotals stays 0
 * until set.
 */
package com.braratro.yunyacommunity.bean;

import java.io.Serializable;

public class CompanyBean implements Serializable{
    private String id;
    private String complogo;
    private String compname;
    private int gtotals;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getComplogo() {
        return complogo;
    }

    public void setComplogo(String complogo) {
        this.complogo = complogo;
    }

    public String getCompname() {
        return compname;
    }

    public void setCompname(String compname) {
        this.compname = compname;
    }

    public int getGtotals() {
        return gtotals;
    }

    public void setGtotals(int gtotals) {
        this.gtotals = gtotals;
    }
}
