/*
 * An entry in a sectioned list that is either a header with a category title or an item wrapping
 * one LongVideoBean. Header entries also carry the category id and a total count, which the home
 * adapter reads.
 */
package com.braratro.yycommunity.yyvideo.bean;

import com.aliyun.svideo.common.baseAdapter.entity.SectionEntity;

public class VideoSectionBean extends SectionEntity<LongVideoBean> {
    /**
     * The total number of videos in the category, which the adapter compares with the series
     * limit.
     */
    private int totalCount;
    private String cateId;

    public VideoSectionBean(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public VideoSectionBean(LongVideoBean item) {
        super(item);
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public String getCateId() {
        return cateId;
    }

    public void setCateId(String cateId) {
        this.cateId = cateId;
    }
}
