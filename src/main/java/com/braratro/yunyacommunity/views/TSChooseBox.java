/*
 * Shows a full-width dialog at the bottom of the screen whose option buttons come from a string
 * array. Callers set the array with addButton and a listener with setOnTSDialogClickListener, then
 * call show. On the first show, onCreate inflates the layout and finds the button container, and
 * show then rebuilds one button per string. Every option button and the cancel view share one
 * click handler that reads the view tag. An option's index goes to the listener, and the dialog
 * closes either way.
 */
package com.braratro.yunyacommunity.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braratro.yunyacommunity.R;
import com.braratro.yunyacommunity.utils.DensityUtils;

/**
 * 选择对话框
 */
public class TSChooseBox extends Dialog {
    TextView btn_cancel;
    Context context;
    LinearLayout root;
    String[] strs;//按钮内容数组
    onTSDialogClickListener tsClickListener;//按钮点击监听

    public void setOnTSDialogClickListener(onTSDialogClickListener tsClickListener) {
        this.tsClickListener = tsClickListener;
    }

    public TSChooseBox(Context context) {
        super(context, R.style.ts_choosebox);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_dialog);

        // The window's own attribute object is edited in place and then applied, so the dialog
        // fills the width, is as tall as its content, and sits on the bottom edge.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        onWindowAttributesChanged(params);
        root = findViewById(R.id.btn_list);
        btn_cancel = findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(listener);
    }

    public interface onTSDialogClickListener {
        public void onTSClick(int id);
    }

    /**
     * Only stores the array; no views are made until the next show, so a change made while the
     * dialog is open appears only when it is shown again.
     */
    public void addButton(String[] strs) {
        this.strs = strs;
    }

    @Override
    public void show() {
        // super.show() comes first because on the first show it runs onCreate, which sets root;
        // touching root before that would hit a null field.
        super.show();
        // The buttons are built anew on each show, so a dialog shown again lists each option once.
        root.removeAllViews();
        // A null or empty array leaves only the cancel view.
        if (strs != null && strs.length > 0) {
            // One params object is shared by every button: full width, 45 dip tall through
            // DensityUtils.dip2px.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(context, 45));

            for (int i = 0; i < strs.length; i++) {
                TextView v = new TextView(context);

                v.setBackgroundResource(R.drawable.dialog_btn_bg);
                v.setTextColor(context.getResources().getColor(R.color.main_color));
                v.setTextSize(16);
                v.setClickable(true);
                v.setGravity(Gravity.CENTER);
                v.setText(strs[i]);
                // The index is the tag the click handler reads back: with three strings the
                // buttons get tags 0, 1 and 2, and the listener receives that number.
                v.setTag(i);
                v.setLayoutParams(params);
                v.setOnClickListener(listener);
                root.addView(v);
                // Spacers go only between buttons, so three strings give button, spacer, button,
                // spacer, button; the spacer's 20 is raw pixels, not dip.
                if (i != strs.length - 1) {
                    View vl = new View(context);
                    vl.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 20));
                    root.addView(vl);
                }
            }
        }
    }

    // tag 99 marks the cancel button
    private View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = Integer.valueOf(v.getTag().toString());
            if (id == 99) {
                dismiss();
                return;
            }
            if (tsClickListener != null) {
                tsClickListener.onTSClick(id);
            }
            // The dialog closes after the listener runs, so the callback still sees it showing.
            dismiss();
        }
    };

}
