// Stand-in for the LeCloud SDK's Medialist entity: one rate (vtype) of a video and its URLs, read from the
// backend stand-in's JSON by Gson. Not the real SDK.
package com.lecloud.sdk.api.md.entity.vod.saas;

import java.util.List;

public class Medialist {

    private String vtype;
    private List<Urllist> urllist;

    public String getVtype() {
        return vtype;
    }

    public List<Urllist> getUrllist() {
        return urllist;
    }
}
