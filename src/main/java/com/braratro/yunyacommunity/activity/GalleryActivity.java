/*
 * Pages through Bimp.tempSelectBitmap in a ViewPager, one ImageView per picture, and the page
 * listener keeps the index label in step. Deleting removes the shown item from that shared list
 * and rebuilds the pager with a fresh adapter so the page count matches. When the list empties,
 * the screen closes. The caller reads the changes from the shared list itself.
 */
package com.braratro.yunyacommunity.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.braratro.yunyacommunity.R;
import com.braratro.yunyacommunity.utils.PhotoUtil.Bimp;

/**
 * Previews the pictures picked for a post, starting at extra "ID", and deletes the one shown from
 * Bimp.tempSelectBitmap. Started for result by PostNormalActivity (extra "position" "1" = from the
 * post screen); after a delete the result is RESULT_OK so the post's grid is rebuilt.
 */
public class GalleryActivity extends CommBaseActivity implements View.OnClickListener {

    private TextView tv_back, tv_index, tv_delete;
    private ViewPager vp_gallery;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);

        tv_back = findViewById(R.id.tv_back);
        tv_index = findViewById(R.id.tv_gallery_index);
        tv_delete = findViewById(R.id.tv_gallery_delete);
        vp_gallery = findViewById(R.id.vp_gallery);

        tv_back.setOnClickListener(this);
        tv_delete.setOnClickListener(this);
        vp_gallery.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex();
            }
        });
        // Opens at the index given under "ID", or at the first picture when the extra is missing.
        showPictures(getIntent().getIntExtra("ID", 0));
    }

    private void showPictures(int current) {
        // A new adapter makes the pager rebuild all pages from the current list size, so no page
        // of a removed picture is kept.
        vp_gallery.setAdapter(new GalleryAdapter());
        vp_gallery.setCurrentItem(current);
        showIndex();
    }

    private void showIndex() {
        // Shows a one-based index over the current count, such as 2/5 for the second of five
        // pictures.
        tv_index.setText((vp_gallery.getCurrentItem() + 1) + "/" + Bimp.tempSelectBitmap.size());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_gallery_delete:
                int current = vp_gallery.getCurrentItem();
                Bimp.tempSelectBitmap.remove(current);
                // PostNormalActivity's grid steps Bimp.max up until it equals the picture count, so
                // it must not stay above the count.
                Bimp.max--;
                // Set before finishing or rebuilding; a later back press only calls finish, so the
                // OK result stays.
                setResult(RESULT_OK);
                if (Bimp.tempSelectBitmap.isEmpty()) {
                    finish();
                } else {
                    // Stays on the same index, which now holds the next picture, unless the last
                    // one was removed: with 3 pictures and the third deleted, the size is 2 and
                    // min(2, 1) shows index 1.
                    showPictures(Math.min(current, Bimp.tempSelectBitmap.size() - 1));
                }
                break;
        }
    }

    private class GalleryAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return Bimp.tempSelectBitmap.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(GalleryActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setImageBitmap(Bimp.tempSelectBitmap.get(position).getBitmap());
            // The ImageView is both the page and the key returned, and isViewFromObject matches
            // them by identity.
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
