/*
 * Receives the outcome of a DownLoadImageService download, called on its worker thread.
 */
package com.braratro.yunyacommunity.service;

import java.io.File;

public interface ImageDownLoadCallBack {
    void onDownLoadSuccess(File file);
    void onDownLoadFailed();
}
