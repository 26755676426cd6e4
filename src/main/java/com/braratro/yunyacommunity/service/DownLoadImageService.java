/*
 * Downloads one image by URL through Glide at its original size and reports the result through an
 * ImageDownLoadCallBack. run blocks on Glide's get(), so it has to be run on a background thread,
 * for example by handing the instance to a Thread or executor.
 */
package com.braratro.yunyacommunity.service;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.braratro.yunyacommunity.fragment.SubsamplingImageFragment;

import java.io.File;
import java.util.concurrent.ExecutionException;

public class DownLoadImageService implements Runnable {
    private String url;
    private Context context;
    private ImageDownLoadCallBack callBack;
    public DownLoadImageService(String url, SubsamplingImageFragment fragment, ImageDownLoadCallBack callBack){
        this.url = url;
        // The activity is taken from the fragment once, at construction, and every later Glide
        // call uses it.
        this.context = fragment.getActivity();
        this.callBack = callBack;
    }
    @Override
    public void run() {
        File file = null;

        try {
            file = Glide.with(context).load(url).downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }
        finally {
            // The finally block reports exactly one outcome per run; a failed or interrupted
            // download leaves file null and yields onDownLoadFailed.
            if(file != null){
                callBack.onDownLoadSuccess(file);
            }
            else {
                callBack.onDownLoadFailed();
            }

        }
    }
}
