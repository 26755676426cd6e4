/*
 * Holds one manufacturer row as plain fields with getters and setters and no logic.
 */
package com.braratro.yunyacommunity.bean;

import java.io.Serializable;

/**
 * One manufacturer: gtotals is how many guides it has.
 */
public class VenderBean implements Serializable {
    private String id;
    /**
     * The same name text that GuideBean carries in its compname.
     */
    private String compname;
    private String complogo;
    /**
     * A count sent with the row, not the size of any list held here; e.g. it can read 12 while no
     * guides are loaded.
     */
    private int gtotals;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCompname() {
        return compname;
    }

    public void setCompname(String compname) {
        this.compname = compname;
    }

    public String getComplogo() {
        return complogo;
    }

    public void setComplogo(String complogo) {
        this.complogo = complogo;
    }

    public int getGtotals() {
        return gtotals;
    }

    public void setGtotals(int gtotals) {
        this.gtotals = gtotals;
    }
}
