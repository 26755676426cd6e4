// Stand-in for the AMap location SDK's AMapLocationClient: takes its fixes from the device's own location
// service (android.location.LocationManager, GPS and network providers): on start the last known fix (or
// error 12 when there is no permission or no fix yet), then every update. All reach the listener on the
// main thread. Not the real SDK.
package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {

    /** No location permission, or no fix yet. */
    private static final int NO_LOCATION = 12;

    private final Context mContext;
    private final LocationManager mLocationManager;
    /**
     * A default option here has interval 0, so updates come as often as the providers give them,
     * unlike the SDK, whose default interval is 2000 ms.
     */
    private AMapLocationClientOption mOption = new AMapLocationClientOption();
    private AMapLocationListener mListener;
    private boolean mStarted;

    private final LocationListener mUpdates = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            report(new AMapLocation(location));
            if (mOption.onceLocation) {
                stopLocation();
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public AMapLocationClient(Context context) {
        mContext = context.getApplicationContext();
        mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationOption(AMapLocationClientOption option) {
        mOption = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        mListener = listener;
    }

    public boolean isStarted() {
        return mStarted;
    }

    @SuppressWarnings("MissingPermission")
    public void startLocation() {
        mStarted = true;
        if (mContext.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && mContext.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            post(new AMapLocation("", NO_LOCATION));
            return;
        }
        String first = mOption.gpsFirst ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        String second = mOption.gpsFirst ? LocationManager.NETWORK_PROVIDER : LocationManager.GPS_PROVIDER;
        Location last = null;
        for (String provider : new String[]{first, second}) {
            if (!mLocationManager.getAllProviders().contains(provider)) {
                continue;
            }
            if (last == null) {
                last = mLocationManager.getLastKnownLocation(provider);
            }
            mLocationManager.requestLocationUpdates(provider, mOption.interval, 0, mUpdates, Looper.getMainLooper());
        }
        post(last != null ? new AMapLocation(last)
                : new AMapLocation("", NO_LOCATION));
        // onceLocationLatest is never read, so a once request can end on a stale cached fix,
        // unlike the SDK, which with that option waits for a fresh one.
        if (last != null && mOption.onceLocation) {
            stopLocation();
        }
    }

    public void stopLocation() {
        mStarted = false;
        mLocationManager.removeUpdates(mUpdates);
    }

    public void onDestroy() {
        stopLocation();
        mListener = null;
    }

    private void post(final AMapLocation location) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                report(location);
            }
        });
    }

    private void report(AMapLocation location) {
        if (mListener != null) {
            mListener.onLocationChanged(location);
        }
    }
}
