/*
 * Robolectric tests open TopicDetailActivity the way a user does, through openFromHome on topics
 * and replies seeded into the backend stub, and check both the screen and what lands on the
 * server. They cover reply paging and order, collecting, sharing, the author's page, audio and
 * video, replying with a picture, deleting one's own reply and several error paths. submit and
 * pick drive the ReplyView bar; pick answers the gallery request with a file in the cache
 * directory. Each step waits with idleUntil, then reads d.replyBeanList, the views, the toasts or
 * the backend's maps.
 */
package com.braratro.yunyacommunity.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.braratro.yunyacommunity.R;
import com.braratro.yunyacommunity.bean.ReplyBean;
import com.braratro.yunyacommunity.views.ReplyView;
import com.braratro.yycommunity.common.commonutils.SPUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.ImageIO;

import backend.Backend;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import static com.braratro.yunyacommunity.activity.CommunityFixture.pastFastClickGuard;
import static com.braratro.yunyacommunity.activity.CommunityFixture.swipe;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Topic detail (J17), replying with ReplyView (J18), deleting one's own reply (J20), and their error paths. */
public class TopicDetailActivityTest extends TopicDetailTestBase {

    /**
     * Unchecked cast of a map value to List; the returned list is the one stored in the map, so a
     * size read later sees entries the server added or removed.
     */
    private static List<?> list(Map<String, Object> m, String key) {
        return (List<?>) m.get(key);
    }

    /**
     * Fills the input, steps past the fast-click guard and taps send; it does not wait for any
     * reply.
     */
    private static void submit(ReplyView bar, String text) throws Exception {
        ((EditText) bar.findViewById(R.id.edt_topic_detail_comment_input)).setText(text);
        pastFastClickGuard();
        bar.findViewById(R.id.tv_comment_submit).performClick();
    }

    @Test
    public void topicFromTheFeedShowsItsContentAndRepliesSortedAndPaged() throws Exception {
        logIn("2");
        // Two image attachments (category 3), which the detail shows as two children of the
        // picture layout.
        Map<String, Object> t = topic("1", 0, attachment(Backend.HOST + "/files/photo1.png", 3, 0, 0),
                attachment(Backend.HOST + "/files/avatar.png", 3, 0, 0));
        // Twelve replies, even numbers by user 1 and odd by user 2, two more than a first page of
        // 10.
        for (int i = 1; i <= 12; i++) reply(t, i % 2 == 0 ? "1" : "2", "回复" + i);
        TopicDetailActivity d = openFromHome((String) t.get("id"));
        ListView list = d.findViewById(R.id.lv_topic_detail_comment);
        idleUntil(() -> d.replyBeanList.size() == 10 && shows(list, (String) t.get("title")));
        assertTrue(shows(list, (String) t.get("topictext")) && shows(list, "李医生") && shows(list, "阅读 1"));
        assertEquals(2, ((ViewGroup) d.findViewById(R.id.layout_topic_detail_picture)).getChildCount());
        // The count shows the total of 12, not the 10 loaded so far.
        assertEquals("12", ((TextView) d.findViewById(R.id.tv_topic_detail_comment_num)).getText().toString());
        // the read is counted and kept in the reader's history (the "my track" page)
        assertEquals(1L, t.get("reads"));
        List<?> history = list(backend.findUser("2"), "history");
        assertEquals(t.get("id"), history.get(history.size() - 1));
        assertEquals("回复1", d.replyBeanList.get(0).getReplytext());

        // a finger drawn up at the end of the list loads the rest
        list.setSelection(list.getAdapter().getCount() - 1);
        idleUntil(() -> list.getLastVisiblePosition() == list.getAdapter().getCount() - 1);
        // An upward drag from 300 to 40 with the list at its end loads the last 2 replies.
        swipe(d.findViewById(R.id.refresh_layout_topic_detail), 300, 40);
        idleUntil(() -> d.replyBeanList.size() == 12);
        // Ascending order puts "回复12" last, at index 11 of 12.
        assertEquals("回复12", d.replyBeanList.get(11).getReplytext());

        // the order button turns the list round, newest first
        pastFastClickGuard();
        d.findViewById(R.id.iv_topic_detail_order).performClick();
        // Reversing reloads from the first page: 10 replies, newest first.
        idleUntil(() -> d.replyBeanList.size() == 10 && "回复12".equals(d.replyBeanList.get(0).getReplytext()));
    }

