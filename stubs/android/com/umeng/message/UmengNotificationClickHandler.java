// Stand-in for the Umeng push SDK's UmengNotificationClickHandler: handleMessage runs when a push's
// notification is tapped (PushAgent.click); the app overrides it. Not the real SDK.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {

    public void handleMessage(Context context, UMessage msg) {
    }
}
