/*
 * Connects the app to the Umeng push service and reports the device's push registration id to the
 * server. start() must run first: it stores the context that startApp() and the click handler use
 * later, enables the agent with a registration callback, installs the click and arrival handlers,
 * and submits the token if one already exists and the user is logged in. The arrival handler sets
 * the message-notice flag and broadcasts an update. The click handler clears that flag and sends
 * the user to a topic or the message screen. deviceToken is shared by start(), the registration
 * callback and submitDeviceToken().
 */
package com.braratro.yunyacommunity.utils;

import android.app.Activity;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.UmengRegistrar;
import com.umeng.message.entity.UMessage;
import com.braratro.yunyacommunity.R;
import com.braratro.yunyacommunity.activity.CommunityActivity;
import com.braratro.yunyacommunity.activity.LiveActivity;
import com.braratro.yunyacommunity.activity.MessageActivity;
import com.braratro.yunyacommunity.activity.MyActivity;
import com.braratro.yunyacommunity.activity.TopicActivity;
import com.braratro.yunyacommunity.activity.TopicDetailActivity;
import com.braratro.yunyacommunity.application.MyApplication;
import com.braratro.yunyacommunity.application.YYMyActivityManager;
import com.braratro.yunyacommunity.bean.UPushBean;
import com.braratro.yunyacommunity.network.HandlerEvent;
import com.braratro.yunyacommunity.network.HttpResult;
import com.braratro.yunyacommunity.network.NetWorkUtils;
import com.braratro.yycommunity.common.commonutils.SPUtils;

import java.util.HashMap;

public class UPushManager {

    public static UPushManager instance = null;
    private Context mContext;
    private PushAgent mPushAgent;
    private String deviceToken = "";

    /**
     * Lazy singleton without locking; the first caller creates the instance.
     */
    public static UPushManager getInstance() {
        if (instance == null) {
            instance = new UPushManager();
        }
        return instance;
    }

    private UPushManager() {

    }

    public void start(Context mContext) {
        this.mContext = mContext;
        mPushAgent = PushAgent.getInstance(this.mContext);
        //注册推送服务
        mPushAgent.enable(mRegisterCallback);

        //通知点击回调函数
        mPushAgent.setNotificationClickHandler(notificationClickHandler);

        //通知送达回调函数
        mPushAgent.setMessageHandler(messageHandler);

        //打开调试模式
        mPushAgent.setDebugMode(true);

        //应用启动统计
        mPushAgent.onAppStart();

        // The id may already be stored from an earlier registration; if it is empty here, the
        // registration callback submits it later instead.
        deviceToken = UmengRegistrar.getRegistrationId(mContext);

        if (!TextUtils.isEmpty(deviceToken) && SPUtils.isLogin()) {
            submitDeviceToken();
        }
    }

    public void startApp(Context context) {
        String packageName = context.getPackageName();
        PackageManager pkgManager = context.getPackageManager();
        // Relaunches the app's launcher activity; the package is cleared and
        // FLAG_ACTIVITY_NEW_TASK is added so the start is allowed from a context outside an
        // activity.
        Intent it = pkgManager.getLaunchIntentForPackage(packageName);
        it.setPackage(null);
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(it);
    }

    /**
     * 注册的回调，返回device_token
     */
    private IUmengRegisterCallback mRegisterCallback = new IUmengRegisterCallback() {

        @Override
        public void onRegistered(final String registrationId) {
            Log.e("UTest", "Device Token : " + registrationId);
            // Submits on every non-empty id, even one equal to the id already held;
            // submitDeviceToken() itself returns early when the user is logged out.
            deviceToken = registrationId;
            if (!TextUtils.isEmpty(deviceToken)) {
                submitDeviceToken();
            }
        }
    };


