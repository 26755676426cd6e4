/*
 * Shared base for the posting tests, built on AppTest's login and backend. Before each test it
 * clears the Bimp selection, logs in as user 1 and grants camera, microphone, storage and location
 * permissions. Its helpers open a posting screen from the home screen's post dialog, fill and send
 * a post, and answer the two area pickers by code from the backend's seeded list. Other helpers
 * read back what the backend stored: the topic with a given title, its attachment list and the
 * bytes served for an upload URL. devicePictures puts JPEG files with matching MediaStore rows on
 * the simulated device.
 */
package com.braratro.yunyacommunity.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;

import com.braratro.yunyacommunity.AppTest;
import com.braratro.yunyacommunity.R;
import com.braratro.yunyacommunity.utils.PhotoUtil.Bimp;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.Backend;

import static org.robolectric.Shadows.shadowOf;

/** Steps the posting tests share: the home screen's post button, the area pickers, the device's pictures. */
public abstract class PostingTest extends AppTest {
    /**
     * Set by openFromHome to the home screen's controller, so subclasses can reach that activity
     * after the posting screen is open.
     */
    protected ActivityController<CommunityActivity> home;

    @Before
    public void logInWithDevicePermissions() {
        // Cleared first so a selection left by an earlier test does not carry into this one.
        Bimp.clearBimp();
        logIn("1");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** Taps the home screen's post button, then the choice (R.id.iv_post_pic_txt, iv_post_audio, iv_post_video). */
    protected Activity openFromHome(int choice) throws Exception {
        home = Robolectric.buildActivity(CommunityActivity.class).setup();
        home.get().findViewById(R.id.tv_comm_unselected).performClick();
        // The post button shows a dialog, and the choice is tapped inside that latest dialog.
        ShadowDialog.getLatestDialog().findViewById(choice).performClick();
        return follow(home.get());
    }

    /** Builds the screen the activity started last. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T follow(Activity from) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        // The class comes from the intent's component name, so the started intent must be
        // explicit; the unchecked cast relies on the caller's T matching it.
        Class<T> cls = (Class<T>) Class.forName(next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    protected static void clickItem(AdapterView<?> grid, int position) {
        // Builds a fresh row view and passes the adapter's id for that position, so the grid's
        // item click listener gets the same arguments as a real tap; position must be below the
        // adapter's count.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, grid.getAdapter().getItemId(position));
    }

    /** Types the title and text and taps send. */
    protected static void send(PostNormalActivity post, String title, String text) {
        ((EditText) post.findViewById(R.id.edt_normal_post_title)).setText(title);
        ((EditText) post.findViewById(R.id.edt_normal_post_content)).setText(text);
        post.findViewById(R.id.tv_normal_post_sure).performClick();
    }

    /** Picks the area, then the child area, by code in the pickers that send opens; gives the child-area picker. */
    @SuppressWarnings("unchecked")
    protected static Dialog pickArea(int areaCode, int childCode) throws Exception {
        // Each seeded area map carries a "code" and an "areasec" list of child areas shaped the
        // same way.
        List<Map<String, Object>> areas = backend.seedList("areas");
        GridView grid = ShadowDialog.getLatestDialog().findViewById(R.id.gv_post_area);
        // The grid fills only after the backend answers, so the test waits until it holds as many
        // entries as the seed.
        idleUntil(() -> grid.getAdapter().getCount() == areas.size());
        int i = indexOf(areas, areaCode);
        clickItem(grid, i);
        // Tapping an area opens a second dialog, taken as the latest one.
        Dialog childBox = ShadowDialog.getLatestDialog();
        clickItem(childBox.findViewById(R.id.gv_child_area), indexOf((List<Map<String, Object>>) areas.get(i).get("areasec"), childCode));
        return childBox;
    }

    private static int indexOf(List<Map<String, Object>> areas, int code) {
        // Codes are compared through Number.intValue, so any numeric type in the seed matches; for
        // example, code 21 in area 2's child list returns that child's index.
        for (int i = 0; i < areas.size(); i++) if (((Number) areas.get(i).get("code")).intValue() == code) return i;
        throw new AssertionError("no area " + code);
    }

    protected static Map<String, Object> published(String title) {
        // Locks the same list that the fixtures synchronize on while they add topics.
        synchronized (backend.topics) {
            for (Map<String, Object> t : backend.topics) if (title.equals(t.get("title"))) return t;
        }
        // Null when no stored topic has the title.
        return null;
    }

    @SuppressWarnings("unchecked")
    protected static List<Map<String, Object>> attachments(Map<String, Object> topic) {
        return (List<Map<String, Object>>) topic.get("attachment");
    }

    /** The bytes the backend serves under a URL it gave back. */
    protected static byte[] served(String url) {
        // Cuts the length of HOST + "/files/" off the front without checking it, so the URL must
        // start with that prefix; HOST/files/abc looks up key abc.
        return backend.files.get(url.substring((Backend.HOST + "/files/").length()));
    }

    /** Puts pictures on the device: rows in MediaStore and the image files they name. */
    protected static List<String> devicePictures(int n) throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        List<String> paths = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, "photo" + i + ".jpg");
            values.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
            // The insert returns the new row's uri, and querying its DATA column gives the file
            // path that the row names.
            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            try (Cursor c = resolver.query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
                c.moveToFirst();
                paths.add(c.getString(0));
            }
            File file = new File(paths.get(i));
            // The folder in the MediaStore path is created before the file is written into it.
            file.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                // The width grows with i, giving 60x40, 61x40 and so on, so each picture differs.
                Bitmap.createBitmap(60 + i, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
        return paths;
    }
}
