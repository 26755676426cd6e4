/*
 * Connects a MyActivity's annotated fields and click method to real views found in a source object
 * through ButterKnife's Finder. The constructor resolves each required view, assigns the eighteen
 * fields on the target, and gives ten views a debounced listener that forwards to target.onClick.
 * Those ten views are also kept here, so unbind can later remove their listeners, null every
 * target field and drop the target itself. One instance serves one bind and one unbind; a second
 * unbind throws.
 */
package com.braratro.yunyacommunity.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.braratro.yunyacommunity.R;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Holds the target and each view that received a listener, so unbind can undo exactly what the
 * constructor set up.
 */
public class MyActivity_ViewBinding<T extends MyActivity> implements Unbinder {
    /**
     * Non-null between construction and unbind; unbind sets it to null, and that is what makes a
     * second unbind fail.
     */
    protected T target;

    /**
     * Each of these ten fields keeps one view that got a click listener. Views bound only as
     * fields are not kept here, because unbind reaches them through the target instead.
     */
    private View view2131296648;
    private View view2131297173;
    private View view2131296649;
    private View view2131296755;
    private View view2131296753;
    private View view2131296754;
    private View view2131296752;
    private View view2131297177;
    private View view2131297120;
    private View view2131297180;

    /**
     * All lookups run eagerly in this constructor. If a required view is missing, the Finder
     * throws with the description string, which names the field or method that needed it, and the
     * fields assigned before that point stay set on the target.
     */
    public MyActivity_ViewBinding(final T target, Finder finder, Object source) {
        this.target = target;

        View view;
        // iv_my_message is both a bound field and a click target, so it is looked up once, cast to
        // ImageView for the field, and then given a listener.
        view = finder.findRequiredView(source, R.id.iv_my_message, "field 'ivMyMsgNotice' and method 'onClick'");
        target.ivMyMsgNotice = finder.castView(view, R.id.iv_my_message, "field 'ivMyMsgNotice'", ImageView.class);
        view2131296648 = view;
        // ButterKnife's DebouncingOnClickListener filters rapid repeat clicks before calling
        // doClick. The anonymous listener captures target, so this view keeps the activity
        // reachable until unbind removes it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // p0 is the clicked view; passing it on lets onClick switch on its id, e.g. a tap
                // on iv_my_setting lands in the iv_my_setting case.
                target.onClick(p0);
            }
        });
        // Views without a click handler are found and cast in one call and stored only on the
        // target, not in this class.
        target.layoutMyTop = finder.findRequiredViewAsType(source, R.id.layout_my_top, "field 'layoutMyTop'", AutoRelativeLayout.class);
        target.ivMyAvatar = finder.findRequiredViewAsType(source, R.id.iv_my_avatar, "field 'ivMyAvatar'", CircleImageView.class);
        target.tvBack = finder.findRequiredViewAsType(source, R.id.tv_back, "field 'tvBack'", TextView.class);
        target.tvFollowOthers = finder.findRequiredViewAsType(source, R.id.tv_follow_others, "field 'tvFollowOthers'", TextView.class);
        target.tvMyName = finder.findRequiredViewAsType(source, R.id.tv_my_name, "field 'tvMyName'", TextView.class);
        target.ivMySex = finder.findRequiredViewAsType(source, R.id.iv_my_sex, "field 'ivMySex'", ImageView.class);
        target.tvMyJob = finder.findRequiredViewAsType(source, R.id.tv_my_job, "field 'tvMyJob'", TextView.class);
        target.tvMyWorkYear = finder.findRequiredViewAsType(source, R.id.tv_my_work_year, "field 'tvMyWorkYear'", TextView.class);
        target.tvMySign = finder.findRequiredViewAsType(source, R.id.tv_my_sign, "field 'tvMySign'", TextView.class);
        target.tvMyFollowNum = finder.findRequiredViewAsType(source, R.id.tv_my_follow_num, "field 'tvMyFollowNum'", TextView.class);
        target.tvMyCollectNum = finder.findRequiredViewAsType(source, R.id.tv_my_collect_num, "field 'tvMyCollectNum'", TextView.class);
        target.tvMyFollowedNum = finder.findRequiredViewAsType(source, R.id.tv_my_followed_num, "field 'tvMyFollowedNum'", TextView.class);
        target.tvMyCoinNum = finder.findRequiredViewAsType(source, R.id.tv_my_coin_num, "field 'tvMyCoinNum'", TextView.class);
        target.layoutOthersPublish = finder.findRequiredViewAsType(source, R.id.layout_others_publish, "field 'layoutOthersPublish'", AutoLinearLayout.class);
        target.viewPager = finder.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
        target.tabLayout = finder.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
        target.tvMySelected = finder.findRequiredViewAsType(source, R.id.tv_my_selected, "field 'tvMySelected'", TextView.class);
        // From here on each view is needed only for onClick, so it is neither cast nor assigned to
        // the target, only kept for unbind.
        view = finder.findRequiredView(source, R.id.iv_my_setting, "method 'onClick'");
        view2131296649 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_instrument_unselected, "method 'onClick'");
        view2131297173 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.layout_my_follow, "method 'onClick'");
        view2131296755 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.layout_my_collection, "method 'onClick'");
        view2131296753 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.layout_my_fans, "method 'onClick'");
        view2131296754 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.layout_my_coin, "method 'onClick'");
        view2131296752 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_live_unselected, "method 'onClick'");
        view2131297177 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_comm_unselected, "method 'onClick'");
        view2131297120 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_material_unselected, "method 'onClick'");
        view2131297180 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // Copies target into a local so the null check and every following clear use the same
        // reference.
        T target = this.target;
        // Enforces single use: after the first unbind target is null, so a repeat call stops here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling the fields drops the activity's references to its views.
        target.ivMyMsgNotice = null;
        target.layoutMyTop = null;
        target.ivMyAvatar = null;
        target.tvBack = null;
        target.tvFollowOthers = null;
        target.tvMyName = null;
        target.ivMySex = null;
        target.tvMyJob = null;
        target.tvMyWorkYear = null;
        target.tvMySign = null;
        target.tvMyFollowNum = null;
        target.tvMyCollectNum = null;
        target.tvMyFollowedNum = null;
        target.tvMyCoinNum = null;
        target.layoutOthersPublish = null;
        target.viewPager = null;
        target.tabLayout = null;
        target.tvMySelected = null;

        // Removing each listener breaks the chain from view to listener to target; the field is
        // nulled right after so this object no longer holds the view either.
        view2131296648.setOnClickListener(null);
        view2131296648 = null;
        view2131296649.setOnClickListener(null);
        view2131296649 = null;
        view2131297173.setOnClickListener(null);
        view2131297173 = null;
        view2131296755.setOnClickListener(null);
        view2131296755 = null;
        view2131296753.setOnClickListener(null);
        view2131296753 = null;
        view2131296754.setOnClickListener(null);
        view2131296754 = null;
        view2131296752.setOnClickListener(null);
        view2131296752 = null;
        view2131297177.setOnClickListener(null);
        view2131297177 = null;
        view2131297120.setOnClickListener(null);
        view2131297120 = null;
        view2131297180.setOnClickListener(null);
        view2131297180 = null;

        // Set last; a null target marks the bindings as released for the guard at the top.
        this.target = null;
    }
}
