package com.braratro.yunyacommunity.utils;

import android.content.Context;
import android.util.Log;

import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.util.FileDownloadHelper;
import com.liulishuo.filedownloader.util.FileDownloadLog;

import java.net.Proxy;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class YFileDownloader {

    private Context mContext;

    public static YFileDownloader instance = null;

    public static YFileDownloader getInstance() {
        if (instance == null) {
            synchronized (YFileDownloader.class) {
                if (instance == null) {
                    instance = new YFileDownloader();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        mContext = context;

        FileDownloadLog.NEED_LOG = true;

        FileDownloader.init(mContext, new FileDownloadHelper.OkHttpClientCustomMaker() {
            @Override
            public OkHttpClient customMake() {
                // 15秒连接超时，不使用代理
                final OkHttpClient.Builder builder = new OkHttpClient.Builder();
                builder.connectTimeout(15_000, TimeUnit.MILLISECONDS);
                builder.proxy(Proxy.NO_PROXY);
                return builder.build();
            }
        });
    }

    private YFileDownloader(){
    }

    public void download(String url,String path,FileDownloadListener listener){
        Log.e("yzg","url:"+url+",path:"+path);
        FileDownloader.getImpl().create(url)
                .setPath(path)
                .setListener(listener).start();
    }
}
