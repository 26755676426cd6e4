/*
 * Tests the update check that the home screen runs against the seeded "update" record in
 * backend.seed. At the seeded version the home only toasts that it is up to date. Raising the
 * version to "2" brings up a dialog whose confirm button downloads the APK through FileDownloader
 * and starts an install intent. A -2 reply carrying updateinfo opens the forced dialog with cancel
 * disabled. Each test restores the record or route it changed in a finally block.
 */
package com.braratro.yunyacommunity.utils;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.braratro.yunyacommunity.AppTest;
import com.braratro.yunyacommunity.R;
import com.braratro.yunyacommunity.activity.CommunityActivity;
import com.liulishuo.filedownloader.services.FileDownloadService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import backend.Backend;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UpdaterManagerTest extends AppTest {

    @Test
    public void homeOffersANewerVersionAndUpdateNowDownloadsAndInstallsIt() throws Exception {
        Robolectric.buildActivity(CommunityActivity.class).setup();
        idleUntil(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        // An up-to-date app opens no dialog.
        assertNull(ShadowDialog.getLatestDialog());

        Map<String, Object> update = update();
        // put returns the old version, which the finally block puts back.
        Object version = update.put("version", "2");
        try {
            Robolectric.buildActivity(CommunityActivity.class).setup();
            idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(shows(dialog.getWindow().getDecorView(), "发现新版本") && shows(dialog.getWindow().getDecorView(), "2"));

            // the library's download service runs in this process: its binder answers the app's bindService
            Application app = RuntimeEnvironment.getApplication();
            Intent service = new Intent(app, FileDownloadService.SeparateProcessService.class);
            // The binder from the service's own onBind is registered for that component, so the
            // library's bindService gets it in the test process.
            shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, FileDownloadService.SeparateProcessService.class),
                    Robolectric.buildService(FileDownloadService.SeparateProcessService.class, service).create().get().onBind(service));
            dialog.findViewById(R.id.tv_confirm).performClick();
            // Confirm dismisses the dialog before the download starts.
            assertFalse(dialog.isShowing());

            // A one-element array lets the lambda below store the intent it finds.
            Intent[] install = new Intent[1];
            idleUntil(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); // the library posts its callbacks delayed
                // Every started activity is drained on each pass, keeping the ACTION_VIEW one;
                // other started intents are skipped.
                for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) if (Intent.ACTION_VIEW.equals(i.getAction())) install[0] = i;
                return install[0] != null;
            });
            // The install intent carries the standard APK MIME type.
            assertEquals("application/vnd.android.package-archive", install[0].getType());
            File apk = new File(install[0].getData().getPath());
            // The file is named after the app_name string plus ".apk".
            assertEquals(app.getString(R.string.app_name) + ".apk", apk.getName());
            // The downloaded bytes must equal the file the backend serves.
            assertArrayEquals(Files.readAllBytes(new File("stubs/server/backend/files/app.apk").toPath()), Files.readAllBytes(apk.toPath()));
        } finally {
            update.put("version", version);
        }
    }

    @Test
    public void anOutdatedAppReplyOpensTheForcedUpdateDialogWithoutCancel() throws Exception {
        // The original route is kept so the finally block can restore it.
        Function<Backend.Req, Backend.Reply> check = backend.routes.get("/Comm/CheckUpdate");
        backend.routes.put("/Comm/CheckUpdate", req -> {
            // A copy, so the forced fields never reach the seeded record.
            Map<String, Object> forced = new HashMap<>(update());
            forced.put("version", "2");
            forced.put("isforceupdate", 1);
            Backend.Reply r = Backend.fail(-2, "请更新");
            // updateinfo is an array with one entry, the forced update.
            r.extra.put("updateinfo", new Object[]{forced});
            return r;
        });
        try {
            Robolectric.buildActivity(CommunityActivity.class).setup();
            idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(shows(dialog.getWindow().getDecorView(), "发现新版本"));
            assertTrue(dialog.findViewById(R.id.tv_confirm).isClickable());
            // Cancel is not clickable, so the forced dialog cannot be declined.
            assertFalse(dialog.findViewById(R.id.tv_cancel).isClickable());
        } finally {
            backend.routes.put("/Comm/CheckUpdate", check);
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> update() {
        return (Map<String, Object>) backend.seed.get("update");
    }
}
