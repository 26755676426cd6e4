/*
 * Backs the player screen with two independent requests. requestSts fetches a LongVideoStsBean
 * wrapped in YResponse and treats a success code of 0 as OK; requestPlayInfo fetches a list of
 * PlayInfoBean and hands only the first entry to the view. Both report failures through
 * mView.onError with the same message prefix, and neither call waits on the other.
 */
package com.braratro.yycommunity.yyvideo.presenter;

import com.braratro.yycommunity.common.baserx.RxSubscriber;
import com.braratro.yycommunity.common.network.YResponse;
import com.braratro.yycommunity.yyvideo.bean.LongVideoStsBean;
import com.braratro.yycommunity.yyvideo.bean.PlayInfoBean;
import com.braratro.yycommunity.yyvideo.contract.VideoPlayerContract;
import com.braratro.yycommunity.yyvideo.network.BaseResponse;

import java.util.List;

public class VideoPlayerPresenter extends VideoPlayerContract.Presenter {

    @Override
    public void requestSts() {
        mRxManager.add(mModel.requestSts().subscribe(new RxSubscriber<YResponse<LongVideoStsBean>>(mContext, false) {

            @Override
            protected void _onNext(YResponse<LongVideoStsBean> longVideoStsBeanYResponse) {
                // YResponse signals success with getSuccess() == 0; any other value shows
                // getMessage() as the error.
                if (longVideoStsBeanYResponse.getSuccess() == 0) {
                    mView.returnVideoSts(longVideoStsBeanYResponse.getDatas());
                } else {
                    mView.onError("视频播放信息获取失败:" + longVideoStsBeanYResponse.getMessage());
                }
            }

            @Override
            protected void _onError(String message) {
                mView.onError("视频播放信息获取失败:" + message);
            }
        }));
    }

    @Override
    public void requestPlayInfo(String videoId) {
        mRxManager.add(mModel.requestPlayInfo(videoId).subscribe(new RxSubscriber<BaseResponse<List<PlayInfoBean>>>(mContext, false) {
            @Override
            protected void _onNext(BaseResponse<List<PlayInfoBean>> listItemBaseResponse) {
                // Needs status "0" and a non-empty list. Only element 0 is used, so with three
                // entries the other two are dropped. A "0" status with null or empty data still
                // goes to onError with getMsg().
                if (listItemBaseResponse.getStatus().equals("0") && listItemBaseResponse.getData() != null && !listItemBaseResponse.getData().isEmpty()) {
                    mView.returnPlayInfo(listItemBaseResponse.getData().get(0));
                } else {
                    mView.onError("视频播放信息获取失败：" + listItemBaseResponse.getMsg());
                }
            }

            @Override
            protected void _onError(String message) {
                mView.onError("视频播放信息获取失败：" + message);
            }
        }));
    }
}
