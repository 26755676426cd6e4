/*
 * Volley string request that either hands its body to ordinary Volley listeners or routes it into
 * the app's own callbacks. Constructors taking listeners keep IS_CALLBACK true; the others set it
 * false, and then both success and failure pass through Handler_CallbackByHandler. That method
 * turns the body into an HttpResult via Gson and a runtime-built generic type, or posts the raw
 * string to an Android Handler. Errors are rewritten as envelope JSON so callers see one format
 * for both outcomes.
 */
package com.braratro.yunyacommunity.network;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.braratro.yunyacommunity.application.MyApplication;
import com.braratro.yunyacommunity.application.YYGReceiveBroadCast;
import com.braratro.yunyacommunity.utils.ActivityCollector;
import com.braratro.yunyacommunity.utils.YYLog;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TStringRequest<T> extends StringRequest {

    /**
     * GET constructors keep this empty map; POST constructors replace it with the caller's map,
     * which getParams checks for null.
     */
    private Map<String, Object> mParams = new HashMap<String, Object>();
	private Class<T> clazz;
	private HandlerEvent<T> handlerEvent;
	/**
	 * true only for the two constructors that take Volley listeners; false routes replies and
	 * errors into Handler_CallbackByHandler.
	 */
	private boolean IS_CALLBACK = true;
	/**
	 * Stays -1 unless a Handler-style constructor sets it; used as Message.what for fromHandler.
	 */
	private int command = -1;
	private Handler fromHandler;

	public TStringRequest(String HOST,String SOAP_PROTOCOL,  Response.Listener<String> listner,
			Response.ErrorListener errListener) {
		// HOST and SOAP_PROTOCOL are joined with '?', so SOAP_PROTOCOL must already be an encoded
		// query string such as a=1&b=2.
		super(Method.GET,HOST + "?" + SOAP_PROTOCOL, listner,errListener);
		setShouldCache(false);// 设置是否缓存
	}
    public TStringRequest(String HOST,String SOAP_PROTOCOL, HandlerEvent<T> handlerEvent, int command) {
        // Null listeners are never reached: with IS_CALLBACK false the overridden deliverResponse
        // and deliverError do not call super.
        super(Method.GET,HOST + "?" + SOAP_PROTOCOL, null,null);
        this.handlerEvent = handlerEvent;
        this.IS_CALLBACK = false;
        this.command = command;
        setShouldCache(false);// 设置是否缓存
    }
    public TStringRequest(String url, Map<String, Object> params, Handler fromHandler, int command) {
        super(Method.POST, url, null, null);
        YYLog.e("mwj","请求地址:"+url);
        this.fromHandler = fromHandler;
        this.mParams = params;
        this.command = command;
        this.IS_CALLBACK = false;
    }
	public TStringRequest(String url, Map<String, Object> params, Response.Listener<String> listner,
			Response.ErrorListener errListener) {
		super(Method.POST, url, listner, errListener);
		this.mParams = params;
		setShouldCache(false);// 设置是否缓存
	}
	public TStringRequest(String url, Map<String, Object> params, HandlerEvent<T> handlerEvent, Class<T> classOfT) {
		super(Method.POST, url, null, null);
		YYLog.e("mwj","请求地址:"+url);
		this.handlerEvent = handlerEvent;
        this.mParams = params;
        this.IS_CALLBACK = false;
        // clazz later sets the type of HttpResult.datas; left null, datas is read as an ArrayList.
        this.clazz=classOfT;
		setShouldCache(false);// 设置是否缓存
	}
    @Override
    public Map<String, String> getParams() throws AuthFailureError {
        if (mParams != null) {
            YYLog.e("mwj","params;"+mParams.keySet());
            // Volley sends Strings: a String goes as it is, any other value as its JSON.
            Map<String, String> params = new HashMap<String, String>();
            // E.g. an Integer 2 is sent as "2", a String a stays "a", and a List of 1 and 2
            // becomes "[1,2]".
            for (Map.Entry<String, Object> e : mParams.entrySet()) params.put(e.getKey(), e.getValue() instanceof String ? (String) e.getValue() : new Gson().toJson(e.getValue()));
            return params;
        }else{
            YYLog.e("mwj","params_null;"+super.getParams().toString());
            return super.getParams();
        }
    }
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
        return headers;
    }
    @Override
    protected void deliverResponse(String response) {
        if (!IS_CALLBACK) {
            Handler_CallbackByHandler(response);
        }else {
            super.deliverResponse(response);
        }
    }

    @Override
    public void deliverError(VolleyError error) {
        /**
         * error==com.android.volley.TimeoutError
         * error==com.android.volley.NoConnectionError
         */
        YYLog.e("mwj",error+"error");
        // Fallback bodies use success 1 so callers read local failures like a failing server
        // reply; a NoConnectionError swaps in the no-network message.
        String msg="{\"success\":1,\"message\":\"数据异常\",\"sessiontoken\":null,\"count\":0}";
        if(String.valueOf(error).contains("NoConnectionError")){
            msg="{\"success\":1,\"message\":\"网络不可用\",\"sessiontoken\":null,\"count\":0}";
        }
        if (!IS_CALLBACK) {
            // With a network response the HTTP status becomes success, e.g. a 500 reply gives
            // success 500, and the error's text becomes message; errors without one, such as a
            // timeout, send msg.
            Handler_CallbackByHandler(error.networkResponse!=null?
                    "{\"success\":"+(TextUtils.isEmpty(String.valueOf(error))? "":error.networkResponse.statusCode)+",\"message\":\""+(!TextUtils.isEmpty(String.valueOf(error))? error.toString():"")+"\",\"sessiontoken\":null,\"count\":0}":msg);
        }else {
            super.deliverError(error);
        }
    }
    public void Handler_CallbackByHandler(String obj) {
        YYLog.e("mwj","Handler_CallbackByHandler:"+obj);
        // An empty body is turned into a failure envelope so the Gson parse below still yields an
        // HttpResult.
        if(obj==null||obj.isEmpty())
            obj="{\"success\":1,\"message\":\"数据异常,请重试\",\"sessiontoken\":null,\"count\":0}";
        if (handlerEvent != null) {
            try {
                ParameterizedType type;
                if (clazz==null){
                    type = type(HttpResult.class, ArrayList.class);
                }else {
                    type = type(HttpResult.class, clazz);
                }
                HttpResult<T> bean = new Gson().fromJson(obj, type);
                // For these codes the caller's handlerEvent is not called: a toast appears and an
                // explicit broadcast of type LOGIN carrying the raw body goes to
                // YYGReceiveBroadCast; -2 takes the same route with type UPDATE.
                if(bean.success==-34||bean.success==-9||bean.success==-1||bean.success==-4) {
                    Toast.makeText(MyApplication.getInstance().getContext(),"登录凭证已过期，请重新登录",Toast.LENGTH_SHORT).show();
                    Intent logoutIntent=new Intent("com.braratro.yunyacommunity.application.USER_ACTION");
                    logoutIntent.putExtra("type",YYGReceiveBroadCast.LOGIN);
                    logoutIntent.putExtra("data",obj);
                    // The first activity in ActivityCollector.activities supplies the package for
                    // the explicit component.
                    logoutIntent.setComponent(new ComponentName(ActivityCollector.activities.getFirst(),YYGReceiveBroadCast.class));
                    MyApplication.getInstance().sendBroadcast(logoutIntent);
                }else if(bean.success==-2){
                    Toast.makeText(MyApplication.getInstance().getContext(),"当前App不是最新版本，请更新至最新版本",Toast.LENGTH_SHORT).show();
                    Intent updateIntent=new Intent("com.braratro.yunyacommunity.application.USER_ACTION");
                    updateIntent.putExtra("type",YYGReceiveBroadCast.UPDATE);
                    updateIntent.putExtra("data",obj);
                    updateIntent.setComponent(new ComponentName(ActivityCollector.activities.getFirst(),YYGReceiveBroadCast.class));
                    MyApplication.getInstance().sendBroadcast(updateIntent);
                }else {
                    handlerEvent.sendData(bean);
                }
            } catch (Exception e) {
                YYLog.e("mwj","parse error:"+e.toString());
                e.printStackTrace();
                HttpResult<T> bean=new HttpResult<T>();
                bean.success=1;
                bean.message="数据异常,请重试";
                handlerEvent.sendData(bean);
            }
        } else if (fromHandler != null) {
            Message msg = fromHandler.obtainMessage();
            msg.what = command;
            msg.obj = obj;
            msg.sendToTarget();
        }
    }
    /**
     * Gson needs the full generic type, which erasure removes from T at runtime; e.g.
     * type(HttpResult.class, clazz) stands for HttpResult<clazz>, so datas is read as clazz. Owner
     * type is null since HttpResult is a top-level class.
     */
    public static ParameterizedType type(final Class raw, final Type... args) {
        return new ParameterizedType() {
            public Type getRawType() {
                return raw;
            }
            public Type[] getActualTypeArguments() {
                return args;
            }
            public Type getOwnerType() {
                return null;
            }
        };
    }
}
