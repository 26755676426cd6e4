/*
 * Tests the materials and instruments screens that the home bar opens. Their first tab shows
 * category pages and their second tab shows a vendor list, both filled from the test backend's
 * seeded guide data. The second test swaps the "/Guide/Company" route for one that always fails,
 * then puts the real handler back, including in finally, so later tests see the real route.
 */
package com.braratro.yunyacommunity.activity;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.braratro.yunyacommunity.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.function.Function;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MaterialActivityTest extends GuideTestBase {

    @Test
    public void homeBarOpensMaterialsAndInstrumentsWithTheirCategoriesAndVendors() throws Exception {
        CommunityActivity home = Robolectric.buildActivity(CommunityActivity.class).setup().get();
        home.findViewById(R.id.tv_material_unselected).performClick();
        // follow builds the activity the home screen started, so the materials screen gets the
        // intent the home bar set.
        MaterialActivity materials = follow(home, MaterialActivity.class);
        View pages = materials.findViewById(R.id.viewPager);
        assertEquals("材料", ((TextView) materials.findViewById(R.id.head_title)).getText().toString());
        idleUntil(() -> shows(pages, "修复材料 (17)"));
        // The materials screen lists only material categories, so an instrument category such as
        // 影像设备 must be absent.
        assertFalse(shows(pages, "影像设备"));

        ((TabLayout) materials.findViewById(R.id.tab_layout)).getTabAt(1).select();
        ListView vendors = materials.findViewById(R.id.comm_list_view);
        vendors.performItemClick(null, 0, 0); // the loading footer, tapped while the vendors load: no screen opens
        Intent next = shadowOf(materials).getNextStartedActivity(); // at most the home screen's permission request
        // A started intent without a component counts as "no screen opened", so only a vendor or
        // other explicit screen would fail this.
        assertTrue(next == null || next.getComponent() == null);
        idleUntil(() -> shows(vendors, "瑞达口腔材料"));
        // The seeded data has three vendors for materials.
        assertEquals(3, vendors.getAdapter().getCount());
        idleUntil(() -> shows(vendors, "(14)")); // 华康齿科's materials guides

        // The same home screen opens instruments in a separate activity class that uses the same
        // view ids.
        home.findViewById(R.id.tv_instrument_unselected).performClick();
        MaterialActivityCopy instruments = follow(home, MaterialActivityCopy.class);
        View pages2 = instruments.findViewById(R.id.viewPager);
        assertEquals("器材", ((TextView) instruments.findViewById(R.id.head_title)).getText().toString());
        idleUntil(() -> shows(pages2, "根管治疗仪 (2)"));
        // The instruments page must not show material categories, the mirror of the check above.
        assertFalse(shows(pages2, "修复材料"));
    }

    @Test
    public void afterAFailedFirstLoadTheVendorsLoadWhenTheirTabIsShownAgain() throws Exception {
        // Map.put returns the handler it replaces, which is kept in real so it can be restored.
        Function<Backend.Req, Backend.Reply> real = backend.routes.put("/Guide/Company", req -> Backend.fail(1, "服务器繁忙"));
        try {
            CommunityActivity home = Robolectric.buildActivity(CommunityActivity.class).setup().get();
            home.findViewById(R.id.tv_material_unselected).performClick();
            MaterialActivity materials = follow(home, MaterialActivity.class);
            TabLayout tabs = materials.findViewById(R.id.tab_layout);
            // Selecting the vendor tab makes the first vendor request, which now fails and shows
            // the server's message as a toast.
            tabs.getTabAt(1).select();
            idleUntil(() -> "服务器繁忙".equals(ShadowToast.getTextOfLatestToast()));
            backend.routes.put("/Guide/Company", real);
            // Switching away and back shows the vendor tab again, and that must retry the load now
            // that the real route is back.
            tabs.getTabAt(0).select();
            tabs.getTabAt(1).select();
            ListView vendors = materials.findViewById(R.id.comm_list_view);
            idleUntil(() -> shows(vendors, "瑞达口腔材料"));
        } finally {
            // Restoring here as well means later tests get the real route even if an assertion
            // above fails.
            backend.routes.put("/Guide/Company", real);
        }
    }
}
