package com.braratro.yycommunity.yyvideo.network;

/**
 * Video API reply envelope {"status":"0","msg":..,"data":..}; status "0" means OK.
 */
public class BaseResponse<T> {
    private String status;
    private String msg;
    private T data;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
