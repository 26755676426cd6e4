package com.braratro.yunyacommunity.network;

import android.content.Context;
import android.net.Uri;

import com.braratro.yunyacommunity.utils.Base64Util;
import com.braratro.yunyacommunity.utils.HashMapUtil;
import com.braratro.yunyacommunity.utils.ImageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Uploads files to "file_post" in one request: file i goes Base64 in param "file" + i with its
 * name in "filename" + i (i from 0, in the order given). The server's datas keep that order. The
 * result reaches handlerEvent; a file that cannot be read gives success 1.
 */
public class YYFileUploadHandler<T> {
    public HandlerEvent<T> handlerEvent;

    public void uploadFile(Uri uri, Context context, Class<T> classOfT) {
        List<Uri> uris = new ArrayList<Uri>();
        uris.add(uri);
        uploadFiles(uris, context, classOfT);
    }

    public void uploadFiles(List<Uri> uris, Context context, Class<T> classOfT) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        try {
            for (int i = 0; i < uris.size(); i++) {
                String path = ImageUtils.getRealFilePath(context, uris.get(i));
                params.put("file" + i, Base64Util.encodeBase64File(path));
                params.put("filename" + i, new File(path).getName());
            }
        } catch (Exception e) {
            HttpResult<T> result = new HttpResult<T>();
            result.success = 1;
            result.message = "文件读取失败";
            handlerEvent.sendData(result);
            return;
        }
        NetWorkUtils.getInstance().PostRequest("file_post", HashMapUtil.getPostMap(params, context, 1), handlerEvent, classOfT);
    }
}
