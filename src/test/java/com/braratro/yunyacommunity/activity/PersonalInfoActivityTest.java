/*
 * Tests editing the user's profile from settings. The test changes the photo, the nickname and
 * motto through their editor screens, and sex, job and work years through list popups, then saves.
 * It then checks the fields stored on the backend and what my page and settings show. edit drives
 * an editor screen started for a result and hands its result back. choose clicks an item in the
 * popup list that a row opens. A second test checks the screen's answer to an interrupted
 * permission request.
 */
package com.braratro.yunyacommunity.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.braratro.yunyacommunity.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import backend.Backend;

public class PersonalInfoActivityTest extends AccountTestBase {

    @Test
    public void editedProfileIsSavedOnTheServerAndShownOnMyPage() throws Exception {
        Map<String, Object> user = newUser("123456");
        logIn(String.valueOf(user.get("id")));
        MySettingActivity settings = Robolectric.buildActivity(MySettingActivity.class).setup().get();
        settings.findViewById(R.id.layout_my_setting_info).performClick();
        // The info screen is built from the intent the settings row started, so it gets the same
        // extras as in the app.
        PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class, started(PersonalInfoActivity.class)).setup().get();

        pickPicture(info, info.findViewById(R.id.layout_to_change_head_img));
        edit(info, R.id.layout_to_change_nick_name, NickNameActivity.class, R.id.tv_edit_nick_name, "新昵称", R.id.tv_save_nick);
        edit(info, R.id.layout_to_change_sign, ChangeSignActivity.class, R.id.edt_sign, "每天刷牙", R.id.tv_save_sign);
        choose(info.findViewById(R.id.layout_personal_info_sex), 0); // 女
        // Position 2 in the job popup is expected to store "技师", and position 4 in the work-year
        // popup to store "10-20年".
        choose(info.findViewById(R.id.layout_to_change_job), 2);
        choose(info.findViewById(R.id.layout_to_change_work_year), 4);
        info.findViewById(R.id.tv_personal_info_save).performClick();
        idleUntil(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("新昵称", user.get("nickname"));
        assertEquals("每天刷牙", user.get("motto"));
        // Choosing position 0 for sex is expected to store 2 on the backend and to show the female
        // icon below.
        assertEquals(2, user.get("sex"));
        assertEquals("技师", user.get("rolename"));
        assertEquals("10-20年", user.get("workyearsname"));
        // A photo URL under the backend's /files/ path shows that the picked picture was uploaded,
        // not just referenced.
        assertTrue(String.valueOf(user.get("headphoto")).startsWith(Backend.HOST + "/files/"));

        // My page is checked right after setup with no idling, so the new values must already be
        // there when the page is created.
        MyActivity my = Robolectric.buildActivity(MyActivity.class).setup().get();
        View page = my.getWindow().getDecorView();
        assertTrue(shows(page, "新昵称") && shows(page, "每天刷牙") && shows(page, "技师") && shows(page, "10-20年"));
        assertEquals(R.mipmap.icon_female, shadowOf(((ImageView) my.findViewById(R.id.iv_my_sex)).getDrawable()).getCreatedFromResId());
        MySettingActivity back = Robolectric.buildActivity(MySettingActivity.class).setup().get();
        assertEquals(R.mipmap.icon_female, shadowOf(((ImageView) back.findViewById(R.id.iv_icon_sex)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void anInterruptedPermissionRequestOnlyAsksForThePermissionsAgain() throws Exception {
        logIn(String.valueOf(newUser("123456").get("id")));
        PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        info.findViewById(R.id.layout_to_change_head_img).performClick(); // asks for the camera and storage
        info.onRequestPermissionsResult(PersonalInfoActivity.REQUEST_CODE_ASK_CAMERA, new String[0], new int[0]); // the request was interrupted
        // An empty permission result leads to this toast asking the user to turn the permissions
        // on and retry.
        assertEquals("请打开权限，然后重试", ShadowToast.getTextOfLatestToast());
    }

    /** Opens an editor screen for a result from the row, types the text, saves, and hands the result back. */
    private static void edit(Activity info, int row, Class<? extends Activity> editor, int field, String text, int save) {
        info.findViewById(row).performClick();
        ShadowActivity.IntentForResult request = shadowOf(info).getNextStartedActivityForResult();
        // Fails fast if the row started a different screen than the expected editor.
        assertEquals(editor.getName(), request.intent.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(editor, request.intent).setup().get();
        ((EditText) screen.findViewById(field)).setText(text);
        screen.findViewById(save).performClick();
        // The editor's result code and intent are passed back to the info screen through
        // receiveResult, as the framework would pass them when the editor finishes.
        shadowOf(info).receiveResult(request.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /** Taps a row and the item at the position in the list popup it opens. */
    private static void choose(View row, int position) {
        row.performClick();
        // The popup is found as the application's latest popup window, so only the most recently
        // opened popup can be chosen from.
        ListView list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.popup_list);
        // The popup list has not been laid out, so the item's view is built through the adapter;
        // the position is passed as the id too.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }
}
