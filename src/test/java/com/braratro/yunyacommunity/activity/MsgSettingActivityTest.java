/*
 * Tests the message-settings screen as a user reaches it, through the message entry on the
 * settings screen, and compares each switch with the push-switch map that the fake backend keeps
 * for the user. openFromSettings builds the settings activity, clicks the entry and builds the
 * screen from the intent that click started. stored reads one named switch back from the backend.
 * The screen loads and saves its switches asynchronously, so the tests poll with idleUntil instead
 * of asserting right after a tap.
 */
package com.braratro.yunyacommunity.activity;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.braratro.yunyacommunity.R;
import com.kyleduo.switchbutton.SwitchButton;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MsgSettingActivityTest extends MessagesTestBase {

    /**
     * Going through the settings click, rather than building the screen directly, gives the screen
     * exactly the intent that the app itself starts it with.
     */
    static MsgSettingActivity openFromSettings() {
        MySettingActivity settings = Robolectric.buildActivity(MySettingActivity.class).setup().get();
        settings.findViewById(R.id.tv_setting_msg).performClick();
        Intent next = shadowOf(settings).getNextStartedActivity();
        return Robolectric.buildActivity(MsgSettingActivity.class, next).setup().get();
    }

    @SuppressWarnings("unchecked")
    static Object stored(String user, String name) {
        Map<String, Object> sw = (Map<String, Object>) backend.findUser(user).get("pushswitch");
        return sw == null ? null : String.valueOf(((Number) sw.get(name)).intValue());
    }

    @Test
    public void switchesLoadAndEachToggleIsStoredOnTheServer() throws Exception {
        String me = newUser();
        MsgSettingActivity screen = openFromSettings();
        SwitchButton all = screen.findViewById(R.id.switch_btn);
        CheckBox sys = screen.findViewById(R.id.msg_chk), likes = screen.findViewById(R.id.praise_chk);
        CheckBox replies = screen.findViewById(R.id.crit_chk);
        // The praise row turning visible is the sign that the loaded switches have been applied; a
        // fresh user has all four switches on.
        idleUntil(() -> screen.findViewById(R.id.layout_praise).getVisibility() == View.VISIBLE);
        assertTrue(all.isChecked() && sys.isChecked() && likes.isChecked() && replies.isChecked());

        // Each tap waits for its own server write before the next tap, so every stored value
        // reflects one change; replies goes off and back on to check both directions.
        likes.performClick();
        idleUntil(() -> "0".equals(stored(me, "Liked")));
        sys.performClick();
        idleUntil(() -> "0".equals(stored(me, "SysNotice")));
        replies.performClick();
        idleUntil(() -> "0".equals(stored(me, "Replyed")));
        replies.performClick();
        idleUntil(() -> "1".equals(stored(me, "Replyed")));
        // Turning the master switch off hides the per-kind rows at once, before its save reaches
        // the server.
        all.performClick();
        assertEquals(View.GONE, screen.findViewById(R.id.layout_msg).getVisibility());
        idleUntil(() -> "0".equals(stored(me, "IsOpen")));
        all.performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_msg).getVisibility());
        idleUntil(() -> "1".equals(stored(me, "IsOpen")));

        // the next visit shows what the server keeps
        MsgSettingActivity again = openFromSettings();
        idleUntil(() -> again.findViewById(R.id.layout_crit).getVisibility() == View.VISIBLE);
        // The second visit expects likes and system notices off and replies on again, which are
        // the values the taps above left on the server.
        assertFalse(((CheckBox) again.findViewById(R.id.praise_chk)).isChecked());
        assertFalse(((CheckBox) again.findViewById(R.id.msg_chk)).isChecked());
        assertTrue(((CheckBox) again.findViewById(R.id.crit_chk)).isChecked());
    }

    @Test
    public void aTapBeforeTheSwitchesLoadIsSentToo() throws Exception {
        String me = newUser();
        // All four switches are stored as 0 before the screen opens, so the master switch starts
        // off.
        Map<String, Object> off = new java.util.LinkedHashMap<>();
        for (String name : new String[]{"IsOpen", "SysNotice", "Liked", "Replyed"}) off.put(name, 0);
        backend.findUser(me).put("pushswitch", off);
        MsgSettingActivity screen = openFromSettings();
        screen.findViewById(R.id.switch_btn).performClick(); // before the reply: off by the layout, on by the tap
        // The stored value ending at "1" shows that a tap made before the loaded switches arrive
        // is still sent, and is not lost or overwritten when the reply is applied.
        idleUntil(() -> "1".equals(stored(me, "IsOpen")));
    }
}
