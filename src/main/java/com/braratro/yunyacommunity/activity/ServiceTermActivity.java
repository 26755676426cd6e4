/*
 * Shows either the service terms or the privacy text under two tabs, chosen first by the "tab"
 * extra and then by taps on the tab labels. Tab 1 selects the left label and the terms layout, and
 * any other value selects the right label and the privacy layout. setTab only restyles the labels,
 * so every caller also sets the two layouts' visibility to match.
 */
package com.braratro.yunyacommunity.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.braratro.yunyacommunity.R;
import com.zhy.autolayout.AutoRelativeLayout;

public class ServiceTermActivity extends CommBaseActivity implements View.OnClickListener {
    TextView tv_leftTab, tv_rightTab, tv_terms_back;
    AutoRelativeLayout layout_service_terms, layout_service_privacy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_terms);
        Intent intent = getIntent();
        // If the extra is missing, the value defaults to 1, the terms tab; a value of 2 or 3 would
        // both show privacy, because only 1 is tested.
        int tab = intent.getIntExtra("tab", 1);
        initView();
        setViewUp();
        // initView must already have run, because setTab and the visibility lines below use the
        // fields it binds.
        setTab(tab);
        if (tab == 1){
            layout_service_terms.setVisibility(View.VISIBLE);
            layout_service_privacy.setVisibility(View.GONE);
        }else {
            layout_service_terms.setVisibility(View.GONE);
            layout_service_privacy.setVisibility(View.VISIBLE);
        }
    }

    private void setViewUp() {
        tv_terms_back.setOnClickListener(this);
        tv_leftTab.setOnClickListener(this);
        tv_rightTab.setOnClickListener(this);
    }

    private void initView() {
        tv_leftTab = findViewById(R.id.tv_terms_leftTab);
        tv_rightTab = findViewById(R.id.tv_terms_rightTab);
        tv_terms_back = findViewById(R.id.tv_terms_back);
        layout_service_terms = findViewById(R.id.layout_service_terms);
        layout_service_privacy = findViewById(R.id.layout_service_privacy);
    }

    /**
     * Styles the two labels as a pair. Tab 1 gives the left label the selected background with
     * white text and the right label the unselected background with common_blue_bg text, and any
     * other value swaps them.
     */
    public void setTab(int tab) {
        tv_leftTab.setBackgroundDrawable(tab == 1 ? getResources().getDrawable(R.drawable.bg_left_select) : getResources().getDrawable(R.drawable.bg_left_unselect));
        tv_leftTab.setTextColor(tab==1?getResources().getColor(R.color.white):getResources().getColor(R.color.common_blue_bg));
        tv_rightTab.setBackgroundDrawable(tab != 1 ? getResources().getDrawable(R.drawable.bg_right_select) : getResources().getDrawable(R.drawable.bg_right_unselect));
        tv_rightTab.setTextColor(tab != 1?getResources().getColor(R.color.white):getResources().getColor(R.color.common_blue_bg));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_terms_back:
                this.finish();
                break;
            case R.id.tv_terms_leftTab:
                setTab(1);
                layout_service_terms.setVisibility(View.VISIBLE);
                layout_service_privacy.setVisibility(View.GONE);
                break;
            case R.id.tv_terms_rightTab:
                setTab(2);
                layout_service_terms.setVisibility(View.GONE);
                layout_service_privacy.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Passes tab as the "tab" extra that onCreate reads; pass 1 for the terms and any other value
     * for privacy.
     */
    public static void launchServiceTermActivity(Context context,int tab) {
        Intent intent = new Intent(context, ServiceTermActivity.class);
        intent.putExtra("tab",tab);
        context.startActivity(intent);
    }
}
