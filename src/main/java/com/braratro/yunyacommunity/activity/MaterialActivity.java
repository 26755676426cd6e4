/*
 * Shows the material or instrument catalogue as two swipeable tabs, one by category and one by
 * maker, both given the same type. The "type" extra picks the header text and the highlighted
 * bottom-bar entry, and the bottom bar and search icon navigate to other sections. Opening goes
 * through launch, which sends the material type to this class and the instrument type to its
 * subclass.
 */
package com.braratro.yunyacommunity.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.braratro.yunyacommunity.R;
import com.braratro.yunyacommunity.adapter.FragmentAdapter;
import com.braratro.yunyacommunity.fragment.MaterialFragment;
import com.braratro.yunyacommunity.fragment.VenderFragment;
import com.braratro.yunyacommunity.utils.NavUtils;
import com.braratro.yycommunity.common.commonutils.SPUtils;

import java.util.ArrayList;
import java.util.List;

/*
 * 功能描述: 材料库与器材库
 */
public class MaterialActivity extends CommBaseActivity {
    @BindView(R.id.head_title)
    TextView headTitle;
    @BindView(R.id.tv_material_unselected)
    TextView tvMaterialUnselected;
    @BindView(R.id.tv_instrument_unselected)
    TextView tvInstrumentUnselected;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    private FragmentAdapter mFragmentAdapter;
    private List<Fragment> fragmentList = new ArrayList<>();
    private MaterialFragment materialFragment;
    private VenderFragment venderFragment;
    /**
     * Guide type from the intent: MATERIAL_GUIDE, INSTRUMENT_GUIDE, or 0 when absent, in which
     * case no header text or selection is set but both fragments are still created.
     */
    private int type;
    /**
     * Tab titles matched by position to fragmentList: index 0 is by category, 1 is by maker.
     */
    private String[] titles = {"材料分类", "厂家分类"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_material);
        // Binding follows setContentView so the annotated views exist when initView uses them.
        ButterKnife.bind(this);
        initView();

    }

    private void initView() {
        type = getIntent().getIntExtra("type", 0);
        if (type == GuideSearchActivity.MATERIAL_GUIDE) {
            headTitle.setText("材料");
            tvMaterialUnselected.setSelected(true);
        } else if (type == GuideSearchActivity.INSTRUMENT_GUIDE) {
            headTitle.setText("器材");
            tvInstrumentUnselected.setSelected(true);
        }
        materialFragment = MaterialFragment.newInstance(type);
        venderFragment = VenderFragment.newInstance(type);

        // The add order fixes the tab order, which the search click relies on.
        fragmentList.add(materialFragment);
        fragmentList.add(venderFragment);

        mFragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), fragmentList, titles);

        viewPager.setAdapter(mFragmentAdapter);
        //将TabLayout和ViewPager关联起来
        tabLayout.setupWithViewPager(viewPager);

    }

    @OnClick({R.id.tv_comm_unselected, R.id.tv_instrument_unselected, R.id.tv_live_unselected, R.id.tv_material_unselected, R.id.tv_my_selected, R.id.iv_search})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_comm_unselected:
                CommunityActivity.launchCommunityActivity(this);
                break;
            case R.id.tv_instrument_unselected://器材
                // Tapping the current section does nothing; otherwise the instrument screen opens
                // through the inherited launch, which routes to MaterialActivityCopy.
                if (type != GuideSearchActivity.INSTRUMENT_GUIDE) {
                    MaterialActivityCopy.launch(this, GuideSearchActivity.INSTRUMENT_GUIDE);
                }
                break;
            case R.id.tv_live_unselected:
                NavUtils.navToVideoHome(this);
                break;
            case R.id.tv_material_unselected:
                if (type != GuideSearchActivity.MATERIAL_GUIDE) {
                    launch(this, GuideSearchActivity.MATERIAL_GUIDE);
                }
                break;
            case R.id.tv_my_selected:
                // Without a login the user goes to LoginActivity with FROM_OTHER, so backing out
                // of login just finishes it.
                if (SPUtils.isLogin()) {
                    MyActivity.launchMyActivity(this);
                } else {
                    Toast.makeText(this, "还没有登录，请先登录", Toast.LENGTH_SHORT).show();
                    LoginActivity.launchLoginActivity(this, LoginActivity.FROM_OTHER);
                }
                break;
            case R.id.iv_search:
                // The category sent is the tab position plus one: the category tab sends 1 and the
                // maker tab 2, along with 0 and an empty string.
                GuideSearchActivity.launchGuideSearchActivity(this, type, viewPager.getCurrentItem() + 1, 0, "");
                break;
        }
    }

    public static void launch(Context context, int type) {
        // Types other than the two guides start nothing.
        if (type == GuideSearchActivity.MATERIAL_GUIDE) {
            Intent intent = new Intent(context, MaterialActivity.class);
            intent.putExtra("type", type);
            context.startActivity(intent);
        } else if (type == GuideSearchActivity.INSTRUMENT_GUIDE) {
            // Instrument screens use the subclass, so the two sections run as separate activity
            // classes.
            Intent intent = new Intent(context, MaterialActivityCopy.class);
            intent.putExtra("type", type);
            context.startActivity(intent);
        }

    }


}
