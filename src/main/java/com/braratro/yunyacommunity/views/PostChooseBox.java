/*
 * Bottom-anchored, full-width dialog for picking a post type: picture-and-text, audio or video,
 * plus cancel. Every option uses one shared listener that parses the clicked view's tag as an int.
 * Tag 99 closes the dialog without notifying anyone, while any other tag goes to onTSClick before
 * the dialog closes.
 */
package com.braratro.yunyacommunity.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.braratro.yunyacommunity.R;

public class PostChooseBox extends Dialog {

    onTSDialogClickListener tsClickListener;
    // === 变量 ===
    Context context;
    ImageView iv_post_pic_txt;
    ImageView iv_post_audio;
    ImageView iv_post_video;
    TextView btn_cancel;

    // ====== 点击事件监听器 ======
    private View.OnClickListener listener = new View.OnClickListener() {
        public void onClick(View v) {
            // Throws if the tag is absent or not integer text, so every clickable view here needs
            // a numeric tag.
            int choice = Integer.valueOf(v.getTag().toString());
            if (choice == 99) {
                dismiss();
                return;
            }
            // If no listener has been registered, a choice is dropped and the dialog still closes.
            if (tsClickListener != null) {
                tsClickListener.onTSClick(choice);
            }
            // Closes after the callback, so the listener runs while the dialog is still showing.
            dismiss();
        }
    };

    // ====== 接口 ======
    public interface onTSDialogClickListener {
        void onTSClick(int n);
    }

    public void setOnTSDialogClickListener(onTSDialogClickListener l) {
        tsClickListener = l;
    }

    public PostChooseBox(Context context) {
        super(context, R.style.ts_choosebox);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_post_dialog);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        // Applies the edited layout params so the dialog fills the width and sits at the bottom.
        onWindowAttributesChanged(params);

        // Views come from the layout set above; they exist only after setContentView, which runs
        // on the dialog's first creation.
        iv_post_pic_txt = findViewById(R.id.iv_post_pic_txt);
        iv_post_audio = findViewById(R.id.iv_post_audio);
        iv_post_video = findViewById(R.id.iv_post_video);
        btn_cancel = findViewById(R.id.btn_cancel);

        btn_cancel.setOnClickListener(listener);
        iv_post_pic_txt.setOnClickListener(listener);
        iv_post_audio.setOnClickListener(listener);
        iv_post_video.setOnClickListener(listener);
    }
}
