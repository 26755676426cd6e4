/*
 * Tests posting a text-and-picture topic: pictures come from the camera and the album and can be
 * removed in the gallery, and the topic is published with its area and uploaded pictures and then
 * appears in the home feed. It also checks that a post is refused without a title or text, with a
 * system emoji, or for an area the user may not post in, and that a post holds at most nine
 * pictures. choosePhoto opens the photo dialog and returns the activity it starts for a result;
 * pickFromAlbum drives the album and hands its result back. Screens are built from the intents the
 * post screen starts, and their results are delivered back through receiveResult.
 */
package com.braratro.yunyacommunity.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.GridView;

import com.braratro.yunyacommunity.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PostNormalActivityTest extends PostingTest {

    /** Opens the photo box from the picture button and taps take (R.id.btn_take_photo) or album (btn_select_img). */
    private static ShadowActivity.IntentForResult choosePhoto(PostNormalActivity post, int button) {
        post.findViewById(R.id.iv_post_picture).performClick();
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        // The caller gets the request so that it can build the started screen from its intent and
        // return a result to it.
        return shadowOf(post).getNextStartedActivityForResult();
    }

    /** In the album started for the post, checks the first n pictures and taps done; hands the result back. */
    private static AlbumActivity pickFromAlbum(PostNormalActivity post, int n) {
        Intent request = choosePhoto(post, R.id.btn_select_img).intent;
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, request).setup().get();
        GridView grid = album.findViewById(R.id.gv_album);
        for (int i = 0; i < n; i++) clickItem(grid, i);
        album.findViewById(R.id.tv_album_done).performClick();
        // Only the result code is passed back, with no data intent; the picked pictures still
        // reach the post's grid, as the counts below show.
        shadowOf(post).receiveResult(request, shadowOf(album).getResultCode(), null);
        return album;
    }

    @Test
    public void textAndPicturePostIsPublishedAndComesBackInTheFeed() throws Exception {
        devicePictures(2);
        PostNormalActivity post = (PostNormalActivity) openFromHome(R.id.iv_post_pic_txt);
        // a picture from the camera, two from the album
        Intent camera = choosePhoto(post, R.id.btn_take_photo).intent;
        // The camera result carries its picture as a Bitmap in the "data" extra.
        shadowOf(post).receiveResult(camera, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888)));
        pickFromAlbum(post, 2);
        // the camera picture is removed again in the gallery
        GridView pictures = post.findViewById(R.id.noScrollgridview);
        // Three pictures give four cells here, while at nine pictures the grid counts exactly
        // nine, so below the limit the grid holds one cell beyond the pictures.
        assertEquals(4, pictures.getAdapter().getCount());
        clickItem(pictures, 0);
        ShadowActivity.IntentForResult preview = shadowOf(post).getNextStartedActivityForResult();
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, preview.intent).setup().get();
        gallery.findViewById(R.id.tv_gallery_delete).performClick();
        shadowOf(post).receiveResult(preview.intent, shadowOf(gallery).getResultCode(), null);
        // Deleting in the gallery removes the camera picture (cell 0), leaving the two album
        // pictures, which are the two attachments checked below.
        assertEquals(3, pictures.getAdapter().getCount());

        String title = "种植病例 " + UUID.randomUUID().toString().substring(0, 8);
        send(post, title, "术后三个月复查[smile]");
        assertFalse("the child-area picker closes on a pick", pickArea(1, 11).isShowing());
        idleUntil(post::isFinishing);
        assertEquals("帖子发布成功", ShadowToast.getTextOfLatestToast());

        Map<String, Object> topic = published(title);
        // The area 1 and subarea 11 stored with the topic are the two values passed to pickArea.
        assertEquals("1", topic.get("regid"));
        assertEquals(1, topic.get("area"));
        assertEquals(11, topic.get("areasec"));
        assertEquals(0, topic.get("category"));
        List<Map<String, Object>> pics = attachments(topic);
        assertEquals(2, pics.size());
        for (Map<String, Object> p : pics) {
            // Each picture attachment is stored with category 3, and its URL must be served by the
            // backend, so the upload really happened.
            assertEquals(3, p.get("category"));
            assertNotNull(served((String) p.get("url")));
        }
        // back home, the feed is refreshed and shows the new topic
        home.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        idleUntil(() -> shows(home.get().getWindow().getDecorView(), title));
    }

    @Test
    public void postNeedsTitleAndTextWithoutSystemEmojiAnAreaOpenToWritingAndAtMostNinePictures() throws Exception {
        devicePictures(10);
        // The screen is built directly with both area extras set to -1, and an area is still
        // picked after sending, as in the first test.
        PostNormalActivity post = Robolectric.buildActivity(PostNormalActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PostNormalActivity.class).putExtra("from", 4)
                        .putExtra("areaNo", -1).putExtra("childNo", -1)).setup().get();
        // The topic count is saved before the attempts so that the refusals below can be checked
        // to post nothing.
        int topics = backend.topics.size();
        send(post, "", "正文");
        assertEquals("帖子标题不能为空！", ShadowToast.getTextOfLatestToast());
        send(post, "标题", "");
        assertEquals("帖子内容不能为空！", ShadowToast.getTextOfLatestToast());
        // The escape is a surrogate pair, a character outside the Basic Multilingual Plane, which
        // is refused, while the text code [smile] in the first test is accepted.
        send(post, "标题", "正文\uD83D\uDE00");
        assertEquals(post.getString(R.string.contain_emoji), ShadowToast.getTextOfLatestToast());
        // The emoji refusal happens before the area picker, so no dialog has been shown at all.
        assertNull("no area picker after the emoji refusal", ShadowDialog.getLatestDialog());

        // 儿牙会员区 (53) is under access control without the right to write
        send(post, "标题", "正文");
        pickArea(5, 53);
        assertEquals("对不起，您尚未获得在该板块发帖的权限", ShadowToast.getTextOfLatestToast());
        // One pass of the looper lets any request that had been sent reach the backend before the
        // count is compared.
        idleUntil(() -> true);
        assertEquals(topics, backend.topics.size());

        // the album stops at 9 pictures, and the picture button then refuses more
        AlbumActivity album = pickFromAlbum(post, 10);
        assertEquals("最多选择9张图片", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(album).getResultCode());
        assertEquals(9, ((GridView) post.findViewById(R.id.noScrollgridview)).getAdapter().getCount());
        post.findViewById(R.id.iv_post_picture).performClick();
        assertEquals("已达单次可发送图片的最大数量", ShadowToast.getTextOfLatestToast());
    }
}
