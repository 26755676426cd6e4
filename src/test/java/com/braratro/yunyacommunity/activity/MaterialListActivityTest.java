/*
 * Tests paging in a guide list. A tap at the end of the list loads nothing, a pull-up at the end
 * appends the next page until the last one is in, and a page that failed is asked for again on the
 * next pull-up. The second test wraps the real "/Guide/Query" handler and restores it in finally.
 */
package com.braratro.yunyacommunity.activity;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.ListView;

import com.braratro.yunyacommunity.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;

import backend.Backend;

import static org.junit.Assert.assertEquals;

public class MaterialListActivityTest extends GuideTestBase {

    @Test
    public void pullingUpAtTheEndAppendsTheNextPageUntilTheLast() throws Exception {
        MaterialActivity materials = Robolectric.buildActivity(MaterialActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MaterialActivity.class).putExtra("type", 1)).setup().get();
        GridView categories = materials.findViewById(R.id.gv_material);
        idleUntil(() -> shows(categories, "修复材料 (17)"));
        // Cell 1 is a category with 17 guides, which fills one page of 15 and a second page of 2.
        categories.performItemClick(categories.getChildAt(1), 1, 1);
        MaterialListActivity guides = follow(materials, MaterialListActivity.class);
        ListView list = guides.findViewById(R.id.comm_list_view);
        idleUntil(() -> list.getAdapter().getCount() == 15); // a page of 15
        // The first id is kept to prove that the second page is appended rather than replacing the
        // list.
        Object first = ((Map<?, ?>) list.getAdapter().getItem(0)).get("id");

        list.setSelection(14); // at the end, a row tapped without moving the finger loads nothing
        idleUntil(() -> list.getLastVisiblePosition() == 14);
        // Down and up share one start time and the same coordinates, 50 ms apart, so the list sees
        // a tap with no movement and not a pull.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 400, 0));
        idleUntilRepliesHandled();
        assertEquals(15, list.getAdapter().getCount());

        pullUp(list);
        // The second page adds 2 rows: 15 + 2 = 17.
        idleUntil(() -> list.getAdapter().getCount() == 17);
        assertEquals(first, ((Map<?, ?>) list.getAdapter().getItem(0)).get("id"));
        // Index 16 is the last row of the second page.
        assertEquals("CAD/CAM 树脂块使用指南", ((Map<?, ?>) list.getAdapter().getItem(16)).get("name"));

        pullUp(list); // the last page is in: nothing more comes
        idleUntilRepliesHandled();
        assertEquals(17, list.getAdapter().getCount());
    }

    @Test
    public void afterAPageFailsPullingUpAgainLoadsIt() throws Exception {
        Function<Backend.Req, Backend.Reply> real = backend.routes.get("/Guide/Query");
        // getAndDecrement returns 1 on the first page-2 request, which fails, and 0 or less
        // afterwards, when requests pass to the real handler.
        AtomicInteger failures = new AtomicInteger(1);
        try {
            // the server fails once on the second page
            backend.routes.put("/Guide/Query", req -> "2".equals(req.get("pageno")) && failures.getAndDecrement() > 0 ? Backend.fail(1, "服务器繁忙") : real.apply(req));
            MaterialListActivity guides = Robolectric.buildActivity(MaterialListActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                    MaterialListActivity.class).putExtra("type", 1).putExtra("category", "修复材料").putExtra("category_id", 2)).setup().get();
            ListView list = guides.findViewById(R.id.comm_list_view);
            idleUntil(() -> list.getAdapter().getCount() == 15);
            pullUp(list);
            idleUntil(() -> "服务器繁忙".equals(ShadowToast.getTextOfLatestToast()));
            // The failed page was not counted as loaded, so pulling up again asks for page 2 once
            // more and gets it.
            pullUp(list);
            idleUntil(() -> list.getAdapter().getCount() == 17);
        } finally {
            backend.routes.put("/Guide/Query", real);
        }
    }
}
