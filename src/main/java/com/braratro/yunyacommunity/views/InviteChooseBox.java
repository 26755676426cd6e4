/*
 * Dialog that shows the invite layout anchored full-width at the bottom of the window. All four
 * buttons share one click listener. It reads the clicked button's tag as an integer and passes it
 * to the optional callback, then closes the dialog.
 */
package com.braratro.yunyacommunity.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.braratro.yunyacommunity.R;

/**
 * Invite-friends chooser shown full width at the bottom of the screen. The listener gets the
 * button's tag: 0 WeChat, 1 Sina Weibo, 2 QQ; cancel (99) only closes the dialog.
 */
public class InviteChooseBox extends Dialog {

    TextView btn_wechat;
    TextView btn_sina;
    TextView btn_qq;
    TextView btn_cancel;
    Context context;

    /**
     * May stay null. Clicks then only close the dialog.
     */
    onTSDialogClickListener tsClickListener;

    public void setOnTSDialogClickListener(onTSDialogClickListener tsClickListener) {
        this.tsClickListener = tsClickListener;
    }

    public InviteChooseBox(Context context) {
        // The ts_choosebox style is passed as the dialog theme.
        super(context, R.style.ts_choosebox);
        this.context = context;
    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag must be set in the layout as numeric text, because Integer.valueOf throws on
            // anything else.
            int id = Integer.valueOf(v.getTag().toString());
            // Cancel returns before the callback, so the listener never sees 99.
            if (id == 99) {
                dismiss();
                return;
            }
            if (tsClickListener != null) {
                tsClickListener.onTSClick(id);
            }
            dismiss();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invite_choose_box);
        // The window attributes are set after setContentView. MATCH_PARENT width with BOTTOM
        // gravity stretches the dialog across the foot of the screen.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        onWindowAttributesChanged(params);

        btn_wechat = findViewById(R.id.btn_invite_wechat);
        btn_sina = findViewById(R.id.btn_invite_sina);
        btn_qq = findViewById(R.id.btn_invite_qq);
        btn_cancel = findViewById(R.id.btn_invite_cancel);

        btn_wechat.setOnClickListener(listener);
        btn_sina.setOnClickListener(listener);
        btn_qq.setOnClickListener(listener);
        btn_cancel.setOnClickListener(listener);
    }

    public interface onTSDialogClickListener {
        void onTSClick(int type);
    }
}
