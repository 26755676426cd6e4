/*
 * Wraps one int result; the field has package access, so same-package code can bypass the
 * accessors.
 */
package com.braratro.yunyacommunity.bean;

import java.io.Serializable;

public class SimpleResult implements Serializable{
    int  result;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
