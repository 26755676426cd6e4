/*
 * Adds a customer id to the parameter maps the superclass builds: a() and c(Bundle) put it under
 * "custid", and a(Bundle) and b(Bundle) append it to the "ep" URI as both "ch" and "custid" query
 * parameters. A null map from the superclass is returned unchanged.
 */
package com.lecloud.cp.sdk.api.a.a;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.Map;

public final class CustomerIdStats extends com.lecloud.sdk.api.stats.a.a {
    public CustomerIdStats(Context context) {
        super(context);
    }

    protected final Map<String, String> a() {
        Map<String, String> a = super.a();
        if (a == null) {
            return a;
        }
        a.put("custid", getCustomerId());
        return a;
    }

    protected final Map<String, String> a(Bundle bundle) {
        Map<String, String> a = super.a(bundle);
        // "ep" is rewritten only when the map, the bundle and a non-empty "ep" are all present;
        // otherwise the map is returned untouched.
        if (a != null && bundle != null && !TextUtils.isEmpty(a.get("ep"))) {
            Uri.Builder buildUpon = Uri.parse(a.get("ep")).buildUpon();
            buildUpon.appendQueryParameter("ch", getCustomerId());
            buildUpon.appendQueryParameter("custid", getCustomerId());
            a.put("ep", buildUpon.toString().substring(1));
        }
        return a;
    }

    protected final Map<String, String> b(Bundle bundle) {
        Map<String, String> b = super.b(bundle);
        if (b != null && bundle != null && !TextUtils.isEmpty(b.get("ep"))) {
            Uri.Builder buildUpon = Uri.parse(b.get("ep")).buildUpon();
            buildUpon.appendQueryParameter("ch", getCustomerId());
            buildUpon.appendQueryParameter("custid", getCustomerId());
            b.put("ep", buildUpon.toString().substring(1));
        }
        return b;
    }

    protected final Map<String, String> c(Bundle bundle) {
        Map<String, String> c = super.c(bundle);
        if (c != null && bundle != null) {
            c.put("custid", getCustomerId());
        }
        return c;
    }

    /**
     * When n() is true, the result is o().getUserId(), or an empty string if o() is null.
     * Otherwise it uses p().getCustomerId() and falls back to q() when that is null or empty. The
     * result is null if neither gives an id.
     */
    private String getCustomerId() {
        String str = "";
        if (n()) {
            if (o() != null) {
                return o().getUserId();
            }
            return str;
        }
        str = null;
        if (p() != null) {
            str = p().getCustomerId();
        }
        if (TextUtils.isEmpty(str) && q() != null) {
            str = q().getCustomerId();
        }
        return str;
    }
}
