/*
 * Home-screen model with no state of its own, which gets the video series list from the shared
 * ApiSession instance.
 */
package com.braratro.yycommunity.yyvideo.model;

import com.braratro.yycommunity.yyvideo.bean.VideoListItem;
import com.braratro.yycommunity.yyvideo.contract.VideoHomeContract;
import com.braratro.yycommunity.yyvideo.network.ApiSession;
import com.braratro.yycommunity.yyvideo.network.BaseResponse;

import java.util.List;

import rx.Observable;

public class VideoHomeModel implements VideoHomeContract.Model {
    @Override
    public Observable<BaseResponse<List<VideoListItem>>> requestVideoSeriesList(int page, int size) {
        return ApiSession.INSTANCE.requestVideoSeriesList();
    }
}
