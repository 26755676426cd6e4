/*
 * Reacts to app-wide broadcasts in three ways: it clears the saved token and opens the login
 * screen, parses an update-check payload and either shows a no-update toast or passes the first
 * entry to UpdaterManager, or asks the foreground screen to refresh its notice mark. Every handler
 * finds the foreground screen through YYMyActivityManager, so that tracker must already hold an
 * activity when a broadcast arrives, or these calls receive null.
 */
package com.braratro.yunyacommunity.application;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.braratro.yunyacommunity.R;
import com.braratro.yunyacommunity.activity.CommunityActivity;
import com.braratro.yunyacommunity.activity.LiveActivity;
import com.braratro.yunyacommunity.activity.LoginActivity;
import com.braratro.yunyacommunity.activity.MyActivity;
import com.braratro.yunyacommunity.bean.UpdateInfoBean;
import com.braratro.yunyacommunity.network.HttpResult;
import com.braratro.yunyacommunity.network.TStringRequest;
import com.braratro.yunyacommunity.utils.UpdaterManager;
import com.braratro.yycommunity.common.commonutils.SPUtils;

import java.lang.reflect.ParameterizedType;

/**
 * Dispatches on the integer "type" extra. The "data" extra is a string payload that the login and
 * update handlers receive.
 */
public class YYGReceiveBroadCast extends BroadcastReceiver {
    /**
     * These three values are the only ones acted on; a missing "type" extra reads as 0 and falls
     * to the default branch, so the broadcast is dropped.
     */
    public static final int UPDATE = 1;
    public static final int LOGIN = 2;
    public static final int MESSSAGE_NOTICE = 3;

    @Override
    public void onReceive(Context context, Intent intent) {
        int type = intent.getIntExtra("type", 0);
        String data = intent.getStringExtra("data");
        Log.e("appdev", "broadcast: " + type);
        switch (type) {
            case UPDATE:
                handleUpdate(data);
                break;
            case LOGIN:
                handleLogin(data);
                break;
            case MESSSAGE_NOTICE:
                handleMessage();
                break;
            default:
                break;
        }
    }

    /**
     * The token is cleared before the login screen opens. Matching is by simple class name: a name
     * in the list gets FROM_MY, and any other name, including when nothing is tracked, gets
     * FROM_OTHER, so renaming one of these activity classes moves it to the other branch. The data
     * argument is not read.
     */
    private void handleLogin(String data) {
        //清空登录信息
        SPUtils.saveToken("");
        String activityName = getRunningActivityName();
        if (activityName.equals("MyActivity")
                || activityName.equals("MySettingActivity")
                || activityName.equals("OthersActivity")
                || activityName.equals("FollowListActivity")
                || activityName.equals("CollectionActivity")
                || activityName.equals("FollowListActivity")
                || activityName.equals("CoinDetailActivity")
                 || activityName.equals("MessageActivity")
                ) {
            LoginActivity.launchLoginActivity(YYMyActivityManager.getInstance().getCurrentActivity(), LoginActivity.FROM_MY);
        } else {
            LoginActivity.launchLoginActivity(YYMyActivityManager.getInstance().getCurrentActivity(), LoginActivity.FROM_OTHER);
        }
    }

    /**
     * The payload is read as an HttpResult whose generic part is UpdateInfoBean[]. A null or empty
     * updateinfo shows the no-update toast through the application context; otherwise only element
     * 0 is used, so with three entries the update still comes from the first.
     */
    private void handleUpdate(String data) {
        ParameterizedType type = TStringRequest.type(HttpResult.class, UpdateInfoBean[].class);
        HttpResult bean = new Gson().fromJson(data, type);
        if (bean.updateinfo == null || bean.updateinfo.length == 0) {
            Toast.makeText(MyApplication.getInstance().getContext(), MyApplication.getInstance().getContext().getResources().getString(R.string.check_update_no), Toast.LENGTH_SHORT).show();
            return;
        } else {
            UpdaterManager.getInstance().updater(bean.updateinfo[0], YYMyActivityManager.getInstance().getCurrentActivity());
        }
    }

    /**
     * A null or unlisted foreground activity fails every instanceof test, so nothing happens.
     */
    private void handleMessage() {
        Activity activity = YYMyActivityManager.getInstance().getCurrentActivity();
        if (activity instanceof CommunityActivity) {
            ((CommunityActivity) activity).setNotice();
        } else if (activity instanceof LiveActivity) {
            ((LiveActivity) activity).setNotice();
        } else if (activity instanceof MyActivity) {
            ((MyActivity) activity).setNotice();
        }
    }

    private String getRunningActivityName() {
        return YYMyActivityManager.getInstance().getCurrentActivityName();
    }
}
