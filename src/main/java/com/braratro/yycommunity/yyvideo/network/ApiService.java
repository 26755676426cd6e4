package com.braratro.yycommunity.yyvideo.network;

import com.braratro.yycommunity.common.network.YResponse;
import com.braratro.yycommunity.yyvideo.bean.LongVideoStsBean;
import com.braratro.yycommunity.yyvideo.bean.PlayInfoBean;
import com.braratro.yycommunity.yyvideo.bean.VideoListItem;

import java.util.HashMap;
import java.util.List;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;

import rx.Observable;

/**
 * 视频 接口
 */
public interface ApiService {

    /**
     * These GET calls send the session token in the SessionToken header and wrap their results in
     * BaseResponse, whose status is a string.
     */
    @GET("vod/list/all")
    Observable<BaseResponse<List<VideoListItem>>> requestVideoSeriesList(@Header("SessionToken") String token);

    @GET("vod/list/{cateid}")
    Observable<BaseResponse<List<VideoListItem>>> requestVideoList(@Header("SessionToken") String token,
                                                              @Path("cateid") String cateId);

    @GET("vod/playinfo/{videoId}")
    Observable<BaseResponse<List<PlayInfoBean>>> requestPlayInfo(@Header("SessionToken") String token,
                                                            @Path("videoId") String videoId);

    /**
     * Unlike the GET calls, this one posts its params as form fields with no token header, and its
     * result comes back as YResponse rather than BaseResponse. It posts to the base URL itself
     * ("."; Retrofit refuses an empty path).
     */
    @FormUrlEncoded
    @POST(".")
    Observable<YResponse<LongVideoStsBean>> requestVideoSts(@FieldMap HashMap<String, Object> params);

}
