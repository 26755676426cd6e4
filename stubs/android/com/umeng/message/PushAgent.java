// Stand-in for the Umeng push SDK's PushAgent: registration makes one device token per install (a random
// UUID kept in SharedPreferences) and reports it on the main thread. No push service is reached; a test or
// the backend stand-in hands an incoming push to the app with deliver() (notification) and click() (tap on
// it). Not the real SDK.
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.message.entity.UMessage;

import java.util.UUID;

public class PushAgent {

    private static PushAgent instance;

    private final Context mContext;
    private UmengMessageHandler mMessageHandler;
    private UmengNotificationClickHandler mClickHandler;

    private PushAgent(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized PushAgent getInstance(Context context) {
        // one agent per application (a host that makes a new application, as each Robolectric test does, gets a new one)
        if (instance == null || instance.mContext != context.getApplicationContext()) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    public void enable(final IUmengRegisterCallback callback) {
        String token = UmengRegistrar.getRegistrationId(mContext);
        if (token.isEmpty()) {
            token = UUID.randomUUID().toString();
            mContext.getSharedPreferences(UmengRegistrar.PREFS, Context.MODE_PRIVATE).edit()
                    .putString(UmengRegistrar.KEY_TOKEN, token).apply();
        }
        final String registrationId = token;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onRegistered(registrationId);
            }
        });
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        mClickHandler = handler;
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        mMessageHandler = handler;
    }

    public void setDebugMode(boolean debug) {
    }

    public void onAppStart() {
    }

    /** A push arrives: the message handler shows it as a notification (on the main thread). */
    public static void deliver(final Context context, final UMessage message) {
        final PushAgent agent = getInstance(context);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (agent.mMessageHandler != null) {
                    agent.mMessageHandler.handleMessage(agent.mContext, message);
                }
            }
        });
    }

    /** The user taps the push's notification: the click handler runs (on the main thread). */
    public static void click(final Context context, final UMessage message) {
        final PushAgent agent = getInstance(context);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (agent.mClickHandler != null) {
                    agent.mClickHandler.handleMessage(agent.mContext, message);
                }
            }
        });
    }
}
