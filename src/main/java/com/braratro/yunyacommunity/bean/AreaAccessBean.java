package com.braratro.yunyacommunity.bean;

import java.io.Serializable;

/**
 * Access rights of an area or child area for the current user: 1 allowed, 0 not.
 */
public class AreaAccessBean implements Serializable {
    private int read;
    private int write;

    public int getRead() {
        return read;
    }

    public void setRead(int read) {
        this.read = read;
    }

    public int getWrite() {
        return write;
    }

    public void setWrite(int write) {
        this.write = write;
    }
}