    @Test
    public void collectShareAndTheAuthorsPageFromTheDetail() throws Exception {
        logIn("2");
        Map<String, Object> t = topic("1", 0);
        TopicDetailActivity d = openFromHome((String) t.get("id"));
        idleUntil(() -> shows(d.findViewById(R.id.lv_topic_detail_comment), (String) t.get("title")));
        List<?> collections = list(backend.findUser("2"), "collections");
        // collections is the user's list on the server, so its size is compared before and after
        // each tap.
        int before = collections.size();

        d.findViewById(R.id.iv_topic_detail_collection).performClick();
        idleUntil(() -> "已收藏该贴".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before + 1, collections.size());
        assertEquals(t.get("id"), ((Map<?, ?>) collections.get(before)).get("id"));
        // The new entry carries the topic id and category 1.
        assertEquals(1, ((Number) ((Map<?, ?>) collections.get(before)).get("category")).intValue());
        assertEquals("1", SPUtils.getCollections());
        d.findViewById(R.id.iv_topic_detail_collection).performClick();
        idleUntil(() -> "已取消收藏该帖".equals(ShadowToast.getTextOfLatestToast()));
        // A second tap takes the entry off again, back to the earlier size.
        assertEquals(before, collections.size());

        // share to WeChat through the share SDK; the link is the server's page of the topic
        d.findViewById(R.id.iv_topic_detail_share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_wechat).performClick();
        idleUntil(() -> "WEIXIN 分享成功啦".equals(ShadowToast.getTextOfLatestToast()));
        // The share link is fetched over HTTP from the backend and must be an HTML page holding
        // the topic's title and text.
        HttpURLConnection page = (HttpURLConnection) new URL(d.shareUrl).openConnection();
        assertEquals(200, page.getResponseCode());
        assertTrue(page.getContentType().startsWith("text/html"));
        try (InputStream in = page.getInputStream()) {
            String html = new String(readAll(in), StandardCharsets.UTF_8);
            assertTrue(html.contains((String) t.get("title")) && html.contains((String) t.get("topictext")));
        }

        // Tapping the author's head opens OthersActivity with the author's id, "1".
        d.findViewById(R.id.civ_topic_detail_user_head).performClick();
        Intent author = shadowOf(d).getNextStartedActivity();
        assertEquals(OthersActivity.class.getName(), author.getComponent().getClassName());
        assertEquals("1", author.getStringExtra("id"));
    }

    private static byte[] readAll(InputStream in) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        // Reads in 4096-byte chunks until read returns -1 at end of stream.
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    @Test
    public void audioPlaysAndPausesAndAVideoIsSetUpInItsPlayer() throws Exception {
        String audio = Backend.HOST + "/files/voice.mp3";
        // The source is registered with a 12000 ms duration and no preparation delay so the shadow
        // player can prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio), new ShadowMediaPlayer.MediaInfo(12000, 0));
        AtomicReference<MediaPlayer> player = new AtomicReference<>();
        // Keeps the player the screen creates, to ask it whether it is playing.
        ShadowMediaPlayer.setCreateListener((p, shadow) -> player.set(p));
        // A category 1 attachment with timelength 12, shown as "12s".
        Map<String, Object> t = topic("1", 1, attachment(audio, 1, 12, 0));
        TopicDetailActivity d = openFromHome((String) t.get("id"));
        TextView time = d.findViewById(R.id.tv_topic_detail_audio_time);
        idleUntil(() -> "12s".contentEquals(time.getText()));

        d.findViewById(R.id.iv_topic_detail_play_audio).performClick();
        idleUntil(() -> player.get() != null && player.get().isPlaying());
        // After 3 seconds of playback the countdown must be below 12, e.g. "9s" parses to 9.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        String left = time.getText().toString();
        assertTrue(left, Integer.parseInt(left.replace("s", "")) < 12);
        // The second tap pauses, and 2 more seconds must leave the shown time unchanged.
        d.findViewById(R.id.iv_topic_detail_play_audio).performClick();
        assertFalse(player.get().isPlaying());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(left, time.getText().toString());

        String clip = Backend.HOST + "/files/clip.mp4";
        // A category 2 attachment, set up in the video player with its url.
        Map<String, Object> v = topic("1", 2, attachment(clip, 2, 8, 0));
        TopicDetailActivity video = openFromHome((String) v.get("id"));
        JCVideoPlayerStandard jc = video.findViewById(R.id.vv_topic_detail_video);
        idleUntil(() -> jc != null && clip.equals(jc.url));
        assertEquals(View.VISIBLE, jc.getVisibility());
    }

