/*
 * A static about screen: onCreate fills in the app name from the string resource and a version
 * line built from MassUtil.getAppVersionName, and the back text view closes the screen. Callers
 * open it through launchAboutActivity.
 */
package com.braratro.yunyacommunity.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.braratro.yunyacommunity.R;
import com.braratro.yunyacommunity.utils.MassUtil;

/**
 * Shows the app's name and version.
 */
public class AboutActivity extends CommBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        TextView tv_back = findViewById(R.id.tv_back);
        TextView tv_name = findViewById(R.id.tv_about_app_name);
        TextView tv_version = findViewById(R.id.tv_about_version);

        tv_name.setText(R.string.app_name);
        // The prefix goes before whatever version name MassUtil returns, so the line reads the
        // prefix, a space, then the name.
        tv_version.setText("版本 " + MassUtil.getAppVersionName(this));
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    public static void launchAboutActivity(Context context) {
        context.startActivity(new Intent(context, AboutActivity.class));
    }
}
