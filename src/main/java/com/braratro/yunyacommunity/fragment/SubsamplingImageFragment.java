/*
 * Shows one image from a URL with pan and zoom. The URL comes in through the fragment arguments
 * and is read in onCreate. Each time the view is created, a download task is queued on a
 * background executor while a progress bar shows. The download reports back through
 * ImageDownLoadCallBack, possibly off the main thread, so both outcomes are posted to a
 * main-thread Handler. That Handler either loads the saved file into the SubsamplingScaleImageView
 * or shows a failure toast, and hides the progress bar either way. onCreateView sets up the
 * handler and views the callback relies on before it queues the download.
 */
package com.braratro.yunyacommunity.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.braratro.yunyacommunity.R;
import com.braratro.yunyacommunity.service.DownLoadImageService;
import com.braratro.yunyacommunity.service.ImageDownLoadCallBack;
import com.braratro.yunyacommunity.utils.CommonUtil;
import com.braratro.yunyacommunity.utils.YYLog;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SubsamplingImageFragment extends Fragment {

    private String mImageUrl;
    private SubsamplingScaleImageView mImageView;
    private ProgressBar progressBar;
    Handler handler;
    /**
     * Static, so one executor is shared by every instance of this fragment; being single-threaded,
     * queued downloads run one after another in submission order.
     */
    private static ExecutorService singleExecutor;

    public static SubsamplingImageFragment newInstance(String url) {
        SubsamplingImageFragment f = new SubsamplingImageFragment();
        Bundle b = new Bundle();
        b.putString("url", url);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when the fragment was not built through newInstance, in which case the URL handed
        // to the download is null.
        mImageUrl = getArguments() != null ? getArguments().getString("url") : null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.subsampling_image_fragment, container, false);

        mImageView = v.findViewById(R.id.image);
        progressBar= v.findViewById(R.id.loading);
        // Bound to the main looper so runnables posted from the download callback run on the UI
        // thread, where the views may be touched.
        handler = new Handler(getActivity().getMainLooper());
        onDownLoad();
        return v;
    }
    /**
     * 开启下载图片的线程
     * @param runnable
     */
    public void runOnQueue(Runnable runnable) {
        // Created on first use and then kept; later calls from any instance reuse it.
        if (singleExecutor == null) {
            singleExecutor = Executors.newSingleThreadExecutor();
        }
        singleExecutor.submit(runnable);
    }
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
    /**
     * 图片下载
     */
    private void onDownLoad(){
        progressBar.setVisibility(View.VISIBLE);
        runOnQueue(new DownLoadImageService(mImageUrl, this, new ImageDownLoadCallBack() {
            @Override
            public void onDownLoadSuccess(final File file) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The image view reads the downloaded file from its local absolute path.
                        mImageView.setImage(ImageSource.uri(file.getAbsolutePath()));
                        progressBar.setVisibility(View.GONE);
                        YYLog.e("mwj", String.valueOf(file.getAbsolutePath()));
                    }
                });
            }

            @Override
            public void onDownLoadFailed() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        CommonUtil.showToast(getActivity(), "图片加载失败");
                        progressBar.setVisibility(View.GONE);
                    }
                });
            }
        }));
    }
}