    @Test
    public void replyWithTextAndAPictureShowsUnderTheTopic() throws Exception {
        logIn("2");
        Map<String, Object> t = topic("1", 0);
        TopicDetailActivity d = openFromHome((String) t.get("id"));
        ListView list = d.findViewById(R.id.lv_topic_detail_comment);
        idleUntil(() -> shows(list, (String) t.get("title")));
        // The message count before replying, so the new message is read at that index.
        int messages = backend.messages.size();

        // a picture from the gallery
        ReplyView bar = d.findViewById(R.id.bottom_layout);
        bar.findViewById(R.id.iv_comment_add_img).performClick();
        File png = pick(d, bar, "photo1.png");

        submit(bar, "我也遇到过");
        idleUntil(() -> d.replyBeanList.size() == 1 && shows(list, "我也遇到过") && shows(list, "王护士"));
        assertEquals("回复成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1", ((TextView) d.findViewById(R.id.tv_topic_detail_comment_num)).getText().toString());
        Map<?, ?> stored = (Map<?, ?>) list(t, "replies").get(0);
        assertEquals("2", stored.get("replyregid"));
        String url = (String) ((Map<?, ?>) ((List<?>) stored.get("attachment")).get(0)).get("url");
        // The uploaded bytes, stored under the url's last path segment (".../files/x.png" gives
        // "x.png"), must equal the picked file's bytes.
        assertArrayEquals(Files.readAllBytes(png.toPath()), backend.files.get(url.substring(url.lastIndexOf('/') + 1)));
        ReplyBean shown = d.replyBeanList.get(0);
        assertEquals(url, shown.getAttachment()[0].getUrl());
        // the topic's author is told
        Map<String, Object> m = backend.messages.get(messages);
        assertEquals("1", m.get("touserid"));
        assertEquals(1, m.get("category"));
        assertEquals(t.get("id"), m.get("topicid"));
    }

