/*
 * Tests registration through LoginActivity, RegistActivity and RegistDetailActivity against the
 * in-process backend, using AccountTestBase's helpers for fresh mobiles, sent codes and started
 * intents. The success path fills mobile, code and password, then nickname, sex, job, work years
 * and avatar. It then checks the stored user, the saved session and that the home screen started.
 * The refusal path checks each validation toast in turn and that nothing starts while the form is
 * incomplete. It also checks that requesting a code for an already registered mobile offers to go
 * to login.
 */
package com.braratro.yunyacommunity.activity;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.braratro.yunyacommunity.R;
import com.braratro.yunyacommunity.utils.Md5Lock;
import com.braratro.yycommunity.common.commonutils.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RegistActivityTest extends AccountTestBase {

    @Test
    public void registerFromLoginWithCodeAvatarAndProfileLogsInAndOpensHome() throws Exception {
        // A mobile no stored user has, so the registration is not refused as a duplicate.
        String mobile = freshMobile();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_toRegist).performClick();
        RegistActivity regist = Robolectric.buildActivity(RegistActivity.class, started(RegistActivity.class)).setup().get();
        ((EditText) regist.findViewById(R.id.edt_regist_mobile)).setText(mobile);
        // The code is requested before the code field is filled from code(mobile).
        clickAfterPause(regist.findViewById(R.id.tv_request_codeNum));
        ((EditText) regist.findViewById(R.id.edt_regist_codeNum)).setText(code(mobile));
        ((EditText) regist.findViewById(R.id.edt_regist_psw)).setText("reg123");
        regist.findViewById(R.id.tvBtn_regist_next).performClick();

        RegistDetailActivity detail = Robolectric.buildActivity(RegistDetailActivity.class, started(RegistDetailActivity.class)).setup().get();
        ((EditText) detail.findViewById(R.id.edt_regist_nickname)).setText("小张");
        choose(detail.findViewById(R.id.edt_regist_sex), R.id.layout_regist_female);
        choose(detail.findViewById(R.id.edt_regist_job), R.id.tv_regist_job1);
        choose(detail.findViewById(R.id.edt_regist_workyear), R.id.tv_regist_year3);
        // The avatar chosen here must come back as a headphoto URL under the backend's /files/
        // path.
        pickPicture(detail, detail.findViewById(R.id.icv_user_headImg));
        detail.findViewById(R.id.tvBtn_regist_finish).performClick();
        // Fails unless the finish step started the home screen.
        started(CommunityActivity.class);

        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        Map<String, Object> user = backend.findUser(SPUtils.getId());
        // The saved token maps to the new user's id in the backend.
        assertEquals(user.get("id"), backend.tokens.get(SPUtils.getToken()));
        assertEquals(mobile, user.get("mobile"));
        // The backend stores the MD5 of the password, not the plain text.
        assertEquals(Md5Lock.md5("reg123"), user.get("pwd"));
        assertEquals("小张", user.get("nickname"));
        // The female choice is stored as 2 and kept in SPUtils as the string "2".
        assertEquals(2, user.get("sex"));
        assertEquals("护士", user.get("rolename"));
        assertEquals("5-10年", user.get("workyearsname"));
        assertTrue(String.valueOf(user.get("headphoto")).startsWith(Backend.HOST + "/files/"));
        assertEquals("2", SPUtils.getSex());
    }

    @Test
    public void emptyFieldsUncheckedTermsAndARegisteredMobileAreRefused() throws Exception {
        RegistActivity regist = Robolectric.buildActivity(RegistActivity.class).setup().get();
        View next = regist.findViewById(R.id.tvBtn_regist_next);
        next.performClick();
        assertEquals("注册的手机号不能为空!", ShadowToast.getTextOfLatestToast());
        ((EditText) regist.findViewById(R.id.edt_regist_mobile)).setText("13800000001");
        next.performClick();
        assertEquals("请输入手机收到的验证码！", ShadowToast.getTextOfLatestToast());
        ((EditText) regist.findViewById(R.id.edt_regist_codeNum)).setText("123456");
        next.performClick();
        assertEquals("注册帐号的密码不能为空!", ShadowToast.getTextOfLatestToast());
        ((EditText) regist.findViewById(R.id.edt_regist_psw)).setText("reg123");
        // A single touch-down sent straight to the checkbox's onTouchEvent; after it the terms
        // count as not accepted, as the next toast shows.
        regist.findViewById(R.id.cb_regist_confirm).onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        next.performClick();
        assertEquals("您必须同意服务协议才能注册", ShadowToast.getTextOfLatestToast());
        // None of the refused attempts started a screen.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        clickAfterPause(regist.findViewById(R.id.tv_request_codeNum)); // 13800000001 is seeded user 1's: -15
        // The dialog appears only after the backend answers, so the test waits until it is
        // showing.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("手机号已被注册，现在去登陆？", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_msg)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        // Confirming the dialog finishes the registration screen.
        assertTrue(regist.isFinishing());
    }

    /** Taps a field of the registration form and the choice in the popup it opens. */
    private static void choose(View field, int choice) {
        // Tapping a field opens a popup window, and the choice is looked up in the latest popup's
        // content view.
        field.performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(choice).performClick();
    }
}
