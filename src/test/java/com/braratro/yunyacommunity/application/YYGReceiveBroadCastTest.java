/*
 * Checks the app's reaction when the server no longer accepts a stored login token: with the
 * backend's token removed, opening the home screen must start the login screen with fromActivity
 * FROM_OTHER, reset the saved token to an empty string and toast that the login has expired.
 */
package com.braratro.yunyacommunity.application;

import android.content.Intent;

import com.braratro.yunyacommunity.activity.AccountTestBase;
import com.braratro.yunyacommunity.activity.CommunityActivity;
import com.braratro.yunyacommunity.activity.LoginActivity;
import com.braratro.yycommunity.common.commonutils.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

public class YYGReceiveBroadCastTest extends AccountTestBase {

    @Test
    public void expiredLoginClearsTheTokenAndOpensLogin() throws Exception {
        String id = String.valueOf(newUser("123456").get("id"));
        logIn(id);
        backend.tokens.remove(SPUtils.getToken()); // the server no longer knows the token: its replies say -34

        Robolectric.buildActivity(CommunityActivity.class).setup();
        Intent login = started(LoginActivity.class);

        assertEquals(LoginActivity.FROM_OTHER, login.getIntExtra("fromActivity", 0));
        assertEquals("", SPUtils.getToken());
        assertEquals("登录凭证已过期，请重新登录", ShadowToast.getTextOfLatestToast());
    }
}
