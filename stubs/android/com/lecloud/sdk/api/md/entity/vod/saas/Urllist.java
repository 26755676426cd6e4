// Stand-in for the LeCloud SDK's Urllist entity: one play URL of a media entry, read from the backend
// stand-in's JSON by Gson. Not the real SDK.
package com.lecloud.sdk.api.md.entity.vod.saas;

public class Urllist {

    private String url;

    public String getUrl() {
        return url;
    }
}
