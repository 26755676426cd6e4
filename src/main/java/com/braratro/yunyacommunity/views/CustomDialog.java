/*
 * Confirm/cancel dialog with a title and a message, drawn in the customDialog style. Its layout
 * must contain tv_title, tv_msg, tv_cancel and tv_confirm. onCreate inflates the layout and looks
 * up these views. show then writes the stored texts into them and wires their clicks to onClick.
 * onClick cancels the dialog and tells the optional listener which button was pressed. The text
 * setters only change stored fields, so changes appear on the next show.
 */
package com.braratro.yunyacommunity.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.braratro.yunyacommunity.R;

public class CustomDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private String message;
    private String title;
    /**
     * These are the default button labels until setConfirmText or setCancelText replaces them.
     */
    private String confirm = "确定";
    private String cancel = "取消";
    @LayoutRes
    private int layoutId = R.layout.custom_dialog;
    private TextView tv_cancel, tv_confirm, tv_title, tv_msg;
    private CustomClickListener customClickListener;

    public CustomDialog(Context context, @LayoutRes int layoutId, String title, String message) {
        super(context, R.style.customDialog);
        this.layoutId = layoutId;
        this.mContext = context;
        this.title = title;
        this.message = message;
    }

    public CustomDialog(Context context, String title, String message) {
        super(context, R.style.customDialog);
        this.mContext = context;
        this.title = title;
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(mContext).inflate(layoutId, null);
        this.setContentView(view);
        initViews(view);
    }

    private void initViews(View view) {
        tv_cancel = view.findViewById(R.id.tv_cancel);
        tv_msg = view.findViewById(R.id.tv_msg);
        tv_confirm = view.findViewById(R.id.tv_confirm);
        tv_title = view.findViewById(R.id.tv_title);
    }

    private void setViews() {
        tv_title.setText(title);
        tv_msg.setText(message);
        tv_cancel.setText(cancel);
        tv_confirm.setText(confirm);
        tv_cancel.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setConfirmText(String text) {
        this.confirm = text;
    }

    public void setCancelText(String text) {
        this.cancel = text;
    }

    /**
     * Passing true hides the title. This reads tv_title, which exists only after onCreate, so call
     * it after the first show.
     */
    public void hideTitle(boolean visibility) {
        tv_title.setVisibility(visibility ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                // Both buttons close the dialog through cancel() first, so even confirm counts as
                // a cancel for the Dialog's own cancel handling.
                super.cancel();
                if (customClickListener != null) {
                    customClickListener.doCancel();
                }
                break;
            case R.id.tv_confirm:
                super.cancel();
                if (customClickListener != null) {
                    customClickListener.doConfirm();
                }
                break;
        }
    }

    public void setCancelEnable(boolean enable) {
        // Like hideTitle, this needs the views created in onCreate. It only blocks clicks and
        // leaves the label visible.
        tv_cancel.setClickable(enable);
    }

    public void setCustomClickListener(CustomClickListener customClickListener) {
        this.customClickListener = customClickListener;
    }


    public interface CustomClickListener {
        void doConfirm();

        void doCancel();
    }

    @Override
    public void show() {
        super.show();
        // super.show() runs onCreate on the first call, so the views exist before setViews fills
        // them. Every show applies the latest texts again.
        setViews();
    }
}
