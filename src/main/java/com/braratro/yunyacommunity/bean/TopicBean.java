/*
 * Five private fields with no accessors; no code here reads or writes them.
 */
package com.braratro.yunyacommunity.bean;

import java.io.Serializable;

public class TopicBean implements Serializable{
    private String id;
    private int type;
    private String title;
    private String updatetime;
    private String topictext;
}
