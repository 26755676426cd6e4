/*
 * Opens with the current signature passed in under "motto" and lets the user edit it. The result
 * goes back only through setResult; nothing is stored or sent from this screen.
 */
package com.braratro.yunyacommunity.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.braratro.yunyacommunity.R;

/**
 * Edits the signature (motto) and returns it to the caller through the activity result under
 * "motto". Like the nickname, it is sent to the server by PersonalInfoActivity's save.
 */
public class ChangeSignActivity extends CommBaseActivity implements View.OnClickListener {

    private TextView tv_back, tv_save_sign;
    private EditText edt_sign;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_sign);

        tv_back = findViewById(R.id.tv_back);
        tv_save_sign = findViewById(R.id.tv_save_sign);
        edt_sign = findViewById(R.id.edt_sign);

        // A missing extra leaves the field empty.
        edt_sign.setText(getIntent().getStringExtra("motto"));
        tv_back.setOnClickListener(this);
        tv_save_sign.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                // Back sets RESULT_CANCELED explicitly so the caller keeps its old signature.
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.tv_save_sign:
                Intent data = new Intent();
                // Trimmed before returning, so a field of only spaces comes back as an empty
                // string.
                data.putExtra("motto", edt_sign.getText().toString().trim());
                setResult(RESULT_OK, data);
                finish();
                break;
        }
    }

    /**
     * @param motto 当前的签名
     */
    public static void launchChangeSignActivity(Context context, String motto) {
        // The context must be an Activity, since the result is delivered there with request code
        // 3; any other context fails on the cast.
        Intent intent = new Intent(context, ChangeSignActivity.class);
        intent.putExtra("motto", motto);
        ((Activity) context).startActivityForResult(intent, 3);
    }
}
