// Stand-in for the Aliyun player SDK's UrlSource: a media URL to play and its cover image. Not the real SDK.
package com.aliyun.player.source;

public class UrlSource {

    private String uri;
    private String coverPath;

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }
}
