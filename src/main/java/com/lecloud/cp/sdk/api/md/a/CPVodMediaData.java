/*
 * Fetches VOD media data with an asynchronous HTTP request and reports the outcome through
 * e.onMediaDataEvent as event 6000. requestVod() builds the request from d and timestamp. The
 * callback stores the parsed CPVideo in cpVideo, which findUrlByRate, getVideoId and getUserId
 * then read. A server code of 10071 makes it request again with the server's timestamp, bounded by
 * retryCount, which setMediaDataParams resets to zero.
 */
package com.lecloud.cp.sdk.api.md.a;

import android.content.Context;
import android.os.Bundle;

import com.lecloud.cp.sdk.api.md.entity.vod.cp.CPVideo;
import com.lecloud.sdk.api.md.IVodMediaData;
import com.lecloud.sdk.api.md.a.d;
import com.lecloud.sdk.api.md.entity.vod.saas.Medialist;
import com.lecloud.sdk.api.md.entity.vod.saas.Urllist;
import com.lecloud.sdk.http.request.HttpRequest;

public final class CPVodMediaData extends d implements IVodMediaData {
    /**
     * Unix time in seconds, taken when the object is created; it changes only when a 10071 reply
     * supplies the server's timestamp for the retry.
     */
    protected String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
    protected CPVideo cpVideo;
    protected int retryCount;

    public CPVodMediaData(Context context) {
        super(context);
    }

    public final void requestVod() {
        com.lecloud.cp.sdk.api.md.b.d request = new com.lecloud.cp.sdk.api.md.b.d();
        request.a(this.d);
        request.a(this.timestamp);
        request.setContext(this.f);
        h();
        request.setOnResultListener(new HttpRequest.OnResultListener() {
            public final void OnRequestResult(HttpRequest httpRequest, Object result) {
                // When g() returns true, the response is dropped and no event is sent.
                if (!CPVodMediaData.this.g()) {
                    CPVodMediaData.this.i();
                    CPVodMediaData.this.a(false);
                    Bundle bundle = new Bundle();
                    bundle.putInt("http_code", httpRequest.getStatusCode());
                    if (result != null) {
                        CPVodMediaData.this.cpVideo = (CPVideo) result;
                        CPVodMediaData.this.cpVideo.setUu(CPVodMediaData.this.d.getString("uuid"));
                        CPVodMediaData.this.cpVideo.setVu(CPVodMediaData.this.d.getString("vuid"));
                        // retryCount starts at 0, so a 10071 reply triggers a retry at counts 0
                        // and 1: at most three requests go out. The third reply is reported
                        // through isError() even if it is still 10071.
                        if (10071 != CPVodMediaData.this.cpVideo.getCode() || CPVodMediaData.this.retryCount >= 2) {
                            if (CPVodMediaData.this.cpVideo.isError()) {
                                bundle.putInt("status_code", 600003);
                                bundle.putInt("stats_code", 153);
                                bundle.putString("error_code", new StringBuilder(String.valueOf(CPVodMediaData.this.cpVideo.getCode())).toString());
                                bundle.putString("error_msg", CPVodMediaData.this.cpVideo.getMessage());
                                CPVodMediaData.b("saas", httpRequest.getStatusCode(), CPVodMediaData.this.cpVideo.getCode(), CPVodMediaData.this.cpVideo.getMessage());
                            } else {
                                bundle.putInt("status_code", 600001);
                                bundle.putParcelable("data", CPVodMediaData.this.cpVideo);
                            }
                        } else {
                            // Code 10071: retry up to twice with the timestamp returned by the server
                            CPVodMediaData.this.timestamp = String.valueOf(CPVodMediaData.this.cpVideo.getTimestamp());
                            CPVodMediaData.this.retryCount = CPVodMediaData.this.retryCount + 1;
                            CPVodMediaData.this.requestVod();
                            return;
                        }
                    } else {
                        // A null result means nothing was parsed; it is reported as status 600004
                        // with only the HTTP code in the bundle.
                        CPVodMediaData.a("saas", httpRequest.getStatusCode(), null, null);
                        bundle.putInt("status_code", 600004);
                    }
                    if (CPVodMediaData.this.e != null) {
                        CPVodMediaData.this.e.onMediaDataEvent(6000, bundle);
                    }
                }
            }
        });
        request.executeOnPoolExecutor();
    }

    public final void setMediaDataParams(Bundle bundle) {
        super.setMediaDataParams(bundle);
        // Resetting the count here gives each new set of params its own two retries.
        this.retryCount = 0;
    }

    public final String findUrlByRate(String str) {
        // Reads cpVideo without null checks, so it needs a successful response first. It returns
        // the first URL of the first media entry whose vtype equals str, and null when no entry
        // matches.
        for (Medialist medialist : this.cpVideo.getData().getVideoInfo().getMedialist()) {
            if (medialist.getVtype().equals(str)) {
                return ((Urllist) medialist.getUrllist().get(0)).getUrl();
            }
        }
        return null;
    }

    public final String getVideoId() {
        if (this.cpVideo == null || this.cpVideo.getData() == null || this.cpVideo.getData().getVideoInfo() == null) {
            return null;
        }
        return this.cpVideo.getData().getVideoInfo().getVid();
    }

    public final String getUserId() {
        if (this.cpVideo == null || this.cpVideo.getData() == null || this.cpVideo.getData().getUserInfo() == null) {
            return null;
        }
        return this.cpVideo.getData().getUserInfo().getUserId();
    }
}
