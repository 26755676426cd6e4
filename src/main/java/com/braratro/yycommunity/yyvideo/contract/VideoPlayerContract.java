/*
 * Sets out the player screen's MVP roles. The presenter asks for STS credentials and for a video's
 * play info, and the view is given each result or an error message.
 */
package com.braratro.yycommunity.yyvideo.contract;

import com.braratro.yycommunity.common.base.BaseModel;
import com.braratro.yycommunity.common.base.BasePresenter;
import com.braratro.yycommunity.common.base.IBaseView;
import com.braratro.yycommunity.common.network.YResponse;
import com.braratro.yycommunity.yyvideo.bean.LongVideoStsBean;
import com.braratro.yycommunity.yyvideo.bean.PlayInfoBean;
import com.braratro.yycommunity.yyvideo.network.BaseResponse;

import java.util.List;

import rx.Observable;

public interface VideoPlayerContract {

    abstract class Presenter extends BasePresenter<View, Model> {
        public abstract void requestSts();

        public abstract void requestPlayInfo(String videoId);
    }

    interface View extends IBaseView {
        void onError(String errMsg);

        void returnVideoSts(LongVideoStsBean stsBean);

        void returnPlayInfo(PlayInfoBean playInfoBean);
    }

    interface Model extends BaseModel {
        /**
         * STS credentials come wrapped in YResponse, while play info uses this module's
         * BaseResponse.
         */
        Observable<YResponse<LongVideoStsBean>> requestSts();

        /**
         * The model returns a list of play info entries, but the view's returnPlayInfo takes a
         * single PlayInfoBean, so the presenter has to pick one.
         */
        Observable<BaseResponse<List<PlayInfoBean>>> requestPlayInfo(String VideoId);
    }
}
