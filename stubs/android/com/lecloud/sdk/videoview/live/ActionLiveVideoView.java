// Stand-in for the LeCloud SDK's ActionLiveVideoView: looks the stream URL of the bundle's "actionId" up at the
// backend stand-in (GET /lecloud/live?actionId=.., reply {"url":".."}) and plays it like the VOD view does
// (same MediaPlayer, same player events; a failed lookup is event 205). Not the real SDK.
package com.lecloud.sdk.videoview.live;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lecloud.sdk.http.request.HttpRequest;
import com.lecloud.sdk.videoview.vod.VodVideoView;

public class ActionLiveVideoView extends VodVideoView {

    private HttpRequest request;

    public ActionLiveVideoView(Context context) {
        super(context);
    }

    @Override
    public void setDataSource(Bundle bundle) {
        final String actionId = bundle.getString("actionId");
        request = new HttpRequest() {
            @Override
            protected String getUrl() {
                return HOST + "/lecloud/live?actionId=" + Uri.encode(actionId);
            }

            @Override
            protected Object parse(String body) {
                return new Gson().fromJson(body, JsonObject.class);
            }
        };
        request.setContext(context);
        request.setOnResultListener(new HttpRequest.OnResultListener() {
            @Override
            public void OnRequestResult(HttpRequest httpRequest, Object result) {
                JsonObject reply = (JsonObject) result;
                if (reply != null && reply.has("url")) {
                    setDataSource(reply.get("url").getAsString());
                } else {
                    Bundle error = new Bundle();
                    error.putInt("http_code", httpRequest.getStatusCode());
                    notifyPlayerEvent(205, error);
                }
            }
        });
        request.executeOnPoolExecutor();
    }

    /** A lookup still out is dropped. */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (request != null) {
            request.setOnResultListener(null);
        }
    }
}
