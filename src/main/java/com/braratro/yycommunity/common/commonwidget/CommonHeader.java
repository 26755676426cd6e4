/*
 * Builds a reusable title bar from the comm_header layout, with a left image button, a right text
 * label and a centre title. The constructor inflates the layout, looks up the three child views,
 * attaches click handlers to them and then applies the XML attributes. Each click handler reads
 * onClickListener at click time, so a listener set after construction still receives clicks. The
 * getters expose the child views so callers can change them further in code.
 */
package com.braratro.yycommunity.common.commonwidget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.braratro.yycommunity.common.R;

public class CommonHeader extends FrameLayout {

    /**
     * Because the layout is inflated with attachToRoot true, inflate returns this header itself
     * rather than the layout's root view.
     */
    private View childView;
    /**
     * Set through the overload below, which takes an OnHeaderClickListener and not a
     * View.OnClickListener, so it leaves the frame's own click handling alone.
     */
    private OnHeaderClickListener onClickListener;
    ImageView headerLeft;
    TextView headerRight;
    TextView headerTitle;

    public CommonHeader(Context context) {
        this(context, null);
    }

    public CommonHeader(Context context, AttributeSet attrs) {
        super(context, attrs);

        childView = LayoutInflater.from(context).inflate(R.layout.comm_header, this, true);
        headerLeft = findViewById(R.id.header_left);
        headerRight = findViewById(R.id.header_right);
        headerTitle = findViewById(R.id.header_title);

        //左侧按钮返回点击事件
        headerLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When no listener is set, the click is dropped.
                if (onClickListener == null) return;
                onClickListener.onLeftClick(v);
            }
        });

        //右侧按钮返回点击事件
        headerRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener == null) return;
                onClickListener.onRightClick(v);
            }
        });

        //标题的点击事件
        headerTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener == null) return;
                onClickListener.onTitleClick(v);
            }
        });

        //处理自定义属性
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommonHeader);
        // Attributes must be read before recycle, because a recycled TypedArray must not be used
        // again.
        resolveJadeHeaderAttrs(context, typedArray);
        typedArray.recycle();
    }

    /**
     * 解析自定义属性
     *
     * @param context    上下文
     * @param attributes 属性
     */
    private void resolveJadeHeaderAttrs(Context context, TypedArray attributes) {
        // obtainStyledAttributes returns an array even when attrs is null (the one-argument
        // constructor), so in that case every lookup below returns its default.
        if (attributes == null) return;

        //左侧按钮背景图
        int leftResouseId = attributes.getResourceId(R.styleable.CommonHeader_leftBackground, -1);
        if (leftResouseId != -1) {
            headerLeft.setImageResource(leftResouseId);
        }
        //是否隐藏左侧按钮,默认false
        boolean hideLeft = attributes.getBoolean(R.styleable.CommonHeader_hideLeft, false);
        if (hideLeft) {
            // GONE also removes the view's space from the layout, so the other views can shift
            // into it.
            headerLeft.setVisibility(View.GONE);
        }

        //右侧文字
        String rightTxt = (String) attributes.getText(R.styleable.CommonHeader_rightTxt);
        // Null or empty text keeps whatever text the layout already defines.
        if (!TextUtils.isEmpty(rightTxt)) {
            headerRight.setText(rightTxt);
        }
        //是否隐藏右侧文字,默认false
        boolean hideRight = attributes.getBoolean(R.styleable.CommonHeader_hideRight, false);
        if (hideRight) {
            headerRight.setVisibility(View.GONE);
        }

        //标题文字
        String titleTxt = (String) attributes.getText(R.styleable.CommonHeader_titleTxt);
        if (!TextUtils.isEmpty(titleTxt)) {
            headerTitle.setText(titleTxt);
        }
        //是否隐藏标题文字,默认false
        boolean hideTitle = attributes.getBoolean(R.styleable.CommonHeader_hideTitle, false);
        if (hideTitle) {
            headerTitle.setVisibility(View.GONE);
        }
    }

    /**
     * 获取头部左侧按钮
     */
    public ImageView getHeaderLeft() {
        return headerLeft;
    }

    /**
     * 获取头部标题控件
     */
    public TextView getHeaderTitle() {
        return headerTitle;
    }

    /**
     * 获取头部右侧文本
     */
    public TextView getHeaderRight() {
        return headerRight;
    }

    /**
     * 设置点击处理监听器
     *
     * @param listener 点击监听器
     */
    public void setOnClickListener(OnHeaderClickListener listener) {
        this.onClickListener = listener;
    }

    /**
     * 点击监听
     */
    public interface OnHeaderClickListener {
        /**
         * 左侧按钮返回点击事件
         *
         * @param clickView 左侧按钮
         */
        void onLeftClick(View clickView);

        /**
         * 右侧按钮返回点击事件
         *
         * @param clickView 右侧文本
         */
        void onRightClick(View clickView);

        /**
         * 标题点击事件
         *
         * @param clickView 标题文本控件
         */
        void onTitleClick(View clickView);
    }
}
