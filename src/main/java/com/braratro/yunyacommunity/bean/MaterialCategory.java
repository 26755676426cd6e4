/*
 * Serializable holder pairing an int gccode with a gcname string and an int gtotals; all three are
 * set and read directly, with no checks.
 */
package com.braratro.yunyacommunity.bean;

import java.io.Serializable;

public class MaterialCategory implements Serializable {

    private int gccode;
    private String gcname;
    private int gtotals;

    public int getGccode() {
        return gccode;
    }

    public void setGccode(int gccode) {
        this.gccode = gccode;
    }

    public String getGcname() {
        return gcname;
    }

    public void setGcname(String gcname) {
        this.gcname = gcname;
    }

    public int getGtotals() {
        return gtotals;
    }

    public void setGtotals(int gtotals) {
        this.gtotals = gtotals;
    }
}
