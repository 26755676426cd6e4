/*
 * Runs a two-step phone change through the shared network layer. The get-code button checks the
 * typed number and fires comm_getmobilecode while MyCountTimer counts down on the same text view.
 * Submit then sends the user id, number and code to change_mobile. Both requests are built with
 * HashMapUtil.getPostMap and answered through HandlerEvent listeners, where success 0 means the
 * server accepted the request and any other value shows the server's message. Only a successful
 * change writes to SPUtils and closes the screen.
 */
package com.braratro.yunyacommunity.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.braratro.yunyacommunity.R;
import com.braratro.yunyacommunity.bean.MobileCode;
import com.braratro.yunyacommunity.network.HandlerEvent;
import com.braratro.yunyacommunity.network.HttpResult;
import com.braratro.yunyacommunity.network.NetWorkUtils;
import com.braratro.yunyacommunity.utils.CommonUtil;
import com.braratro.yunyacommunity.utils.HashMapUtil;
import com.braratro.yunyacommunity.views.MyCountTimer;
import com.braratro.yycommunity.common.commonutils.SPUtils;

import java.util.HashMap;

/**
 * Changes the bound mobile: a code is sent to the new number (comm_getmobilecode, area 1), then the
 * number and the code go to change_mobile. On success the new number is stored and the screen
 * closes.
 */
public class ChangeMobileActivity extends CommBaseActivity implements View.OnClickListener {

    private TextView tv_back, tv_get_code, tv_submit;
    private EditText edt_mobile, edt_code;
    private MyCountTimer myCountTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_mobile);

        tv_back = findViewById(R.id.tv_back);
        tv_get_code = findViewById(R.id.tv_change_mobile_get_code);
        tv_submit = findViewById(R.id.tv_change_mobile_submit);
        edt_mobile = findViewById(R.id.edt_change_mobile);
        edt_code = findViewById(R.id.edt_change_mobile_code);
        // The timer drives the get-code text view itself and is given the label to show again
        // afterwards.
        myCountTimer = new MyCountTimer(tv_get_code, "获取验证码");

        tv_back.setOnClickListener(this);
        tv_get_code.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_change_mobile_get_code:
                // When isFastClick reports a repeated tap, nothing is validated or sent.
                if (CommonUtil.isFastClick()) return;
                // An empty field and a number that fails isMobileNO both stop here, before the
                // countdown starts.
                if (TextUtils.isEmpty(edt_mobile.getText().toString()) || !CommonUtil.isMobileNO(edt_mobile.getText().toString())) {
                    Toast.makeText(this, "请确认手机号已填写无误", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The countdown starts before the request goes out and is not stopped when the
                // reply reports a failure.
                myCountTimer.start();
                requestCode();
                break;
            case R.id.tv_change_mobile_submit:
                // Submit only checks that both fields are filled; the number's format is checked
                // only when a code is requested.
                if (TextUtils.isEmpty(edt_mobile.getText().toString())) {
                    Toast.makeText(this, "请输入新手机号!", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(edt_code.getText().toString())) {
                    Toast.makeText(this, "请输入收到的验证码!", Toast.LENGTH_SHORT).show();
                    return;
                }
                changeMobile();
                break;
        }
    }

    private void requestCode() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("area", 1);
        map.put("mobile", edt_mobile.getText().toString());
        HashMap<String, Object> postmap = HashMapUtil.getPostMap(map, this, 1);
        HandlerEvent<MobileCode> listener = new HandlerEvent<MobileCode>() {
            @Override
            public void handleMessage(HttpResult<MobileCode> t) {
                super.handleMessage(t);
                // The reply body is not read here; only success and message are used.
                if (t.success == 0) {
                    Toast.makeText(ChangeMobileActivity.this, "验证码已发送到，请注意查收", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ChangeMobileActivity.this, t.message, Toast.LENGTH_SHORT).show();
                }
            }
        };
        NetWorkUtils.getInstance().PostRequest("comm_getmobilecode", postmap, listener, MobileCode.class);
    }

    private void changeMobile() {
        // Captured as a final local so the listener saves exactly the number that was sent, even
        // if the field is edited while the request runs.
        final String mobile = edt_mobile.getText().toString();
        HashMap<String, Object> map = new HashMap<>();
        // regid is the stored user id from SPUtils.
        map.put("regid", SPUtils.getId());
        map.put("mobile", mobile);
        map.put("mobilecode", edt_code.getText().toString());
        HashMap<String, Object> postmap = HashMapUtil.getPostMap(map, this, 1);
        HandlerEvent<Object> listener = new HandlerEvent<Object>() {
            @Override
            public void handleMessage(HttpResult<Object> t) {
                super.handleMessage(t);
                if (t.success == 0) {
                    // The local copy changes only after the server confirms, so a failed change
                    // keeps the old stored number.
                    SPUtils.saveMobile(mobile);
                    Toast.makeText(ChangeMobileActivity.this, "手机号更换成功", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(ChangeMobileActivity.this, t.message, Toast.LENGTH_SHORT).show();
                }
            }
        };
        NetWorkUtils.getInstance().PostRequest("change_mobile", postmap, listener, Object.class);
    }

    public static void launchChangeMobileActivity(Context context) {
        context.startActivity(new Intent(context, ChangeMobileActivity.class));
    }
}
