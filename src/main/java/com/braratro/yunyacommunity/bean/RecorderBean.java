package com.braratro.yunyacommunity.bean;

import java.io.Serializable;

/**
 * A finished voice recording: its length in seconds and the file it was saved to.
 */
public class RecorderBean implements Serializable {
    private float time;
    private String filePath;

    public RecorderBean(float time, String filePath) {
        this.time = time;
        this.filePath = filePath;
    }

    public float getTime() {
        return time;
    }

    public String getFilePath() {
        return filePath;
    }
}
