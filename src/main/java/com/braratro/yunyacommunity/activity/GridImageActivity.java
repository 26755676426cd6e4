/*
 * Full-screen image viewer: the intent supplies a list of image paths and a start index, and each
 * path becomes one SubsamplingImageFragment in a swipeable pager. Two text views show the 1-based
 * current page and the total count, and the page listener keeps the first one current as the user
 * swipes. The current item is saved across recreation and restored in onCreate before the pager is
 * moved to it.
 */
package com.braratro.yunyacommunity.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.braratro.yunyacommunity.R;
import com.braratro.yunyacommunity.fragment.SubsamplingImageFragment;
import com.braratro.yunyacommunity.views.GridImageViewPager;

import java.util.ArrayList;

public class GridImageActivity extends FragmentActivity {

    /**
     * Callers put the ArrayList of image paths under this key, and a missing list leaves the pager
     * empty.
     */
    public static final String EXTRA_IMAGE_URLS = "image_urls";
    /**
     * Zero-based start page, which defaults to 0 when absent.
     */
    public static final String EXTRA_IMAGE_INDEX = "image_index";
    private static final String STATE_POSITION = "STATE_POSITION";
    private TextView indicator;
    private TextView count;
    private ImageView back;
    private GridImageViewPager mPager;
    private int pagerPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_img_detail);

        pagerPosition = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
        ArrayList<String> urls = getIntent().getStringArrayListExtra(EXTRA_IMAGE_URLS);
        mPager = findViewById(R.id.vp_grid_img);
        ImagePagerAdapter mAdapter = new ImagePagerAdapter(getSupportFragmentManager(), urls);
        mPager.setAdapter(mAdapter);

        back = findViewById(R.id.iv_img_detail_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        indicator = findViewById(R.id.tv_topic_img_indicator);
        count = findViewById(R.id.tv_topic_img_count);
        // Shown 1-based, so index 2 in a list of five displays as 3 and 5.
        final String text = String.valueOf(pagerPosition + 1);
        final String mAdapterCount = String.valueOf(mPager.getAdapter().getCount());

        indicator.setText(text);
        count.setText(mAdapterCount);

        // Only onPageSelected matters here, and the other two callbacks are left empty.
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Uses the same 1-based conversion as the initial text.
                indicator.setText(String.valueOf(i + 1));
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // A saved position, when present, replaces the intent index, in the indicator too (the
        // pager starts at 0, so restoring position 0 selects no page).
        if (savedInstanceState != null) {
            pagerPosition = savedInstanceState.getInt(STATE_POSITION);
            indicator.setText(String.valueOf(pagerPosition + 1));
        }
        mPager.setCurrentItem(pagerPosition);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the pager's live position rather than the launch index, so a rotation after
        // swiping returns to the page that was visible.
        outState.putInt(STATE_POSITION, mPager.getCurrentItem());
    }

    /**
     * Every fragment is created eagerly in the constructor from the path list. getItem returns the
     * prebuilt one at the requested position, and getCount is the list size.
     */
    private class ImagePagerAdapter extends FragmentStatePagerAdapter {
        public ArrayList<SubsamplingImageFragment> fragments = new ArrayList<>();

        public ArrayList<String> fileList;

        public ImagePagerAdapter(FragmentManager fm, ArrayList<String> fileList) {
            super(fm);
            this.fileList = fileList;
            initFragments();

        }


        private void initFragments() {
            // A null list yields no fragments, so getCount returns 0.
            if (fileList != null) {
                for (String path : fileList) {
                    SubsamplingImageFragment mFragment = SubsamplingImageFragment.newInstance(path);
                    fragments.add(mFragment);
                }
            }
        }

        @Override
        public Fragment getItem(int position) {
            return fragments == null ? null : fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments == null ? 0 : fragments.size();
        }
    }
}
