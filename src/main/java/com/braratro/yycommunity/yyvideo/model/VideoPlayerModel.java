/*
 * Player model with no state of its own, which passes STS and play-info requests straight to the
 * shared ApiSession instance.
 */
package com.braratro.yycommunity.yyvideo.model;

import com.braratro.yycommunity.common.network.YResponse;
import com.braratro.yycommunity.yyvideo.bean.LongVideoStsBean;
import com.braratro.yycommunity.yyvideo.bean.PlayInfoBean;
import com.braratro.yycommunity.yyvideo.contract.VideoPlayerContract;
import com.braratro.yycommunity.yyvideo.network.ApiSession;
import com.braratro.yycommunity.yyvideo.network.BaseResponse;

import java.util.List;

import rx.Observable;

public class VideoPlayerModel implements VideoPlayerContract.Model {
    @Override
    public Observable<YResponse<LongVideoStsBean>> requestSts() {
        return ApiSession.INSTANCE.requestSts();
    }

    @Override
    public Observable<BaseResponse<List<PlayInfoBean>>> requestPlayInfo(String VideoId) {
        // The video id goes through unchanged, and the response wraps a list of entries.
        return ApiSession.INSTANCE.requestPlayInfo(VideoId);
    }
}
