// Stand-in for the AMap location SDK's AMapLocation: a android.location.Location plus an error code
// (0 = a fix, 12 = no location permission or no location yet). Not the real SDK.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    private int mErrorCode;

    public AMapLocation(Location location) {
        super(location);
    }

    public AMapLocation(String provider, int errorCode) {
        super(provider);
        mErrorCode = errorCode;
    }

    public int getErrorCode() {
        return mErrorCode;
    }
}
