/*
 * Starts CommunityActivity once and checks its first screen against the backend seed. The newest
 * live topic by update time must head the topic list, the area strip must show a seeded area name,
 * and the banner pager must fill with at least two pages. Push registration must also have
 * produced an id. The pager helper finds the first ViewPager depth-first in the banner fragment's
 * view tree.
 */
package com.braratro.yunyacommunity.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.braratro.yunyacommunity.AppTest;
import com.braratro.yunyacommunity.R;
import com.umeng.message.UmengRegistrar;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertFalse;

public class CommunityActivityTest extends AppTest {

    @Test
    public void startShowsTheServersNewestTopicsBannerAndAreas() throws Exception {
        CommunityActivity activity = Robolectric.buildActivity(CommunityActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.lv_comm_index_topic);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 10);
        // newest first: the newest topic on the server heads the list
        String newest = null, newestTime = "";
        // Keeps the live topic with the greatest updatetime string. On a tie, the first one seen
        // stays.
        for (java.util.Map<String, Object> topic : backend.topics) {
            String time = String.valueOf(topic.get("updatetime"));
            if (!Boolean.TRUE.equals(topic.get("deleted")) && time.compareTo(newestTime) > 0) {
                newest = String.valueOf(topic.get("title"));
                newestTime = time;
            }
        }
        String first = newest;
        // Child 0 is the list's header, so the first topic row is child 1.
        idleUntil(() -> list.getChildCount() > 1 && shows(list.getChildAt(1), first));
        idleUntil(() -> shows(activity.findViewById(R.id.scroll_area), "种植"));
        View banner = activity.getFragmentManager().findFragmentById(R.id.fragment_cycle_viewpager_content).getView();
        idleUntil(() -> pager(banner).getAdapter() != null && pager(banner).getAdapter().getCount() >= 2);
        // the application started push registration
        assertFalse(UmengRegistrar.getRegistrationId(activity).isEmpty());
    }

    /**
     * Walks the tree depth-first and returns the first ViewPager found, or null when there is
     * none.
     */
    private static ViewPager pager(View view) {
        if (view instanceof ViewPager) return (ViewPager) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ViewPager found = pager(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
