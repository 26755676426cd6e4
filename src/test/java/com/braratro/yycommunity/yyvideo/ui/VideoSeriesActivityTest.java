/*
 * Robolectric test of the category list screen. A tap on a home header's more link must open
 * VideoSeriesActivity for that category, and its list must hold exactly that category's five
 * videos with durations in minutes. A tap on one of them must start the player with that video's
 * bean. The test builds each Intent returned by tap into an activity by hand, in that order.
 */
package com.braratro.yycommunity.yyvideo.ui;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.braratro.yunyacommunity.AppTest;
import com.braratro.yunyacommunity.R;
import com.braratro.yycommunity.yyvideo.bean.LongVideoBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import static com.braratro.yycommunity.yyvideo.ui.VideoHomeActivityTest.openVideoHome;
import static com.braratro.yycommunity.yyvideo.ui.VideoHomeActivityTest.row;
import static com.braratro.yycommunity.yyvideo.ui.VideoHomeActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@Config(qualifiers = "h1000dp")
public class VideoSeriesActivityTest extends AppTest {

    @Test
    public void moreOpensTheCategorysVideosAndATapPlaysOne() throws Exception {
        VideoHomeActivity video = openVideoHome("1");
        RecyclerView home = video.findViewById(R.id.video_home_recycler);
        Intent more = tap(row(home, "种植技术").findViewById(R.id.tv_rv_header_more), video);
        assertEquals(VideoSeriesActivity.class.getName(), more.getComponent().getClassName());

        VideoSeriesActivity series = Robolectric.buildActivity(VideoSeriesActivity.class, more).setup().get();
        assertEquals("种植技术", ((TextView) series.findViewById(R.id.tv_video_series_cate)).getText().toString());
        RecyclerView list = series.findViewById(R.id.video_series_recycler);
        // all five of the category, none of another
        assertTrue(shows(row(list, "种植修复并发症"), "63分钟")); // 3725 s
        assertTrue(shows(row(list, "种植体植入基础"), "3分钟"));
        assertEquals(5, list.getAdapter().getItemCount());
        // A title from another category must not be in the list.
        assertFalse(shows(list, "托槽粘接技巧"));

        Intent play = tap(row(list, "即刻种植要点"), series);
        assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        // The player Intent carries the tapped video as a serialized LongVideoBean under
        // INTENT_PLAY_MEDIA, and the test expects id v2 for this row.
        LongVideoBean bean = (LongVideoBean) play.getSerializableExtra(VideoPlayerActivity.INTENT_PLAY_MEDIA);
        assertEquals("v2", bean.getVideoId());
    }
}
