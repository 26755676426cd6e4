/*
 * Lazily created singleton that configures the FileDownloader library once in init() and then
 * starts single-file downloads; init() must run before download().
 */
package com.braratro.yunyacommunity.utils;

import android.content.Context;
import android.util.Log;

import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.connection.FileDownloadUrlConnection;
import com.liulishuo.filedownloader.services.DownloadMgrInitialParams;
import com.liulishuo.filedownloader.util.FileDownloadLog;

import java.net.Proxy;

public class YFileDownloader {

    private Context mContext;

    /**
     * Public and mutable; getInstance() fills it on first use under a class lock.
     */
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

        // Turns on the library's logging.
        FileDownloadLog.NEED_LOG = true;

        // 15秒连接超时，不使用代理
        FileDownloader.init(mContext, new DownloadMgrInitialParams.InitCustomMaker().connectionCreator(new FileDownloadUrlConnection.Creator(
                new FileDownloadUrlConnection.Configuration().connectTimeout(15_000).proxy(Proxy.NO_PROXY))));
    }

    private YFileDownloader(){
    }

    public void download(String url,String path,FileDownloadListener listener){
        Log.e("yzg","url:"+url+",path:"+path);
        // Each call creates and starts a new task that writes to path, with progress and
        // completion reported through the listener.
        FileDownloader.getImpl().create(url)
                .setPath(path)
                .setListener(listener).start();
    }
}
