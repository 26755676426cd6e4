/*
 * A dialog that slides a row of share buttons up from the bottom of the screen. Each button's tag
 * is parsed as an integer. The value 99 only closes the dialog; any other value is passed to the
 * optional listener, and then the dialog closes.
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

public class ShareTopicChooseBox extends Dialog {

    TextView btn_sina;
    TextView btn_wechat;
    TextView btn_wechat_friend;
    TextView btn_qq;
    TextView btn_cancel;
    Context context;

    public void setOnTSDialogClickListener(onTSDialogClickListener tsClickListener) {
        this.tsClickListener = tsClickListener;
    }

    onTSDialogClickListener tsClickListener;

    public ShareTopicChooseBox(Context context) {
        super(context, R.style.ts_choosebox);
        this.context = context;
    }

    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Every button must carry a tag whose string form is an integer, since the tag is
            // parsed here on every click.
            int id = Integer.valueOf(v.getTag().toString());
            if (id == 99) {
                dismiss();
                return;
            }

            // The listener is optional; without one, a tap only closes the dialog.
            if (tsClickListener != null) {
                tsClickListener.onTSClick(id);
            }
            dismiss();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.select_share_topic_dialog);
        // The window is sized to full width and content height and anchored to the bottom edge, so
        // it appears as a bottom sheet.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        onWindowAttributesChanged(params);//这句话一定要加上，否则大小设置不起作用

        btn_sina = findViewById(R.id.btn_sina);
        btn_wechat = findViewById(R.id.btn_wechat);
        btn_wechat_friend = findViewById(R.id.btn_wechat_friend);
        btn_qq = findViewById(R.id.btn_qq);
        btn_cancel = findViewById(R.id.btn_cancel);

        // All five buttons share one listener, and the tag is the only thing that tells them
        // apart.
        btn_cancel.setOnClickListener(listener);
        btn_sina.setOnClickListener(listener);
        btn_wechat.setOnClickListener(listener);
        btn_wechat_friend.setOnClickListener(listener);
        btn_qq.setOnClickListener(listener);
    }

    public interface onTSDialogClickListener {
        void onTSClick(int type);
    }
}
