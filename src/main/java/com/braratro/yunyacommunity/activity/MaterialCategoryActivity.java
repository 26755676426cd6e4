/*
 * Hosts a MaterialFragment for one vendor and type, which launch passes in as intent extras, under
 * a title bar whose right icon is swapped for a search icon. onCreate binds the views and then
 * builds the fragment. The back button finishes the activity, and the search icon opens
 * GuideSearchActivity with the same type and vendor id.
 */
package com.braratro.yunyacommunity.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.braratro.yunyacommunity.R;
import com.braratro.yunyacommunity.fragment.MaterialFragment;

public class MaterialCategoryActivity extends CommBaseActivity{

    @BindView(R.id.head_title)
    TextView headTitle;
    @BindView(R.id.iv_my_message)
    ImageView ivMyMessage;

    /**
     * Both come from the extras written by launch, and type is 0 when its extra is missing.
     */
    private String venderId;
    private int type;
    private MaterialFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_material_category);
        // Binding must come before init, because init writes to headTitle and ivMyMessage.
        ButterKnife.bind(this);
        init();
    }
    private void init() {
        venderId = getIntent().getStringExtra("vender_id");
        type = getIntent().getIntExtra("type",0);
        headTitle.setText("材料");
        ivMyMessage.setImageResource(R.mipmap.icon_search_index);
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        fragment = MaterialFragment.newInstance(type,venderId);
        fragment.setUserVisibleHint(true);
        // Replace, so that a fragment restored after a rotation does not stay under the new one.
        transaction.replace(R.id.fragemt_container,fragment);
        // Allowing state loss avoids an exception if state was already saved, at the cost of the
        // replace possibly not being restored.
        transaction.commitAllowingStateLoss();
    }
    @OnClick({R.id.tv_back,R.id.iv_my_message})
    public void onClick(View v){
        switch (v.getId()){
            case R.id.tv_back:
                finish();
                break;
            // This id is the right-hand icon, which init changed to a search icon, so a tap starts
            // a guide search with the same type and vendor id.
            case R.id.iv_my_message:
                GuideSearchActivity.launchGuideSearchActivity(this, type,GuideSearchActivity.SEARCH_GUIDE,0,venderId);
                break;
        }
    }
    /**
     * The extra keys written here must match the ones read in init.
     */
    public static void launch(Context context,String venderId,int type){
        Intent intent = new Intent(context,MaterialCategoryActivity.class);
        intent.putExtra("vender_id",venderId);
        intent.putExtra("type",type);
        context.startActivity(intent);
    }
}
