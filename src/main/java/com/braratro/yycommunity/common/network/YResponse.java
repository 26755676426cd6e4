/*
 * Has no setters, so only a converter such as Gson, reading fields by reflection, fills it;
 * requestSts returns one.
 */
package com.braratro.yycommunity.common.network;

/**
 * Reply envelope {"success":0,"message":..,"datas":..}; success 0 means OK.
 */
public class YResponse<T> {
    private int success;
    private String message;
    private T datas;

    public int getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public T getDatas() {
        return datas;
    }
}
