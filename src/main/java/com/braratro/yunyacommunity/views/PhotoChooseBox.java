/*
 * Full-width dialog anchored to the bottom of the window, offering take-photo, select-photo and
 * cancel. All three share one click listener, which reads the clicked view's tag as an int: 99
 * only closes the dialog, while any other value is passed to the registered listener before
 * closing.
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

public class PhotoChooseBox extends Dialog {

    onTSDialogClickListener tsClickListener;
    // === 变量 ===
    Context context;
    TextView btn_take_photo;
    TextView btn_select_photo;
    TextView btn_cancel;

    // ====== 点击事件监听器 ======
    private View.OnClickListener listener = new View.OnClickListener() {
        public void onClick(View v) {
            // The tag must be integer text; a non-numeric tag makes Integer.valueOf throw, and a
            // missing tag fails on toString.
            int choice = Integer.valueOf(v.getTag().toString());
            if (choice == 99) {
                dismiss();
                return;
            }
            // Without a registered listener a choice just closes the dialog.
            if (tsClickListener != null) {
                tsClickListener.onTSClick(choice);
            }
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

    public PhotoChooseBox(Context context) {
        super(context, R.style.ts_choosebox);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_img_dialog);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        // Pushes the changed width, height and gravity to the window so the box spans the screen
        // at the bottom.
        onWindowAttributesChanged(params);

        // Looked up after setContentView, because before that the layout holding these ids is not
        // attached.
        btn_take_photo = findViewById(R.id.btn_take_photo);
        btn_select_photo = findViewById(R.id.btn_select_img);
        btn_cancel = findViewById(R.id.btn_cancel);

        btn_cancel.setOnClickListener(listener);
        btn_take_photo.setOnClickListener(listener);
        btn_select_photo.setOnClickListener(listener);
    }
}