    /** Picks the file from the gallery for the reply: a copy of the backend's file of that name, or a new photo. */
    private static File pick(Activity d, ReplyView bar, String name) throws Exception {
        // Opens the photo dialog and its gallery button, which must start an ACTION_GET_CONTENT
        // request for a result.
        bar.findViewById(R.id.iv_select_photo).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_select_img).performClick();
        Intent pick = shadowOf(d).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "reply-" + name);
        // A path relative to the working directory, used only when that file exists there.
        File given = new File("stubs/server/backend/files/" + name);
        if (given.exists()) Files.copy(given.toPath(), png.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        else ImageIO.write(new BufferedImage(4000, 3000, BufferedImage.TYPE_INT_RGB), "png", png); // a 12-megapixel photo
        // Answers the pending request with the file's URI, as a gallery would.
        shadowOf(d).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        return png;
    }

    @Test
    public void aPhotoIsShownSmallAndAReplyThatFailedGoesAgainWithTheNewlyPickedPicture() throws Exception {
        logIn("2");
        Map<String, Object> t = topic("1", 0);
        TopicDetailActivity d = openFromHome((String) t.get("id"));
        ListView list = d.findViewById(R.id.lv_topic_detail_comment);
        idleUntil(() -> shows(list, (String) t.get("title")));
        ReplyView bar = d.findViewById(R.id.bottom_layout);
        pick(d, bar, "photo.png"); // its thumbnail is decoded smaller than the photo
        // The thumbnail must be narrower than 4000, the width of the photo pick makes when the
        // backend has no file of that name.
        assertTrue(((BitmapDrawable) ((ImageView) bar.findViewById(R.id.iv_select_photo)).getDrawable()).getBitmap().getWidth() < 4000);
        // A deleted topic makes the server refuse the reply; the flag is cleared before the second
        // send.
        t.put("deleted", true); // the server refuses the first send
        submit(bar, "看这张");
        idleUntil(() -> "该帖子已被删除".equals(ShadowToast.getTextOfLatestToast()));
        t.remove("deleted");

        // The resend must upload this second picture, not the first, as the byte comparison
        // checks.
        File other = pick(d, bar, "avatar.png");
        submit(bar, "看这张");
        idleUntil(() -> d.replyBeanList.size() == 1);
        String url = d.replyBeanList.get(0).getAttachment()[0].getUrl();
        assertArrayEquals(Files.readAllBytes(other.toPath()), backend.files.get(url.substring(url.lastIndexOf('/') + 1)));
    }

    @Test
    public void deleteOwnReplyFromTheDetail() throws Exception {
        logIn("2");
        Map<String, Object> t = topic("1", 0);
        Map<String, Object> mine = reply(t, "2", "我的回复");
        reply(t, "1", "作者的回复");
        TopicDetailActivity d = openFromHome((String) t.get("id"));
        ListView list = d.findViewById(R.id.lv_topic_detail_comment);
        idleUntil(() -> d.replyBeanList.size() == 2);
        // Positions count the header, so position 1 is the user's own reply and 2 is the author's,
        // whose delete button stays hidden.
        assertEquals(View.GONE, rowAt(list, 2).findViewById(R.id.iv_topic_comment_delete_my).getVisibility());
        View mineRow = rowAt(list, 1);
        assertEquals(View.VISIBLE, mineRow.findViewById(R.id.iv_topic_comment_delete_my).getVisibility());

        mineRow.findViewById(R.id.iv_topic_comment_delete_my).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(shows(confirm.getWindow().getDecorView(), "确定要删除该条评论吗"));
        confirm.findViewById(R.id.tv_confirm).performClick();
        idleUntil(() -> "回帖删除成功".equals(ShadowToast.getTextOfLatestToast()) && d.replyBeanList.size() == 1);
        assertEquals("作者的回复", d.replyBeanList.get(0).getReplytext());
        // The server marks the reply deleted rather than taking it out of the list.
        assertEquals(Boolean.TRUE, mine.get("deleted"));
        // Both the shown count and the topic's stored count drop from 2 to 1.
        assertEquals("1", ((TextView) d.findViewById(R.id.tv_topic_detail_comment_num)).getText().toString());
        assertEquals(1, ((Number) t.get("replys")).intValue());
    }

    @Test
    public void aTopicDeletedMeanwhileSaysSoAndCloses() throws Exception {
        Map<String, Object> t = topic("1", 0);
        // The topic is marked deleted after the feed has loaded but before the tap opens it.
        TopicDetailActivity d = openFromHome((String) t.get("id"), () -> t.put("deleted", true));
        idleUntil(() -> "对不起，您访问的帖子可能已被删除".equals(ShadowToast.getTextOfLatestToast()));
        // The screen stays open at first and is finishing only after 1 more second.
        assertFalse(d.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(d.isFinishing());
        // The need-refresh flag is set to 1 when the deleted topic closes the screen.
        assertEquals(1, SPUtils.getNeedRefresh());
    }

    @Test
    public void emptyOrEmojiRepliesAreNotSentAndALoggedOutUserIsAskedToLogIn() throws Exception {
        Map<String, Object> t = topic("1", 0);
        TopicDetailActivity d = openFromHome((String) t.get("id"));
        idleUntil(() -> shows(d.findViewById(R.id.lv_topic_detail_comment), (String) t.get("title")));
        ReplyView bar = d.findViewById(R.id.bottom_layout);
        // Sending while logged out shows the login dialog, whose confirm opens LoginActivity.
        submit(bar, "你好");
        Dialog login = ShadowDialog.getLatestDialog();
        assertTrue(login.isShowing() && shows(login.getWindow().getDecorView(), d.getString(R.string.no_login_note)));
        login.findViewById(R.id.tv_confirm).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());

        logIn("2");
        // Toasts are cleared so the count below refers only to the empty send.
        ShadowToast.reset();
        submit(bar, "");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ShadowToast.shownToastCount());
        // No idling before the assertion, so the emoji warning must appear at once, before
        // anything is sent.
        submit(bar, "好😀");
        assertEquals(d.getString(R.string.contain_emoji), ShadowToast.getTextOfLatestToast());
        // blank text goes out, and the server refuses it
        submit(bar, "   ");
        idleUntil(() -> "回复内容不能为空".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(list(t, "replies").isEmpty());
    }

    @Test
    public void theOrderButtonShowsTheOrderTheRepliesAreIn() throws Exception {
        Map<String, Object> t = topic("1", 0);
        reply(t, "2", "先回");
        reply(t, "2", "后回");
        TopicDetailActivity d = openFromHome((String) t.get("id"));
        android.widget.ImageView order = d.findViewById(R.id.iv_topic_detail_order);
        idleUntil(() -> d.replyBeanList.size() == 2);
        // The icon starts as ascending and alternates with each tap, as the two reloads show.
        assertEquals(R.mipmap.icon_ascending, shadowOf(order.getDrawable()).getCreatedFromResId());
        pastFastClickGuard();
        order.performClick();
        idleUntil(() -> "后回".equals(d.replyBeanList.get(0).getReplytext()));
        assertEquals(R.mipmap.icon_descending, shadowOf(order.getDrawable()).getCreatedFromResId());
        pastFastClickGuard();
        order.performClick();
        idleUntil(() -> "先回".equals(d.replyBeanList.get(0).getReplytext()));
        assertEquals(R.mipmap.icon_ascending, shadowOf(order.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aDeleteConfirmedAfterAnEarlierOneCameBackDeletesTheReplyItWasAskedFor() throws Exception {
        logIn("2");
        Map<String, Object> t = topic("1", 0);
        reply(t, "2", "第一条");
        // Three replies by user 2, so each row has its delete button.
        Map<String, Object> second = reply(t, "2", "第二条"), third = reply(t, "2", "第三条");
        TopicDetailActivity d = openFromHome((String) t.get("id"));
        ListView list = d.findViewById(R.id.lv_topic_detail_comment);
        idleUntil(() -> d.replyBeanList.size() == 3);
        // Both rows are taken before any delete, so the second row's dialog belongs to "第二条".
        View firstRow = rowAt(list, 1), secondRow = rowAt(list, 2);
        firstRow.findViewById(R.id.iv_topic_comment_delete_my).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        // the second is asked for while the first is on its way; the first comes back before the confirm
        secondRow.findViewById(R.id.iv_topic_comment_delete_my).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        idleUntil(() -> d.replyBeanList.size() == 2);
        confirm.findViewById(R.id.tv_confirm).performClick();
        idleUntil(() -> d.replyBeanList.size() == 1);
        // Only "第三条" is left: the confirm deleted the reply it was opened for even though the list
        // had shifted.
        assertEquals("第三条", d.replyBeanList.get(0).getReplytext());
        assertEquals(Boolean.TRUE, second.get("deleted"));
        assertFalse(Boolean.TRUE.equals(third.get("deleted")));
    }
}
