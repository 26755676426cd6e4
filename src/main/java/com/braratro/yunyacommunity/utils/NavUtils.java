/*
 * Opens the video home screen for signed-in users and sends everyone else to login.
 */
package com.braratro.yunyacommunity.utils;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.braratro.yunyacommunity.activity.LoginActivity;
import com.braratro.yycommunity.common.commonutils.SPUtils;

public class NavUtils {

    /**
     * 跳转到视频首页
     * @param context
     */
    public static void navToVideoHome(Context context){
        // When the user is not logged in, a toast is shown and LoginActivity opens with FROM_OTHER
        // in place of the video screen.
        if (!SPUtils.isLogin()) {
            Toast.makeText(context, "视频仅可登陆后观看，您还未登录，请先登录", Toast.LENGTH_SHORT).show();
            LoginActivity.launchLoginActivity(context, LoginActivity.FROM_OTHER);
        }else {
            try {
                // The activity is looked up by name at run time; if the class is absent, the
                // exception is printed and nothing starts.
                Class<?> clazz = Class.forName("com.braratro.yycommunity.yyvideo.ui.VideoHomeActivity");
                context.startActivity( new Intent(context, clazz));
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }
}
