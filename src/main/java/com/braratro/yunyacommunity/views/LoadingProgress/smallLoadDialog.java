package com.braratro.yunyacommunity.views.LoadingProgress;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.braratro.yunyacommunity.R;

/**
 * Small progress dialog: a spinner with one line of text. setContent and setMessage both set
 * that text.
 */
public class smallLoadDialog extends Dialog {

    private TextView tvMessage;

    public smallLoadDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.small_load_dialog);
        setCanceledOnTouchOutside(false);
        tvMessage = findViewById(R.id.tv_small_load_message);
    }

    public void setContent(String content) {
        tvMessage.setText(content);
    }

    public void setMessage(String message) {
        tvMessage.setText(message);
    }
}
