/*
 * Series model with no state of its own, which passes page, size and category id on to
 * ApiSession's video list request.
 */
package com.braratro.yycommunity.yyvideo.model;

import com.braratro.yycommunity.yyvideo.bean.VideoListItem;
import com.braratro.yycommunity.yyvideo.contract.VideoSeriesContract;
import com.braratro.yycommunity.yyvideo.network.ApiSession;
import com.braratro.yycommunity.yyvideo.network.BaseResponse;

import java.util.List;

import rx.Observable;

public class VideoSeriesModel implements VideoSeriesContract.Model {
    @Override
    public Observable<BaseResponse<List<VideoListItem>>> requestVideoList(int page, int size, String cateId) {
        return ApiSession.INSTANCE.requestVideoList(page, size, cateId);
    }
}
