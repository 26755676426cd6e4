/*
 * A read-only screen that shows the coin count held in SPUtils, makes no network call and closes
 * on back; launchCoinDetailActivity opens it.
 */
package com.braratro.yunyacommunity.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.braratro.yunyacommunity.R;
import com.braratro.yycommunity.common.commonutils.SPUtils;

/**
 * Shows the logged-in user's gold coins as stored at login.
 */
public class CoinDetailActivity extends CommBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coin_detail);

        TextView tv_back = findViewById(R.id.tv_back);
        TextView tv_num = findViewById(R.id.tv_coin_detail_num);

        // The value is read once in onCreate, so the screen shows what SPUtils held when it
        // opened, not later changes.
        tv_num.setText(SPUtils.getGoldCoins());
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    public static void launchCoinDetailActivity(Context context) {
        context.startActivity(new Intent(context, CoinDetailActivity.class));
    }
}
