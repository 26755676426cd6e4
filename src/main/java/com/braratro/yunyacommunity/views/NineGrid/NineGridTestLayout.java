/*
 * Lays out up to nine pictures as square cells, three to a row, separated by a 4 dp gap.
 * setUrlList rebuilds one ImageView per shown URL and has Glide load each one. onMeasure and
 * onLayout share cellSize, so measured height and child positions always agree. Each cell's click
 * sends the full URL list and that cell's index to GridImageActivity.
 */
package com.braratro.yunyacommunity.views.NineGrid;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.braratro.yunyacommunity.activity.GridImageActivity;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Up to nine pictures in a grid of three square columns. Tapping a picture opens
 * GridImageActivity on all the URLs at that picture's index.
 */
public class NineGridTestLayout extends ViewGroup {

    private static final int MAX_COUNT = 9;
    private static final int COLUMNS = 3;

    private int gap;
    private ArrayList<String> urlList = new ArrayList<String>();

    public NineGridTestLayout(Context context) {
        this(context, null);
    }

    public NineGridTestLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        gap = (int) (4 * context.getResources().getDisplayMetrics().density);
    }

    /**
     * The click listeners read the urlList field when tapped, so they open the list set most
     * recently. URLs past nine are not shown but are still passed on.
     */
    public void setUrlList(ArrayList<String> urls) {
        urlList = urls;
        removeAllViews();
        int count = Math.min(urls.size(), MAX_COUNT);
        for (int i = 0; i < count; i++) {
            final int index = i;
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setBackgroundColor(0xFFEEEEEE);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getContext(), GridImageActivity.class);
                    intent.putStringArrayListExtra(GridImageActivity.EXTRA_IMAGE_URLS, urlList);
                    intent.putExtra(GridImageActivity.EXTRA_IMAGE_INDEX, index);
                    getContext().startActivity(intent);
                }
            });
            addView(imageView);
            Glide.with(getContext()).load(urls.get(i)).into(imageView);
        }
    }

    private int cellSize(int width) {
        // Example: 300 px width, no padding and an 8 px gap give (300 - 16) / 3 = 94 px per cell.
        return (width - getPaddingLeft() - getPaddingRight() - gap * (COLUMNS - 1)) / COLUMNS;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int cell = cellSize(width);
        int count = getChildCount();
        // This is ceiling division, so 4 pictures need (4 + 2) / 3 = 2 rows.
        int rows = (count + COLUMNS - 1) / COLUMNS;
        int cellSpec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(cellSpec, cellSpec);
        }
        // With no children the height is just the padding. Two rows of 94 px with an 8 px gap give
        // 196.
        int height = rows == 0 ? 0 : rows * cell + (rows - 1) * gap;
        setMeasuredDimension(width, height + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cell = cellSize(r - l);
        for (int i = 0; i < getChildCount(); i++) {
            // Child 4 sits at column 1, row 1, so both left and top are offset by one cell plus
            // one gap.
            int left = getPaddingLeft() + (i % COLUMNS) * (cell + gap);
            int top = getPaddingTop() + (i / COLUMNS) * (cell + gap);
            getChildAt(i).layout(left, top, left + cell, top + cell);
        }
    }
}
