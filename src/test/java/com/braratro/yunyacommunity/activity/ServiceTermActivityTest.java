/*
 * Opens the service terms screen from the two links on the registration screen and checks which of
 * its two layouts is visible. The terms link opens on the terms layout, and the right tab switches
 * to privacy. The privacy link opens a new screen already showing privacy. Each screen is built
 * from the intent that started() returns for it.
 */
package com.braratro.yunyacommunity.activity;

import android.view.View;

import com.braratro.yunyacommunity.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

public class ServiceTermActivityTest extends AccountTestBase {

    @Test
    public void termsAndPrivacyOpenFromRegisterOnTheirTabs() throws Exception {
        RegistActivity regist = Robolectric.buildActivity(RegistActivity.class).setup().get();
        regist.findViewById(R.id.tv_service_terms).performClick();
        ServiceTermActivity terms = Robolectric.buildActivity(ServiceTermActivity.class, started(ServiceTermActivity.class)).setup().get();
        assertEquals(View.VISIBLE, terms.findViewById(R.id.layout_service_terms).getVisibility());
        assertEquals(View.GONE, terms.findViewById(R.id.layout_service_privacy).getVisibility());
        // The right tab hides the terms layout and shows the privacy one.
        terms.findViewById(R.id.tv_terms_rightTab).performClick();
        assertEquals(View.GONE, terms.findViewById(R.id.layout_service_terms).getVisibility());
        assertEquals(View.VISIBLE, terms.findViewById(R.id.layout_service_privacy).getVisibility());

        regist.findViewById(R.id.tv_privacy_policy).performClick();
        // A new screen is built from the privacy link's intent, so its starting layout comes from
        // that intent, not from the first screen's tab.
        ServiceTermActivity privacy = Robolectric.buildActivity(ServiceTermActivity.class, started(ServiceTermActivity.class)).setup().get();
        assertEquals(View.VISIBLE, privacy.findViewById(R.id.layout_service_privacy).getVisibility());
        assertEquals(View.GONE, privacy.findViewById(R.id.layout_service_terms).getVisibility());
    }
}
