// Stand-in for the LeCloud SDK's HttpRequest: one GET to the backend stand-in on Android's AsyncTask pool,
// the parsed reply handed to the listener on the main thread. Not the real SDK.
package com.lecloud.sdk.http.request;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import com.braratro.yunyacommunity.R;
import com.braratro.yycommunity.common.baseapp.BaseApplication;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

public abstract class HttpRequest {

    /** Where every LeCloud lookup goes: the backend stand-in, at the host the app's settings name. */
    public static final String HOST = BaseApplication.getAppContext().getString(R.string.service_host);

    public interface OnResultListener {
        /** result is what parse() made of the reply, or null when there was no reply or it did not parse. */
        void OnRequestResult(HttpRequest request, Object result);
    }

    private Context context;
    private OnResultListener onResultListener;
    private int statusCode;

    public void setContext(Context context) {
        this.context = context;
    }

    public void setOnResultListener(OnResultListener onResultListener) {
        this.onResultListener = onResultListener;
    }

    /** The HTTP status of the reply, 0 when none came. */
    public int getStatusCode() {
        return statusCode;
    }

    protected abstract String getUrl();

    protected abstract Object parse(String body);

    public void executeOnPoolExecutor() {
        final Handler handler = new Handler(context.getMainLooper());
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Object result = null;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(getUrl()).openConnection();
                    statusCode = connection.getResponseCode();
                    InputStream in = statusCode < 400 ? connection.getInputStream() : connection.getErrorStream();
                    result = parse(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
                    connection.disconnect();
                } catch (Exception e) {
                    Log.w("HttpRequest", "no usable reply from " + getUrl(), e);
                }
                final Object parsed = result;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (onResultListener != null) {
                            onResultListener.OnRequestResult(HttpRequest.this, parsed);
                        }
                    }
                });
            }
        });
    }
}
