/*
 * Sets out the series screen's MVP roles. The presenter builds the list adapter from a Context and
 * loads pages of videos for one category id through the model. The view is given the loaded items,
 * play requests for a chosen video, or error messages.
 */
package com.braratro.yycommunity.yyvideo.contract;

import android.content.Context;

import com.aspsine.irecyclerview.universaladapter.recyclerview.CommonRecycleViewAdapter;
import com.braratro.yycommunity.common.base.BaseModel;
import com.braratro.yycommunity.common.base.BasePresenter;
import com.braratro.yycommunity.common.base.IBaseView;
import com.braratro.yycommunity.yyvideo.bean.LongVideoBean;
import com.braratro.yycommunity.yyvideo.bean.VideoListItem;
import com.braratro.yycommunity.yyvideo.network.BaseResponse;

import java.util.List;

import rx.Observable;

public interface VideoSeriesContract {

    abstract class Presenter extends BasePresenter<View, Model> {
        /**
         * The presenter, not the view, creates the adapter, so the code that binds list rows and
         * handles taps that lead to playVideo sits on the presenter side.
         */
        public abstract CommonRecycleViewAdapter<VideoListItem> createAdapter(Context context);

        public abstract void getVideoList(int page, int size, String cateId);
    }

    interface View extends IBaseView {
        void returnVideoSeriesList(List<VideoListItem> result);

        void playVideo(LongVideoBean currentBean);

        void onError(String errMsg);
    }

    interface Model extends BaseModel {
        Observable<BaseResponse<List<VideoListItem>>> requestVideoList(int page, int size, String cateId);
    }
}
