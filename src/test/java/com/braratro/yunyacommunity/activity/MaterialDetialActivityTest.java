/*
 * Tests the guide detail page: its web view, collecting and uncollecting a guide against the
 * backend's stored collections, sharing, the login prompt when no one is logged in, and a guide
 * the server no longer has. implantGuides and openFirst give both tests the same route into the
 * page, and collected reads the backend's state directly instead of trusting the button.
 */
package com.braratro.yunyacommunity.activity;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.braratro.yunyacommunity.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MaterialDetialActivityTest extends GuideTestBase {

    /**
     * Opens the guide list for 种植材料 (category_id 1) directly, so both tests start from the same
     * list.
     */
    static MaterialListActivity implantGuides() {
        return Robolectric.buildActivity(MaterialListActivity.class, new Intent(RuntimeEnvironment.getApplication(), MaterialListActivity.class)
                .putExtra("type", 1).putExtra("category", "种植材料").putExtra("category_id", 1)).setup().get();
    }

    /**
     * Waits for 骨粉使用指南 to be listed, taps row 0, and returns the detail screen that this tap
     * started.
     */
    static MaterialDetialActivity openFirst(MaterialListActivity guides) throws Exception {
        ListView list = guides.findViewById(R.id.comm_list_view);
        idleUntil(() -> shows(list, "骨粉使用指南"));
        list.performItemClick(list.getChildAt(0), 0, 0);
        return follow(guides, MaterialDetialActivity.class);
    }

    /**
     * An entry counts only if its id matches and its category parses to 2, so entries of other
     * categories with the same id don't count. Parsing through Double accepts both "2" and 2.0. A
     * user with no collections list gives false.
     */
    static boolean collected(String userId, String guideId) {
        Object list = backend.findUser(userId).get("collections");
        if (!(list instanceof List)) return false;
        for (Object c : (List<?>) list) {
            Map<?, ?> m = (Map<?, ?>) c;
            if (guideId.equals(String.valueOf(m.get("id"))) && Double.parseDouble(String.valueOf(m.get("category"))) == 2) return true;
        }
        return false;
    }

    @Test
    public void aGuidePageShowsCollectsUncollectsAndShares() throws Exception {
        String me = newLoggedInUser();
        MaterialListActivity guides = implantGuides();
        MaterialDetialActivity detail = openFirst(guides);
        // The loaded URL must be the intent's url extra exactly, and fetching it over HTTP checks
        // that the backend serves that guide's page.
        String url = shadowOf((WebView) detail.findViewById(R.id.webView)).getLastLoadedUrl();
        assertEquals(detail.getIntent().getStringExtra("url"), url);
        try (InputStream in = new URL(url).openStream()) {
            // With "\\A" as the delimiter, the whole stream is read as one token.
            assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("骨粉使用指南"));
        }
        TextView collect = detail.findViewById(R.id.tv_collect);
        // The collect state is queried when the page opens, so the button is checked only after
        // that reply is handled.
        idleUntilRepliesHandled();
        assertFalse(collect.isSelected());

        collect.performClick();
        idleUntil(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(collect.isSelected());
        String id = detail.getIntent().getStringExtra("id");
        // The backend, not just the button, now holds the collection under the guide id taken from
        // the intent.
        assertTrue(collected(me, id));

        detail.findViewById(R.id.tv_back).performClick();
        // A new detail screen queries the state again, so the selected button comes from the
        // server and not from the closed screen.
        MaterialDetialActivity again = openFirst(guides); // shown collected when opened again
        TextView collect2 = again.findViewById(R.id.tv_collect);
        idleUntil(collect2::isSelected);
        collect2.performClick();
        idleUntil(() -> "取消了收藏".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(collect2.isSelected());
        assertFalse(collected(me, id));

        again.findViewById(R.id.tv_share).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        // Choosing WeChat in the share dialog should show the success toast and close the dialog.
        share.findViewById(R.id.btn_wechat).performClick();
        idleUntil(() -> "WEIXIN 分享成功啦".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(share.isShowing());
    }

    @Test
    public void collectingNeedsALoginAndAGuideGoneFromTheServerStaysUncollected() throws Exception {
        // No user is logged in during this test, so tapping collect must ask for a login instead
        // of calling the server.
        MaterialDetialActivity detail = openFirst(implantGuides());
        idleUntilRepliesHandled();
        detail.findViewById(R.id.tv_collect).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertEquals(detail.getString(R.string.no_login_note), ((TextView) ask.findViewById(R.id.tv_msg)).getText().toString());
        ask.findViewById(R.id.tv_confirm).performClick();
        Intent login = shadowOf(detail).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // fromActivity 2 tells the login screen it was opened from the guide page.
        assertEquals(2, login.getIntExtra("fromActivity", 0));

        // a guide no longer on the server: its state query fails, the page stays uncollected
        MaterialDetialActivity gone = Robolectric.buildActivity(MaterialDetialActivity.class, new Intent(detail, MaterialDetialActivity.class)
                .putExtra("url", Backend.HOST + "/guides/399.html").putExtra("shareTxt", "旧指南").putExtra("id", "399")).setup().get();
        // Guide id 399 is not in the backend, so the state query fails and the button must stay
        // unselected.
        idleUntilRepliesHandled();
        assertFalse(gone.findViewById(R.id.tv_collect).isSelected());
    }
}
