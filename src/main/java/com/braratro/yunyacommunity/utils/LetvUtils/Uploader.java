/*
 * Moves the blocking upload onto a new worker thread and routes every callback call back through
 * one main-looper Handler, so the callback runs on the UI thread and sees progress, init and
 * completion in the order they were posted. send does the HTTP work, and complete is its single
 * path to handleComplete.
 */
package com.braratro.yunyacommunity.utils.LetvUtils;

import android.os.Handler;
import android.os.Looper;

import com.braratro.yunyacommunity.constant.yyCommunityConstant;
import com.google.gson.Gson;
import com.letvcloud.sdk.gandalf.BlockCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Uploads a recorded video to the server: the file is POSTed as the raw body
 * (application/octet-stream) to getServiceHost() + "/lecloud/upload?filename=NAME", which answers
 * {"code":0,"message":"ok","uuid":"...","vuid":"..."}. The callback gets, on the main thread,
 * handleProgress while the file is sent, then handleInit(uuid, file name, vuid) and
 * handleComplete(code, message) (0 = uploaded); a failed request ends in handleComplete with the
 * HTTP status, or -1, and a message.
 */
public class Uploader {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Each call starts its own thread, and nothing limits how many uploads run at once.
     */
    public void upload(final String path, final BlockCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                send(path, callback);
            }
        }).start();
    }

    private void send(String path, final BlockCallback callback) {
        final File file = new File(path);
        long start = System.currentTimeMillis();
        HttpURLConnection conn = null;
        try {
            URL url = new URL(yyCommunityConstant.getServiceHost() + "/lecloud/upload?filename="
                    + URLEncoder.encode(file.getName(), "UTF-8"));
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/octet-stream");
            long total = file.length();
            // Fixed-length streaming sends the body as it is written, with the file size as
            // Content-Length, instead of buffering the whole video in memory.
            conn.setFixedLengthStreamingMode(total);
            InputStream in = new FileInputStream(file);
            OutputStream out = conn.getOutputStream();
            byte[] buffer = new byte[64 * 1024];
            long sent = 0;
            int lastPercent = -1;
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                sent += n;
                // Percent of bytes written so far, e.g. 1,500,000 of 3,000,000 gives 50; an empty
                // file never enters the loop, so total is never zero here.
                final int percent = (int) (sent * 100 / total);
                // Posts only when the whole percent changes, so a large file sends at most 101
                // updates however many 64 KB reads it takes.
                if (percent != lastPercent) {
                    lastPercent = percent;
                    final double seconds = (System.currentTimeMillis() - start) / 1000.0;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.handleProgress(percent, seconds);
                        }
                    });
                }
            }
            in.close();
            out.close();
            int status = conn.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                complete(callback, status, "视频上传失败");
                return;
            }
            Reader reader = new InputStreamReader(conn.getInputStream(), "UTF-8");
            final UploadResult result = new Gson().fromJson(reader, UploadResult.class);
            reader.close();
            // handleInit is posted only on code 0 and before complete, so the callback has the ids
            // before the completion arrives.
            if (result.code == 0) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.handleInit(result.uuid, file.getName(), result.vuid);
                    }
                });
            }
            complete(callback, result.code, result.message);
        } catch (IOException e) {
            // Any I/O failure, such as an unreadable file or a lost connection, reports code -1.
            complete(callback, -1, "视频上传失败");
        } finally {
            // Runs on every path, including the early return after a non-200 status.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Posting to the main looper keeps handleComplete on the UI thread and after any progress
     * updates this upload posted earlier.
     */
    private void complete(final BlockCallback callback, final int code, final String message) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.handleComplete(code, message);
            }
        });
    }

    /**
     * The server's reply.
     */
    private static class UploadResult {
        /**
         * Gson fills these fields by name from the JSON, and code stays 0 if the reply omits it.
         */
        int code;
        String message;
        String uuid;
        String vuid;
    }
}
