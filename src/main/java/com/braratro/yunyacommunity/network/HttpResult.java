/*
 * Common envelope Gson fills from each server reply by field name; datas carries the payload typed
 * by T.
 */
package com.braratro.yunyacommunity.network;

import com.braratro.yunyacommunity.bean.UpdateInfoBean;

import java.io.Serializable;

/**
 * 公用参数
 * @param <T>
 */
public class HttpResult<T> implements Serializable {
    /**
     * TStringRequest checks this for session and version codes and sets 1 for local failures.
     */
    public int success;
    public String message;
    public UpdateInfoBean[] updateinfo;
    public int count;//总数
    public int ispassed;//检测状态
    public T datas;
}
