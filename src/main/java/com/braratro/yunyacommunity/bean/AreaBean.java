package com.braratro.yunyacommunity.bean;

/**
 * One community area (board): code, name, logo img; isopenaccess 1 means access control is on
 * and areaaccess then holds the rights (all as a child area has them); areasec lists its child areas.
 */
public class AreaBean extends ChildAreaBean {
    private ChildAreaBean[] areasec;

    public ChildAreaBean[] getAreasec() {
        return areasec;
    }

    public void setAreasec(ChildAreaBean[] areasec) {
        this.areasec = areasec;
    }
}
