/*
 * Loads the home video list and turns it into the series list the view shows. A response counts as
 * good only with status "0"; its items are each converted to a LongVideoBean, then the whole list
 * goes through VideoBeanConvertUtil.commonVideoListToSeries, and the result is handed to
 * returnVideoSeriesList. Failures go to mView.onError with a prefixed message, except an error
 * message equal to "406", which calls onNoAuthority instead. Each subscription is added to
 * mRxManager.
 */
package com.braratro.yycommunity.yyvideo.presenter;

import android.util.Log;

import com.braratro.yycommunity.common.baserx.RxSubscriber;
import com.braratro.yycommunity.yyvideo.bean.LongVideoBean;
import com.braratro.yycommunity.yyvideo.bean.VideoListItem;
import com.braratro.yycommunity.yyvideo.bean.VideoSeriesBean;
import com.braratro.yycommunity.yyvideo.contract.VideoHomeContract;
import com.braratro.yycommunity.yyvideo.network.BaseResponse;
import com.braratro.yycommunity.yyvideo.utils.VideoBeanConvertUtil;

import java.util.ArrayList;
import java.util.List;

public class VideoHomePresenter extends VideoHomeContract.Presenter {

    /**
     * Compared for equality with the message passed to _onError; a match shows the no-authority
     * page instead of a toast.
     */
    private static final String VIDEO_NO_AUTHORITY_CODE = "406";

    public VideoHomePresenter() {
    }

    @Override
    public void getVideoSeriesList(int pageNum, int pageSize) {
        mRxManager.add(mModel.requestVideoSeriesList(pageNum, pageSize).subscribe(new RxSubscriber<BaseResponse<List<VideoListItem>>>(mContext, false) {
            @Override
            protected void _onNext(BaseResponse<List<VideoListItem>> response) {
                // Any status other than "0" is a failure, even when data is present; getStatus()
                // must be non-null here or equals throws.
                if (!response.getStatus().equals("0")) {
                    mView.onError("视频列表获取失败:" + response.getMsg());
                    return;
                }

                // A null or empty list reaches the view as an empty list, which ends the refresh.
                if (response.getData() == null || response.getData().size() <= 0) {
                    mView.returnVideoSeriesList(new ArrayList<VideoSeriesBean>());
                    return;
                }

                mView.returnVideoSeriesList(getVideoSeriesList(response.getData()));
            }

            @Override
            protected void _onError(String message) {
                // Only an exact "406" message takes this branch; every other message is shown as a
                // failure toast.
                if (message.equals(VIDEO_NO_AUTHORITY_CODE)) {
                    mView.onNoAuthority();
                    return;
                }
                mView.onError("视频列表获取失败:" + message);
            }
        }));
    }

    /**
     * 转换成界面需要的实体
     */
    private List<VideoSeriesBean> getVideoSeriesList(List<VideoListItem> commonList) {
        // Conversion keeps the server order: each item becomes a LongVideoBean, then the flat list
        // is passed in one call to commonVideoListToSeries.
        List<LongVideoBean> videoList = new ArrayList<>();
        for (VideoListItem common : commonList) {
            LongVideoBean longVideoBean = VideoBeanConvertUtil.commonToLongVideoBean(common);
            videoList.add(longVideoBean);
        }

        Log.e("devlog","pause");
        return VideoBeanConvertUtil.commonVideoListToSeries(videoList);
    }
}
