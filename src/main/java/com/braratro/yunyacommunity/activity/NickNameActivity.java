/*
 * Lets the user edit a nickname and returns it to the caller as an activity result. The caller
 * starts it through launchNickNameActivity, which passes the current name in the name extra and
 * requests a result under PersonalInfoActivity.REQUEST_CODE_NAME. A text watcher updates a
 * character counter and enables the save button only while the trimmed text is 1 to 10 characters.
 * Saving returns RESULT_OK with the trimmed name only when it differs from the stored nickname;
 * otherwise the caller gets RESULT_CANCELED.
 */
package com.braratro.yunyacommunity.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.braratro.yunyacommunity.R;
import com.braratro.yycommunity.common.commonutils.SPUtils;

public class NickNameActivity extends CommBaseActivity implements View.OnClickListener {

    private TextView tv_back, tv_save_nick;
    private EditText tv_edit;
    private TextView tv_num;//输入长度

    /**
     * Applies to the trimmed text, not to the raw length shown in tv_num.
     */
    private final int max_length = 10;//最多输入的字符数

    private String name = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nick_name);

        name = getIntent().getStringExtra("name");

        initView();
        setUpView();
    }

    private void initView() {
        tv_back = findViewById(R.id.tv_back);
        tv_save_nick = findViewById(R.id.tv_save_nick);
        tv_edit = findViewById(R.id.tv_edit_nick_name);
        tv_num = findViewById(R.id.tv_rest_num);
    }

    private void setUpView() {
        // Disabling first and then setting the text lets the watcher check the prefilled name
        // again, so a valid starting name enables save and the counter shows its length.
        setSavable(false);
        tv_edit.setText(name);
        tv_back.setOnClickListener(this);
        tv_save_nick.setOnClickListener(this);
        tv_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Counts raw characters including spaces; for example "  ab  " shows 6, while the
                // save check uses the trimmed length of 2.
                tv_num.setText(s.length() + "");
            }

            @Override
            public void afterTextChanged(Editable s) {
                //编辑框的监听
                if (tv_edit.getText().toString().trim().length() > 0 && tv_edit.getText().toString().trim().length() <= max_length) { //长度在1到10之间才可保存
                    setSavable(true);
                } else {
                    setSavable(false);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                this.setResult(RESULT_CANCELED);
                this.finish();
                break;
            case R.id.tv_save_nick:
                // Compared with the stored nickname rather than the name extra, so entering the
                // saved name again returns RESULT_CANCELED even if the caller passed something
                // else.
                if (!(SPUtils.getNickname().equals(tv_edit.getText().toString().trim()))) {
                    Intent data = new Intent();
                    data.putExtra("name", this.tv_edit.getText().toString().trim());
                    this.setResult(RESULT_OK, data);
                } else {
                    this.setResult(RESULT_CANCELED);
                }
                this.finish();
                break;
        }
    }


    /**
     * @param context
     * @param name    初始化数据
     */
    public static void launchNickNameActivity(Context context, String name) {
        // context must be an Activity, because the launch casts it to call startActivityForResult;
        // any other Context throws ClassCastException.
        Intent intent = new Intent(context, NickNameActivity.class);
        intent.putExtra("name", name);
        ((Activity) context).startActivityForResult(intent, PersonalInfoActivity.REQUEST_CODE_NAME);
    }


    /**
     * true 确定按钮背景高亮可以点击
     * false 确定按钮背景不可以点击
     *
     * @param b
     */
    private void setSavable(boolean b) {
        // Enabled and clickable are toggled together with the background and text colour, so a
        // disabled button also ignores taps.
        if (b) {
            tv_save_nick.setBackgroundResource(R.mipmap.frame_pre);
            tv_save_nick.setEnabled(true);
            tv_save_nick.setClickable(true);
            tv_save_nick.setTextColor(Color.parseColor("#ff36a5E3"));
        } else {
            tv_save_nick.setBackgroundResource(R.mipmap.frame_default);
            tv_save_nick.setTextColor(Color.WHITE);
            tv_save_nick.setEnabled(false);
            tv_save_nick.setClickable(false);
        }
    }
}
