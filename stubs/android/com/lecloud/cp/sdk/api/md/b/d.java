// Stand-in for the LeCloud CP SDK's VOD play-info request (the obfuscated name is the one the app's
// CPVodMediaData uses): GET HOST/lecloud/vod?uu=<uuid>&vu=<vuid>&ts=<timestamp> to the backend stand-in, the
// JSON reply parsed into a CPVideo. Not the real SDK.
package com.lecloud.cp.sdk.api.md.b;

import android.net.Uri;
import android.os.Bundle;

import com.google.gson.Gson;
import com.lecloud.cp.sdk.api.md.entity.vod.cp.CPVideo;
import com.lecloud.sdk.http.request.HttpRequest;

public class d extends HttpRequest {

    private Bundle params;
    private String timestamp;

    /** The play params: "uuid" and "vuid". */
    public void a(Bundle params) {
        this.params = params;
    }

    /** Seconds since the epoch, sent as ts. */
    public void a(String timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    protected String getUrl() {
        return HOST + "/lecloud/vod?uu=" + Uri.encode(params.getString("uuid")) + "&vu="
                + Uri.encode(params.getString("vuid")) + "&ts=" + timestamp;
    }

    @Override
    protected Object parse(String body) {
        return new Gson().fromJson(body, CPVideo.class);
    }
}
