/*
 * Hosts a tab bar where each tab gets an image indicator and a fragment class, both taken by index
 * from parallel arrays, and can also swap content by a fragment transaction. Tabs are added in
 * array order in initView and the first is selected.
 */
package com.braratro.yunyacommunity.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TabHost;

import com.braratro.yunyacommunity.R;

/*
 * 功能描述:  主页
 */
public class MainActivity extends FragmentActivity {

    public static Context context;
    private FragmentTabHost frg_tabHost;
    // 定义数组来存放Fragment界面
    private Class fragmentArray[] = {};

    // 定义数组来存放按钮图片
    private int[] mImageViewArray = {R.mipmap.ic_launcher, R.mipmap.ic_launcher, R.mipmap.ic_launcher};
    //定义Fragment 要显示的内容
    private Fragment frg_content;
    // 定义LayoutInflater 对象
    private LayoutInflater layoutInflater;
    /**
     * Tab tags taken by index, like the icons; both arrays must be at least as long as
     * fragmentArray.
     */
    private String[] txtArray = {"社区", "直播", "我"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before setContentView, since window features can only be requested before
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        initView();


    }

    /**
     * 初始化各控件
     */
    private void initView() {
        layoutInflater = LayoutInflater.from(this);
        frg_tabHost = findViewById(android.R.id.tabhost);
        // setup must come before any addTab; tab fragments are placed in the realtabcontent
        // container.
        frg_tabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);

        //得到fragment的个数
        int count = fragmentArray.length;
        // The count comes from fragmentArray alone, and index i picks the icon, the tag and the
        // fragment class.
        for (int i = 0; i<count; i++) {
            //为每一个Tab按钮设置图标，文字、内容
            //创建view对象
            ImageView imageView = new ImageView(this);
            imageView.setBackgroundResource(mImageViewArray[i]);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            //根据文字获取tab
            TabHost.TabSpec tabSpec = frg_tabHost.newTabSpec(txtArray[i]).setIndicator(imageView);
            //将Tab按钮添加到TabHost中
            frg_tabHost.addTab(tabSpec,fragmentArray[i],null);
        }
        //默认显示第一个
        frg_tabHost.setCurrentTab(0);
    }

    /**
     * Replaces whatever is in the tabcontent container with the given fragment; commit schedules
     * the change rather than applying it at once.
     */
    public void switchContent(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(android.R.id.tabcontent, fragment).commit();
    }

}
