/*
 * Callback contract with three handleMessage overloads: raw Message, HttpResult envelope, or bare
 * payload.
 */
package com.braratro.yunyacommunity.network;

import android.os.Message;

public interface BaseHandler<T> {
    void handleMessage(Message msg);
    void handleMessage(HttpResult<T> msg);
    void handleMessage(T msg);
}
