// Stand-in for the LeCloud SDK's playback-stats base (the obfuscated name is the one the app's
// CustomerIdStats extends): it builds the parameter maps of the stats reports from the play bundle. The
// stand-in sends no report and knows no signed-in user or customer (o(), p(), q() give null). Not the real SDK.
package com.lecloud.sdk.api.stats.a;

import android.content.Context;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class a {

    public interface UserInfo {
        String getUserId();
    }

    public interface CustomerInfo {
        String getCustomerId();
    }

    public a(Context context) {
    }

    /** The parameters every report carries. */
    protected Map<String, String> a() {
        return new HashMap<String, String>();
    }

    protected Map<String, String> a(Bundle bundle) {
        return params(bundle);
    }

    protected Map<String, String> b(Bundle bundle) {
        return params(bundle);
    }

    protected Map<String, String> c(Bundle bundle) {
        return params(bundle);
    }

    /** Whether the play belongs to a signed-in user. */
    protected boolean n() {
        return o() != null;
    }

    protected UserInfo o() {
        return null;
    }

    /** The customer of this play. */
    protected CustomerInfo p() {
        return null;
    }

    /** The customer the SDK was set up with. */
    protected CustomerInfo q() {
        return null;
    }

    private static Map<String, String> params(Bundle bundle) {
        Map<String, String> map = new HashMap<String, String>();
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                map.put(key, String.valueOf(bundle.get(key)));
            }
        }
        return map;
    }
}
