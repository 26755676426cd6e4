/*
 * Opens feedback from the settings screen as a new user and checks the length rule. A
 * nine-character text is refused with a toast and nothing is stored. A longer text is stored in
 * the user's feedbacks, a thank-you toast shows, and the screen finishes.
 */
package com.braratro.yunyacommunity.activity;

import android.widget.EditText;

import com.braratro.yunyacommunity.AppTest;
import com.braratro.yunyacommunity.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import static com.braratro.yunyacommunity.activity.SocialFixture.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class FeedBackActivityTest extends AppTest {

    @Test
    public void feedbackUnderTenCharactersIsRefusedAndLongerFeedbackIsStored() throws Exception {
        Map<String, Object> me = newUser(backend, "反馈的人");
        logIn(String.valueOf(me.get("id")));
        MySettingActivity settings = Robolectric.buildActivity(MySettingActivity.class).setup().get();
        settings.findViewById(R.id.tv_setting_suggest).performClick();
        FeedBackActivity feedback = next(settings, FeedBackActivity.class);
        EditText text = feedback.findViewById(R.id.edt_feedbak_content);

        // Nine characters, one short of the ten the app requires.
        text.setText("太短了九个字啊啊啊");
        feedback.findViewById(R.id.tv_feedback_send).performClick();
        assertEquals("输入不能少于10个字，请继续输入", ShadowToast.getTextOfLatestToast());
        assertTrue(list(me, "feedbacks").isEmpty());

        text.setText("希望搜索能按地区筛选帖子");
        feedback.findViewById(R.id.tv_feedback_send).performClick();
        // The screen finishes only after the send. Then the toast and the stored text are checked.
        idleUntil(feedback::isFinishing);
        assertEquals("反馈已提交，感谢您的宝贵意见", ShadowToast.getTextOfLatestToast());
        assertEquals("希望搜索能按地区筛选帖子", ((Map<?, ?>) list(me, "feedbacks").get(0)).get("feedbacktext"));
    }
}
