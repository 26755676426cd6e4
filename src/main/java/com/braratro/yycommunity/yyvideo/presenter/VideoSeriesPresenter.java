/*
 * Loads the videos of one category and builds the RecyclerView adapter that renders them.
 * getVideoList passes data from a status-"0" response straight to the view. Any other status
 * reaches onError. The adapter binds each VideoListItem to the cover, title, duration and visitor
 * views of item_video_series_list. A tap on a row converts that item to a LongVideoBean and asks
 * the view to play it.
 */
package com.braratro.yycommunity.yyvideo.presenter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.aspsine.irecyclerview.universaladapter.ViewHolderHelper;
import com.aspsine.irecyclerview.universaladapter.recyclerview.CommonRecycleViewAdapter;
import com.braratro.yycommunity.common.baserx.RxSubscriber;
import com.braratro.yycommunity.common.commonutils.ImageUtils;
import com.braratro.yycommunity.yyvideo.R;
import com.braratro.yycommunity.yyvideo.bean.VideoListItem;
import com.braratro.yycommunity.yyvideo.contract.VideoSeriesContract;
import com.braratro.yycommunity.yyvideo.network.BaseResponse;
import com.braratro.yycommunity.yyvideo.utils.VideoBeanConvertUtil;

import java.util.List;

public class VideoSeriesPresenter extends VideoSeriesContract.Presenter {
    @Override
    public void getVideoList(int pageNum, int pageSize, String categoryID) {
        mRxManager.add(mModel.requestVideoList(pageNum, pageSize, categoryID).subscribe(new RxSubscriber<BaseResponse<List<VideoListItem>>>(mContext, false) {
            @Override
            protected void _onNext(BaseResponse<List<VideoListItem>> response) {
                // Unlike the home presenter, data is passed through unchecked, so the view can
                // receive a null or empty list.
                if (response.getStatus().equals("0")) {
                    mView.returnVideoSeriesList(response.getData());
                } else {
                    mView.onError("视频列表获取失败:" + response.getMsg());
                }
            }

            @Override
            protected void _onError(String message) {
                mView.onError("视频列表获取失败:" + message);
            }
        }));
    }

    @Override
    public CommonRecycleViewAdapter<VideoListItem> createAdapter(Context context) {
        // The anonymous adapter reads mView at click time, so taps reach whichever view the
        // presenter holds then.
        return new CommonRecycleViewAdapter<VideoListItem>(context, R.layout.item_video_series_list) {
            @Override
            public void convert(ViewHolderHelper helper, final VideoListItem videoListItem) {
                ImageView iv_video_series_cover = helper.getView(R.id.iv_video_series_cover);
                TextView tv_video_series_title = helper.getView(R.id.tv_video_series_title);
                TextView tv_video_series_time = helper.getView(R.id.tv_video_series_time);
                TextView tv_video_series_visitors = helper.getView(R.id.tv_video_series_visitors);

                ImageUtils.loadImg(iv_video_series_cover, videoListItem.getCoverURL(), R.drawable.icon_img_place_holder);
                // The title is shown with its suffix removed by dropTitleSuffix, and the duration
                // as minutes from durationToMinutes.
                tv_video_series_title.setText(VideoBeanConvertUtil.dropTitleSuffix(videoListItem.getTitle()));
                tv_video_series_time.setText(VideoBeanConvertUtil.durationToMinutes(videoListItem.getDuration()));
                // The visitor count always shows "0"; no field of the item is read for it.
                tv_video_series_visitors.setText("0");

                // convert runs on every bind, so a recycled row's listener is replaced and always
                // plays the item last bound to it.
                helper.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mView.playVideo(VideoBeanConvertUtil.commonToLongVideoBean(videoListItem));
                    }
                });
            }
        };
    }
}
