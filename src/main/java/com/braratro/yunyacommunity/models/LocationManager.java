/*
 * Wraps an AMap location client that, once started, keeps reporting fixes and stores each usable
 * latitude and longitude through SPUtils. The client is created lazily by startLocation and can be
 * paused with stopLocation and started again. destroyLocation releases it and drops the reference,
 * so the next startLocation builds a new one with the same options and listener.
 */
package com.braratro.yunyacommunity.models;

import android.content.Context;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.braratro.yunyacommunity.utils.YYLog;
import com.braratro.yycommunity.common.commonutils.SPUtils;

public class LocationManager {

    private AMapLocationClient locationClient;
    private Context mContext;

    public LocationManager(Context cxt) {
        this.mContext = cxt;
    }

    public void startLocation(){
        // Builds the client on the first call or after destroyLocation, so startLocation never
        // works on a null client.
        if (null == locationClient){
            initLocation();
        }
        // Skips the start when the client is already running, so repeated calls don't start it
        // twice.
        if (!locationClient.isStarted()){
            locationClient.startLocation();
        }
    }

    private void initLocation(){
        locationClient = new AMapLocationClient(mContext);
        locationClient.setLocationOption(getDefaultOption());
        locationClient.setLocationListener(locationListener);
    }

    public void stopLocation() {
        if (null != locationClient && locationClient.isStarted()) {
            locationClient.stopLocation();
        }
    }

    public void destroyLocation() {
        if (null != locationClient) {
            locationClient.onDestroy();
            locationClient = null;
        }
    }

    private AMapLocationClientOption getDefaultOption() {
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        // High-accuracy mode preferring GPS, with address info requested and continuous updates at
        // the 5000 interval rather than a single fix.
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mOption.setGpsFirst(true);
        mOption.setHttpTimeOut(30000);
        mOption.setInterval(5000);
        mOption.setNeedAddress(true);
        mOption.setOnceLocation(false);
        mOption.setOnceLocationLatest(false);
        return mOption;
    }

    AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            if (null != aMapLocation) {
                if (aMapLocation.getErrorCode() == 0) {
                    // Saves only when both coordinates are non-zero; a result with either one at 0
                    // is skipped.
                    if (aMapLocation.getLatitude()!= 0 && aMapLocation.getLongitude() != 0) {
                        SPUtils.saveLastLat(aMapLocation.getLatitude());
                        SPUtils.saveLastLon(aMapLocation.getLongitude());
                        YYLog.e("mwj","Latitude:" + aMapLocation.getLatitude() + "---Longitude:" + aMapLocation.getLongitude());
                    }
                } else {
                    YYLog.e("mwj", "定位返回错误码：" + aMapLocation.getErrorCode());
                }
            } else {
                // A null location is the only case shown to the user; error codes are only logged.
                Toast.makeText(mContext, "定位失败", Toast.LENGTH_SHORT).show();
            }
        }
    };
}