    /**
     * 通知点击回调函数
     * 1 UMessage: 友盟服务端推送消息数据；
     * 2 Context: 当前推送消息的上下文；
     */
    private UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
        @Override
        public void handleMessage(Context context, UMessage uMessage) {
            try {
                // Any exception thrown while parsing the extras or routing is caught below, and
                // the app is then simply brought to the front.
                UPushBean uPushBean = new UPushBean(uMessage.extra);
                Activity nowActivity = YYMyActivityManager.getInstance().getCurrentActivity();
                // commenttype "0" or "1" routes to the topic; every other value, including null,
                // routes to the message screen.
                if (TextUtils.equals("0", uPushBean.commenttype)
                        || TextUtils.equals("1", uPushBean.commenttype)) {
                    // Clears the unread-notice flag that the arrival handler sets to true.
                    SPUtils.saveMessageNotice(false);
                    if (nowActivity instanceof TopicDetailActivity
                            && TextUtils.equals(uPushBean.topicid, ((TopicDetailActivity) nowActivity).getTopicId())) {
                        //当前话题推送、刷新
                        startApp(mContext);
                        ((TopicDetailActivity) nowActivity).getTopicDetailData(0, 1, 22);
                    } else if (nowActivity instanceof MessageActivity) {
                        // An already-open message screen is reset instead of reopened: commenttype
                        // "0" passes 2 and "1" passes 1.
                        startApp(mContext);
                        ((MessageActivity) nowActivity).reset(TextUtils.equals("0", uPushBean.commenttype) ? 2 : 1);
                    } else {
                       //跳转到新活动了
                        for (Activity activity : ActivityCollector.activities) {
                            // Finishes each activity in ActivityCollector.activities except the
                            // four main screens before the topic screen is opened.
                            if (!(activity instanceof CommunityActivity)
                                    && !(activity instanceof TopicActivity)
                                    && !(activity instanceof MyActivity)
                                    && !(activity instanceof LiveActivity)) {
                                activity.finish();
                            }
                        }
                        Intent intent = new Intent(mContext, TopicDetailActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("topicId", uPushBean.topicid);
                        mContext.startActivity(intent);
                    }
                } else {
                    SPUtils.saveMessageNotice(false);
                    if (nowActivity instanceof MessageActivity) {
                        startApp(mContext);
                        ((MessageActivity) nowActivity).reset(0);
                    } else {
                        //跳转到新活动了
                        for (Activity activity : ActivityCollector.activities) {
                            if (!(activity instanceof CommunityActivity)
                                    && !(activity instanceof TopicActivity)
                                    && !(activity instanceof MyActivity)
                                    && !(activity instanceof LiveActivity)) {
                                activity.finish();
                            }
                        }
                        // The message screen opens at category 0, matching the reset(0) used when
                        // it is already the current screen.
                        Intent intent = new Intent(mContext, MessageActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("category", 0);
                        mContext.startActivity(intent);
                    }
                }
            } catch (Exception e) {
                startApp(mContext);
            }
        }
    };

    /**
     * 上报设备信息
     */
    public void submitDeviceToken() {
        // Logged-out users never report; the id is then read again from the registrar, so the
        // stored field is refreshed before sending.
        if (!SPUtils.isLogin()) {
            return;
        }
        deviceToken = UmengRegistrar.getRegistrationId(mContext);
        HashMap<String, Object> map = new HashMap<>();
        map.put("method", "submit_devicetoken");
        map.put("timestamp", String.valueOf(System.currentTimeMillis()));
        map.put("sessiontoken", SPUtils.getToken());
        map.put("bbsuserid", SPUtils.getId());
        // Fixed device, origin and system type codes are sent unchanged on each call.
        map.put("devicetype", "12");
        map.put("device_tokens", deviceToken);
        map.put("origintype", "1");
        map.put("systype", "1");
        NetWorkUtils.getInstance().PostRequest("submit_device_token", map, new HandlerEvent<Object>() {
            @Override
            public void handleMessage(HttpResult<Object> result) {
                super.handleMessage(result);
                // When success is 1, another submission is scheduled 60 seconds later, and this
                // repeats for as long as the server keeps returning 1; any other result ends the
                // cycle. The no-argument Handler binds to the looper of the thread running this
                // callback.
                if (result.success == 1) {
                    //循环尝试
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            submitDeviceToken();
                        }
                    }, 60 * 1000);
                }
            }
        }, Object.class);
    }

    /**
     * 自定义通知布局的回调
     * 自定义通知布局的获取回调在客户端接收到通知时触发，
     * 您可以在这个回调中指定通知的布局，通知内各个控件要显示的内容。
     */
    UmengMessageHandler messageHandler = new UmengMessageHandler() {
        @Override
        public Notification getNotification(Context context, UMessage msg) {
            // Set before the notification is built so the unread flag turns on whenever a push
            // arrives; the click handler clears it.
            SPUtils.saveMessageNotice(true);
            // The broadcast is posted to the main looper, so sendBroadcast runs on the main thread
            // whichever thread calls getNotification.
            Handler handler = new Handler(MyApplication.getInstance().getMainLooper());
            handler.post(new Runnable() {

                @Override
                public void run() {
                    Intent intent = new Intent("com.braratro.yunyacommunity.application.USER_ACTION");//数据更新广播
                    intent.putExtra("type", 3);//类型为通知消息
                    intent.putExtra("data", "");
                    MyApplication.getInstance().sendBroadcast(intent);
                }
            });
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            // Uses the custom notification_view layout, filled with the push title and text;
            // autoCancel removes the notification when it is tapped.
            RemoteViews myNotificationView = new RemoteViews(context.getPackageName(), R.layout.notification_view);
            myNotificationView.setTextViewText(R.id.notification_title, msg.title);
            myNotificationView.setTextViewText(R.id.notification_text, msg.text);
            builder.setContent(myNotificationView)
                    .setSmallIcon(R.mipmap.logo_72)
                    .setTicker(msg.ticker)
                    .setAutoCancel(true);

            return builder.build();
        }
    };
}
