/*
 * Lets a screen extend this class to ask, on its first onResume, for whichever location
 * permissions are still missing.
 */
package com.braratro.yunyacommunity.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks, once per screen, for the location permissions not yet granted (the home feed's location).
 */
public class CheckPermissionsActivity extends CommBaseActivity {
    private static final int PERMISSION_REQUEST_CODE = 0;

    private String[] needPermissions = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    private boolean isNeedCheck = true;

    @Override
    protected void onResume() {
        super.onResume();
        if (isNeedCheck) {
            // The flag is cleared before asking because the permission dialog pauses and resumes
            // the screen; without this, every resume would ask again.
            isNeedCheck = false;
            List<String> denied = new ArrayList<String>();
            for (String permission : needPermissions) {
                if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                    denied.add(permission);
                }
            }
            // When both permissions are already granted no request is made; otherwise only the
            // missing ones are asked for, under request code 0.
            if (!denied.isEmpty()) {
                ActivityCompat.requestPermissions(this, denied.toArray(new String[denied.size()]), PERMISSION_REQUEST_CODE);
            }
        }
    }
}
