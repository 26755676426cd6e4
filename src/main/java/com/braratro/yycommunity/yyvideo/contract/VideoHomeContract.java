/*
 * Sets out the home screen's MVP roles: the presenter fetches one page of video series, the model
 * supplies the network Observable and the view receives the result or an error.
 */
package com.braratro.yycommunity.yyvideo.contract;

import com.braratro.yycommunity.common.base.BaseModel;
import com.braratro.yycommunity.common.base.BasePresenter;
import com.braratro.yycommunity.common.base.IBaseView;
import com.braratro.yycommunity.yyvideo.bean.VideoListItem;
import com.braratro.yycommunity.yyvideo.bean.VideoSeriesBean;
import com.braratro.yycommunity.yyvideo.network.BaseResponse;

import java.util.List;

import rx.Observable;

public interface VideoHomeContract {

    abstract class Presenter extends BasePresenter<View, Model> {
        /**
         * The model yields VideoListItem lists while the view expects VideoSeriesBean lists, so
         * the implementation has to convert between the two.
         */
        public abstract void getVideoSeriesList(int page, int size);
    }

    interface View extends IBaseView {
        void returnVideoSeriesList(List<VideoSeriesBean> result);

        void onError(String errMsg);

        void onNoAuthority();//无权限
    }

    interface Model extends BaseModel {
        Observable<BaseResponse<List<VideoListItem>>> requestVideoSeriesList(int page, int size);
    }
}
