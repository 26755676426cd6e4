/*
 * Holds one area's code, name, logo and access settings as plain fields with getters and setters;
 * AreaBean extends it, so a top-level area and each of its child areas carry the same five fields.
 */
package com.braratro.yunyacommunity.bean;

import java.io.Serializable;

/**
 * One child area of an AreaBean, with the same access fields.
 */
public class ChildAreaBean implements Serializable {
    private int code;
    private String name;
    private String img;
    private int isopenaccess;
    /**
     * Has no initializer, so it stays null until setAreaaccess is called; read it only after
     * checking isopenaccess.
     */
    private AreaAccessBean areaaccess;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public int getIsopenaccess() {
        return isopenaccess;
    }

    public void setIsopenaccess(int isopenaccess) {
        this.isopenaccess = isopenaccess;
    }

    public AreaAccessBean getAreaaccess() {
        return areaaccess;
    }

    public void setAreaaccess(AreaAccessBean areaaccess) {
        this.areaaccess = areaaccess;
    }
}
