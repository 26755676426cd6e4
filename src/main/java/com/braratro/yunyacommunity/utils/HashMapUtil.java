/*
 * Prepares request parameters: it signs the caller's map, then adds client fields to that same
 * map, which it mutates and returns.
 */
package com.braratro.yunyacommunity.utils;

import android.content.Context;
import android.text.TextUtils;

import com.braratro.yycommunity.common.commonutils.SPUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class HashMapUtil {
    public static HashMap<String, Object> getPostMap(HashMap<String, Object> data, Context context, int isToken) {
        StringBuilder signStrBuilder = new StringBuilder();

        List<String> keyList = new ArrayList<>();
        for (String key : data.keySet()) {
            keyList.add(key);
        }
        // Keys are sorted in natural String order so the signed text does not depend on HashMap
        // order; {b=2, a=1} signs "~!@a=1&b=2@!~".
        Collections.sort(keyList);
        signStrBuilder.append("~!@");
        for (int i = 0; i < keyList.size(); i++) {
            Object value = data.get(keyList.get(i));
            // Entries whose value is null are left out of the signed text but stay in the map.
            if (value != null) {
                signStrBuilder
                        .append(keyList.get(i)).append("=")
                        .append(value);
                if(i < keyList.size() -1) {
                    signStrBuilder.append("&");
                }
            }
        }
        signStrBuilder.append("@!~");
        // token, version, devicetype and deviceid are added after the signed text is built, so
        // they are not part of it; existing entries with these names are overwritten.
        if (!TextUtils.isEmpty(SPUtils.getToken()) && isToken == 1) {
            data.put("token", SPUtils.getToken());
        }
		data.put("version", MassUtil.getAppVersionName(context) + "(" + MassUtil.getAppVersionCode(context) + ")");
        data.put("devicetype", "3");
        data.put("deviceid", MassUtil.getDeviceId(context));
        data.put("sign", Md5Lock.md5(String.valueOf(signStrBuilder)));
        return data;
	}

}
