/*
 * Checks the search screen for guides and vendors. The screen is opened either from the materials
 * screen's search icon, where the selected tab decides what is searched, or directly with extras,
 * where "search" 1 means guides and 2 means vendors. A search can be started from the keyboard's
 * search action or from the button. Results open the guide detail screen or the vendor's category
 * screen with the ids and text they need. Keywords go into a history kept through SPUtils, which
 * holds only the five newest per kind, newest first, and can be cleared. The last test replaces
 * two backend routes so that only page 1 has data, and checks that pulling past it keeps the shown
 * rows.
 */
package com.braratro.yunyacommunity.activity;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.braratro.yunyacommunity.R;
import com.braratro.yycommunity.common.commonutils.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import backend.Backend;

import static com.braratro.yunyacommunity.activity.CommunityFixture.swipe;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Inherits follow, idleUntilRepliesHandled and the shared backend from GuideTestBase.
 */
public class GuideSearchActivityTest extends GuideTestBase {

    @Test
    public void searchesGuidesByKeyboardKeyAndVendorsByButtonAndOpensWhatIsFound() throws Exception {
        // The materials screen with "type" 1; its first tab is the guides tab.
        MaterialActivity materials = Robolectric.buildActivity(MaterialActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MaterialActivity.class).putExtra("type", 1)).setup().get();
        materials.findViewById(R.id.iv_search).performClick();
        // follow checks that the screen started is the search screen and builds it from that very
        // intent, so the extras the materials screen set are the ones used.
        GuideSearchActivity guides = follow(materials, GuideSearchActivity.class);
        EditText input = guides.findViewById(R.id.edt_guide_search_input);
        input.setText("树脂");
        // The keyboard's search action alone must run the search; the button is not tapped here.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView found = guides.findViewById(R.id.lv_guide_search_result);
        // The seeded backend gives six guides for this keyword.
        idleUntil(() -> found.getAdapter() != null && found.getAdapter().getCount() == 6);
        idleUntil(() -> shows(found, "树脂水门汀粘接使用指南"));
        // The first row is expected to be this guide; its id, page URL and share text travel as
        // extras.
        found.performItemClick(found.getChildAt(0), 0, 0);
        Intent guide = shadowOf(guides).getNextStartedActivity();
        assertEquals(MaterialDetialActivity.class.getName(), guide.getComponent().getClassName());
        assertEquals("303", guide.getStringExtra("id"));
        // Only the URL's end is compared, because the host part comes from the test backend.
        assertTrue(guide.getStringExtra("url").endsWith("/guides/303.html"));
        assertEquals("树脂水门汀粘接使用指南", guide.getStringExtra("shareTxt"));

