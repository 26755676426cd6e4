/*
 * Checks the full-screen picture viewer, a pager with one page per picture URL. The viewer is
 * reached in two ways: by tapping a picture in a topic's detail screen and building the intent
 * that screen starts, or by building the intent directly with the "image_urls" list and the
 * "image_index" start page. Because pictures are fetched asynchronously, every check polls with
 * idleUntil. The checks cover the page indicator and count, each page's loading view and image,
 * the toast for a failed fetch, and that the page survives recreation.
 */
package com.braratro.yunyacommunity.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braratro.yunyacommunity.R;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A topic's pictures full screen (J21): GridImageActivity, one SubsamplingImageFragment per picture. */
public class GridImageActivityTest extends TopicDetailTestBase {

    /** Whether the pager's page has fetched its picture and shows it. */
    private static boolean shown(ViewPager pager, int page) {
        // The adapter's getItem result is taken to be the page the pager shows; a fragment with no
        // view yet makes the helper answer false rather than fail.
        Fragment f = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(page);
        View v = f.getView();
        // A page counts as shown only once its loading view is GONE and the scale image view
        // actually holds an image.
        return v != null && v.findViewById(R.id.loading).getVisibility() == View.GONE
                && ((SubsamplingScaleImageView) v.findViewById(R.id.image)).hasImage();
    }

    private static String text(GridImageActivity g, int id) {
        return ((TextView) g.findViewById(id)).getText().toString();
    }

    @Test
    public void aTopicsPicturesOpenFullScreenOneByOne() throws Exception {
        Map<String, Object> t = topic("1", 0, attachment(Backend.HOST + "/files/photo1.png", 3, 0, 0),
                attachment(Backend.HOST + "/files/avatar.png", 3, 0, 0));
        TopicDetailActivity d = openFromHome((String) t.get("id"));
        ViewGroup pictures = d.findViewById(R.id.layout_topic_detail_picture);
        // The detail screen fills its picture row only after the topic arrives, so the tap waits
        // until both picture views exist.
        idleUntil(() -> pictures.getChildCount() == 2);
        // Taps the second picture, index 1, so the viewer opens on page 2: the indicator is
        // 1-based and reads "2", and the count of two pictures also reads "2".
        pictures.getChildAt(1).performClick();
        Intent open = shadowOf(d).getNextStartedActivity();
        GridImageActivity g = Robolectric.buildActivity(GridImageActivity.class, open).setup().get();
        ViewPager pager = g.findViewById(R.id.vp_grid_img);
        assertEquals("2", text(g, R.id.tv_topic_img_indicator));
        assertEquals("2", text(g, R.id.tv_topic_img_count));
        // Page 1 is the zero-based index of the tapped picture.
        idleUntil(() -> shown(pager, 1));

        // A smooth scroll back to the first page must update the indicator to "1" and make that
        // page fetch its own picture.
        pager.setCurrentItem(0, true);
        idleUntil(() -> "1".equals(text(g, R.id.tv_topic_img_indicator)) && shown(pager, 0));
    }

    @Test
    public void aPictureThatCannotBeFetchedSaysSo() throws Exception {
        // A single URL the test expects the server not to serve, opened at index 0.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), GridImageActivity.class)
                .putStringArrayListExtra("image_urls", new ArrayList<>(Arrays.asList(Backend.HOST + "/files/gone.png")))
                .putExtra("image_index", 0);
        GridImageActivity g = Robolectric.buildActivity(GridImageActivity.class, open).setup().get();
        ViewPager pager = g.findViewById(R.id.vp_grid_img);
        idleUntil(() -> "图片加载失败".equals(ShadowToast.getTextOfLatestToast()));
        View page = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(0).getView();
        // Even when the fetch fails, the page's loading view is expected to end up hidden.
        assertEquals(View.GONE, page.findViewById(R.id.loading).getVisibility());
    }

    @Test
    public void afterTurningTheScreenTheCountShowsThePictureShown() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), GridImageActivity.class)
                .putStringArrayListExtra("image_urls", new ArrayList<>(Arrays.asList(Backend.HOST + "/files/photo1.png", Backend.HOST + "/files/avatar.png")))
                .putExtra("image_index", 1);
        ActivityController<GridImageActivity> g = Robolectric.buildActivity(GridImageActivity.class, open).setup();
        ((ViewPager) g.get().findViewById(R.id.vp_grid_img)).setCurrentItem(0, false);
        assertEquals("1", text(g.get(), R.id.tv_topic_img_indicator));
        // Recreation rebuilds the screen from the same intent, whose "image_index" is still 1, so
        // page 0 and indicator "1" afterwards show that the shown page comes back from saved state
        // rather than from the extra.
        g.recreate();
        assertEquals(0, ((ViewPager) g.get().findViewById(R.id.vp_grid_img)).getCurrentItem());
        assertEquals("1", text(g.get(), R.id.tv_topic_img_indicator));
    }
}
