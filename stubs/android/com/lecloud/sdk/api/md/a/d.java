// Stand-in for the LeCloud SDK's media-data base (the obfuscated name is the one the app's
// CPVodMediaData extends): it keeps the play params (d), the listener (e), the context (f) and whether a
// lookup is out. Failed lookups are only logged. Not the real SDK.
package com.lecloud.sdk.api.md.a;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;

import com.lecloud.sdk.api.md.IVodMediaData;

public class d {

    private static final String TAG = "MediaData";

    protected Bundle d;
    protected IVodMediaData.MediaDataListener e;
    protected Context f;
    private boolean requesting;
    private long requestStart;

    public d(Context context) {
        this.f = context;
    }

    public void setMediaDataParams(Bundle bundle) {
        this.d = bundle;
    }

    public void setMediaDataListener(IVodMediaData.MediaDataListener listener) {
        this.e = listener;
    }

    public void destroy() {
        a(false);
    }

    /** True when no lookup is out any more (destroyed), so its reply is dropped. */
    protected boolean g() {
        return !requesting;
    }

    /** A lookup goes out. */
    protected void h() {
        a(true);
        requestStart = SystemClock.elapsedRealtime();
    }

    /** The reply of the lookup came in. */
    protected void i() {
        Log.d(TAG, "lookup took " + (SystemClock.elapsedRealtime() - requestStart) + " ms");
    }

    protected void a(boolean requesting) {
        this.requesting = requesting;
    }

    /** A lookup got no reply that could be read. */
    protected static void a(String type, int httpCode, String errorCode, String errorMsg) {
        Log.w(TAG, type + " lookup failed: http " + httpCode + " " + errorCode + " " + errorMsg);
    }

    /** A lookup got an error code from the server. */
    protected static void b(String type, int httpCode, int errorCode, String errorMsg) {
        Log.w(TAG, type + " lookup failed: http " + httpCode + " code " + errorCode + " " + errorMsg);
    }
}
