/*
 * The enum's single constant builds one OkHttp client and one Retrofit ApiService when first used.
 * Every request method calls the service and passes the result through onMain. The returned
 * Observables send nothing until they are subscribed, and replies arrive on the main thread. Three
 * methods return BaseResponse while requestSts returns the common YResponse, so their success
 * checks differ.
 */
package com.braratro.yycommunity.yyvideo.network;

import com.braratro.yycommunity.common.baseapp.BaseApplication;
import com.braratro.yycommunity.common.commonutils.SPUtils;
import com.braratro.yycommunity.common.network.YResponse;
import com.braratro.yycommunity.yyvideo.R;
import com.braratro.yycommunity.yyvideo.bean.LongVideoStsBean;
import com.braratro.yycommunity.yyvideo.bean.PlayInfoBean;
import com.braratro.yycommunity.yyvideo.bean.VideoListItem;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The video API: ApiService on the service host (string service_host), every request carrying
 * the SessionToken header; work runs on the io scheduler, results arrive on the main thread.
 */
public enum ApiSession {
    /**
     * Enum singleton: the JVM creates it once, on first access, which needs
     * BaseApplication.onCreate to have run for the context and the token.
     */
    INSTANCE;

    private final ApiService apiService;

    ApiSession() {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        // The token is read again for each request, so a new login or clear()
                        // takes effect without rebuilding the client.
                        Request request = chain.request().newBuilder()
                                .header("SessionToken", SPUtils.getToken())
                                .build();
                        return chain.proceed(request);
                    }
                })
                .build();
        // Retrofit requires a base URL that ends in "/", so one is appended.
        apiService = new Retrofit.Builder()
                .baseUrl(BaseApplication.getAppContext().getString(R.string.service_host) + "/")
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(ApiService.class);
    }

    private <T> Observable<T> onMain(Observable<T> observable) {
        // subscribeOn puts the HTTP call on the io pool; observeOn delivers onNext and onError on
        // the main thread.
        return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The API lists all videos at once: page and size are not sent.
     */
    public Observable<BaseResponse<List<VideoListItem>>> requestVideoSeriesList() {
        return onMain(apiService.requestVideoSeriesList(SPUtils.getToken()));
    }

    public Observable<BaseResponse<List<VideoListItem>>> requestVideoList(int page, int size, String cateId) {
        return onMain(apiService.requestVideoList(SPUtils.getToken(), cateId));
    }

    public Observable<BaseResponse<List<PlayInfoBean>>> requestPlayInfo(String videoId) {
        return onMain(apiService.requestPlayInfo(SPUtils.getToken(), videoId));
    }

    /**
     * Posts an empty map. The reply uses the success/datas envelope, so OK here is success 0, not
     * status "0".
     */
    public Observable<YResponse<LongVideoStsBean>> requestSts() {
        return onMain(apiService.requestVideoSts(new HashMap<String, Object>()));
    }
}