        ((TabLayout) materials.findViewById(R.id.tab_layout)).getTabAt(1).select();
        materials.findViewById(R.id.iv_search).performClick();
        GuideSearchActivity vendors = follow(materials, GuideSearchActivity.class);
        ((EditText) vendors.findViewById(R.id.edt_guide_search_input)).setText("瑞达");
        vendors.findViewById(R.id.tv_guide_search_btn).performClick();
        ListView found2 = vendors.findViewById(R.id.lv_guide_search_result);
        // A vendor row shows the vendor's name and a count in brackets, here 8.
        idleUntil(() -> shows(found2, "瑞达口腔材料") && shows(found2, "(8)"));
        found2.performItemClick(found2.getChildAt(0), 0, 0);
        Intent vendor = shadowOf(vendors).getNextStartedActivity();
        assertEquals(MaterialCategoryActivity.class.getName(), vendor.getComponent().getClassName());
        // The vendor id travels under the key "vender_id", and "type" 1 is carried over from the
        // materials screen.
        assertEquals("202", vendor.getStringExtra("vender_id"));
        assertEquals(1, vendor.getIntExtra("type", 0));
    }

    /**
     * Opens the search screen directly in guide mode ("search" 1) with "gtype" 2, no category and
     * an empty company id.
     */
    static GuideSearchActivity instrumentGuideSearch() {
        return Robolectric.buildActivity(GuideSearchActivity.class, new Intent(RuntimeEnvironment.getApplication(), GuideSearchActivity.class)
                .putExtra("gtype", 2).putExtra("search", 1).putExtra("category", 0).putExtra("compid", "")).setup().get();
    }

    @Test
    public void historyKeepsTheFiveNewestOfItsOwnKindAndShowsAgainAfterClearing() throws Exception {
        GuideSearchActivity search = instrumentGuideSearch();
        // With no history yet, the no-record view is shown.
        assertEquals(View.VISIBLE, search.findViewById(R.id.tv_guide_search_no_record).getVisibility());
        EditText input = search.findViewById(R.id.edt_guide_search_input);
        // Six keywords, one more than the history keeps, each searched with the button and without
        // waiting for replies.
        for (String key : new String[]{"CT", "牙片", "根管", "消毒", "治疗台", "定位"}) {
            input.setText(key);
            search.findViewById(R.id.tv_guide_search_btn).performClick();
        }
        // The stores for other kinds stay empty; only this screen's own kind records the keywords.
        assertTrue(SPUtils.getSearchGuide1().isEmpty());
        assertTrue(SPUtils.getSearchCompany2().isEmpty());

        // A fresh screen reads the history when it is created, so the six searches are checked
        // there.
        GuideSearchActivity again = instrumentGuideSearch();
        View none = again.findViewById(R.id.tv_guide_search_no_record);
        ListView records = again.findViewById(R.id.lv_guide_search_records);
        List<Object> shown = new ArrayList<>();
        // Header and footer views are skipped so that only keyword items are compared.
        for (int i = records.getHeaderViewsCount(); i < records.getAdapter().getCount() - records.getFooterViewsCount(); i++) {
            shown.add(records.getAdapter().getItem(i));
        }
        // Searched in the order CT, 牙片, 根管, 消毒, 治疗台, 定位, the five kept read 定位 back to 牙片, and CT,
        // the oldest, is gone.
        assertEquals(Arrays.asList("定位", "治疗台", "消毒", "根管", "牙片"), shown); // newest first, the oldest dropped
        assertEquals(View.GONE, none.getVisibility());

        // Clearing empties the store that getSearchGuide2 reads and shows the no-record view
        // again.
        again.findViewById(R.id.tv_record_clear).performClick();
        assertTrue(SPUtils.getSearchGuide2().isEmpty());
        assertEquals(View.VISIBLE, none.getVisibility());
        ((EditText) again.findViewById(R.id.edt_guide_search_input)).setText("灭菌");
        again.findViewById(R.id.tv_guide_search_btn).performClick();
        // Waits until every queued request has had its reply handled, so no late reply changes the
        // screen after the next tap.
        idleUntilRepliesHandled();
        // Emptying the input box switches the screen from results back to the history list.
        again.findViewById(R.id.iv_guide_search_clear).performClick(); // back to the history: the new keyword is there
        assertEquals(View.VISIBLE, records.getVisibility());
        assertEquals(View.GONE, none.getVisibility());
        idleUntil(() -> shows(records, "灭菌"));
    }

    @Test
    public void aFirstKeywordShowsInTheHistoryOnceTheBoxIsEmptied() throws Exception {
        // The same flow starting from an empty history, where the list starts with no records at
        // all.
        GuideSearchActivity search = instrumentGuideSearch(); // no history yet
        ((EditText) search.findViewById(R.id.edt_guide_search_input)).setText("灭菌");
        search.findViewById(R.id.tv_guide_search_btn).performClick();
        idleUntilRepliesHandled();
        search.findViewById(R.id.iv_guide_search_clear).performClick();
        ListView records = search.findViewById(R.id.lv_guide_search_records);
        idleUntil(() -> shows(records, "灭菌"));
    }

    @Test
    public void pullingUpPastTheLastFullPageKeepsGuidesAndVendorsShown() throws Exception {
        // The real routes are saved so that the finally block can put them back for later tests.
        Function<Backend.Req, Backend.Reply> guides = backend.routes.get("/Guide/Query"), vendors = backend.routes.get("/Guide/Company");
        try {
            // servers holding just one full page: the second is empty
            backend.routes.put("/Guide/Query", req -> "1".equals(req.get("pageno")) ? guides.apply(req) : Backend.ok(new ArrayList<>()));
            backend.routes.put("/Guide/Company", req -> {
                List<Map<String, Object>> page = new ArrayList<>();
                // The loop runs only for page 1, giving ten vendors with ids "900" to "909"; every
                // other page is empty.
                for (int i = 0; i < 10 && "1".equals(req.get("pageno")); i++) {
                    Map<String, Object> c = new LinkedHashMap<>();
                    c.put("id", "90" + i);
                    c.put("compname", "厂商" + i);
                    c.put("gtotals", 1);
                    page.add(c);
                }
                return Backend.ok(page);
            });
            // Kind 1 searches guides and kind 2 searches vendors, both on a "gtype" 1 screen.
            for (int kind = 1; kind <= 2; kind++) {
                GuideSearchActivity search = Robolectric.buildActivity(GuideSearchActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                        GuideSearchActivity.class).putExtra("gtype", 1).putExtra("search", kind)).setup().get();
                ((EditText) search.findViewById(R.id.edt_guide_search_input)).setText(kind == 1 ? "使用指南" : "厂商");
                search.findViewById(R.id.tv_guide_search_btn).performClick();
                ListView found = search.findViewById(R.id.lv_guide_search_result);
                // Ten rows make one full page as these routes serve it.
                idleUntil(() -> found.getAdapter() != null && found.getAdapter().getCount() == 10);
                // The list is scrolled to its last row, position 9, before the pull.
                found.setSelection(9);
                idleUntil(() -> found.getLastVisiblePosition() == 9);
                // Toasts are reset so that the wait below sees only a toast raised by this pull.
                ShadowToast.reset();
                // Drags upward from 300 to 40, the reverse of the 20 to 400 used for pull-down
                // refresh elsewhere, on the screen's refresh layout.
                swipe(search.findViewById(R.id.guide_search_refresh), 300, 40);
                idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
                // The empty second page yields the "no more results" toast.
                assertEquals("暂无更多搜索结果", ShadowToast.getTextOfLatestToast());
                // The ten rows from page 1 stay; the empty page does not clear them.
                assertEquals(10, found.getAdapter().getCount());
            }
        } finally {
            // Restored even when an assertion fails, since the backend's routes are shared.
            backend.routes.put("/Guide/Query", guides);
            backend.routes.put("/Guide/Company", vendors);
        }
    }
}
