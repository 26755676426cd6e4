/*
 * Serializable holder of nine public string fields, built empty or filled from a key/value map.
 */
package com.braratro.yunyacommunity.bean;

import java.io.Serializable;
import java.util.Map;

public class UPushBean implements Serializable{
    public String content;
    public String systype;
    public  String category;
    public  String topicid;
    public  String taskid;
    public  String userid;
    public String origintype;
    public String acceptdevicetype;
    public String commenttype;

    public UPushBean(){

    }
    /**
     * Copies each field from the map entry whose key matches the field name. A missing key leaves
     * that field null, since Map.get returns null for absent keys, and any other keys in the map
     * are ignored.
     */
    public UPushBean(Map<String, String> extraMap) {
        this.content=extraMap.get("content");
        this.systype=extraMap.get("systype");
        this.category=extraMap.get("category");
        this.topicid=extraMap.get("topicid");
        this.taskid=extraMap.get("taskid");
        this.userid=extraMap.get("userid");
        this.origintype=extraMap.get("origintype");
        this.acceptdevicetype=extraMap.get("acceptdevicetype");
        this.commenttype=extraMap.get("commenttype");
    }
}
