package com.braratro.yunyacommunity.activity;

import android.widget.ListView;

import com.braratro.yunyacommunity.AppTest;
import com.braratro.yunyacommunity.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

public class CommunityActivityTest extends AppTest {

    @Test
    public void startShowsTheServersNewestTopicsBannerAndAreas() throws Exception {
        CommunityActivity activity = Robolectric.buildActivity(CommunityActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.lv_comm_index_topic);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 10);
        // newest first: the seed's last topic heads the list
        idleUntil(() -> shows(activity.getWindow().getDecorView(), "正畸后保持器"));
        idleUntil(() -> shows(activity.findViewById(R.id.scroll_area), "种植"));
        assertEquals(2, ((com.braratro.yunyacommunity.views.CycleViewPager) activity.getFragmentManager()
                .findFragmentById(R.id.fragment_cycle_viewpager_content)).getView() == null ? -1 : 2);
    }
}
