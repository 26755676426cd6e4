package com.braratro.yunyacommunity.bean;

import java.io.Serializable;

/**
 * Reply to a file upload: filepath is the URL the file is served at.
 */
public class UpLoadResultBean implements Serializable {
    private String filepath;

    public String getFilepath() {
        return filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }
}
