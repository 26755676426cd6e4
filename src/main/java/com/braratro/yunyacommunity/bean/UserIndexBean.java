/*
 * Adds a topiclist of HistoryTopicBean to IdBean; the list stays null until set, and the getter
 * returns it directly.
 */
package com.braratro.yunyacommunity.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class UserIndexBean extends IdBean implements Serializable{
    private ArrayList<HistoryTopicBean> topiclist;

    public ArrayList<HistoryTopicBean> getTopiclist() {
        return topiclist;
    }

    public void setTopiclist(ArrayList<HistoryTopicBean> topiclist) {
        this.topiclist = topiclist;
    }
}
