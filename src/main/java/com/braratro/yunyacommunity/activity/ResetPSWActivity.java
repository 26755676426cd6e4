/*
 * Lets a user reset a forgotten password in two server steps. First it requests a verification
 * code for the entered mobile number, then it sends a reset request with the number, the received
 * code and the new password. All clicks go through onClick: the code button starts a countdown on
 * itself and posts "user_request_codenum", while the next button checks that all three fields are
 * non-empty before resetPWD posts "user_reset_psw". Both requests are built with
 * HashMapUtil.getPostMap and sent through NetWorkUtils, and each reply counts as accepted only
 * when success is 0. A successful reset clears SPUtils storage and returns to LoginActivity.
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
import com.braratro.yunyacommunity.network.HandlerEvent;
import com.braratro.yunyacommunity.network.HttpResult;
import com.braratro.yunyacommunity.network.NetWorkUtils;
import com.braratro.yunyacommunity.utils.CommonUtil;
import com.braratro.yunyacommunity.utils.HashMapUtil;
import com.braratro.yunyacommunity.utils.Md5Lock;
import com.braratro.yunyacommunity.views.MyCountTimer;
import com.braratro.yycommunity.common.commonutils.SPUtils;

import java.util.HashMap;

public class ResetPSWActivity extends CommBaseActivity implements View.OnClickListener {
    /**
     * These fields are bound in initView, which must run after setContentView so that findViewById
     * can find them in the inflated layout.
     */
    TextView tv_reset_psw_back, tv_reset_psw_codeNum, tvBtn_reset_psw_next;
    EditText edt_reset_psw_mobile, edt_reset_psw_codeNum, edt_reset_psw_new;
    /**
     * Bound to the code button along with the label text passed in initView, and started only
     * after the mobile number passes validation.
     */
    private MyCountTimer myCountTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_psw);
        // initView must come before setUpView, because setUpView attaches listeners to the views
        // that initView assigns; in the reverse order those fields would still be null.
        initView();
        setUpView();
    }

    private void initView() {
        tv_reset_psw_back = findViewById(R.id.tv_reset_psw_back);
        tv_reset_psw_codeNum = findViewById(R.id.tv_reset_psw_codeNum);
        tvBtn_reset_psw_next = findViewById(R.id.tvBtn_reset_psw_next);
        edt_reset_psw_mobile = findViewById(R.id.edt_reset_psw_mobile);
        edt_reset_psw_codeNum = findViewById(R.id.edt_reset_psw_codeNum);
        edt_reset_psw_new = findViewById(R.id.edt_reset_new_psw);
        myCountTimer = new MyCountTimer(tv_reset_psw_codeNum,"获取验证码");
    }

    private void setUpView() {
        tv_reset_psw_back.setOnClickListener(this);
        tv_reset_psw_codeNum.setOnClickListener(this);
        tvBtn_reset_psw_next.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_reset_psw_back:
                // Back opens LoginActivity explicitly instead of only popping the stack, then
                // finishes so this screen is not left underneath.
                LoginActivity.launchLoginActivity(ResetPSWActivity.this, LoginActivity.FROM_OTHER);
                ResetPSWActivity.this.finish();
                break;
            case R.id.tv_reset_psw_codeNum:
                // Taps that CommonUtil.isFastClick reports as too quick are ignored, so a rapid
                // double tap sends one code request instead of two.
                if (CommonUtil.isFastClick())return;
                // The emptiness check runs first and then the format check from isMobileNO; if
                // either fails, the toast in the else branch is shown and nothing is sent.
                if (!TextUtils.isEmpty(edt_reset_psw_mobile.getText().toString())&& CommonUtil.isMobileNO(edt_reset_psw_mobile.getText().toString())) {
                    // The countdown starts before the request is sent, so it runs whatever the
                    // server later replies.
                    myCountTimer.start();
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("area", 2);
                    map.put("mobile", edt_reset_psw_mobile.getText().toString());
                    HashMap<String,Object> postmap= HashMapUtil.getPostMap(map,this,1);
                    HandlerEvent<Object> listener = new HandlerEvent<Object>() {
                        @Override
                        public void handleMessage(HttpResult<Object> t) {
                            super.handleMessage(t);
                            // A success value of 0 means the code was sent; any other value shows
                            // the server's own message text.
                            if (t.success == 0) {
                                Toast.makeText(ResetPSWActivity.this, "验证码已发送到，请注意查收", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(ResetPSWActivity.this, t.message, Toast.LENGTH_SHORT).show();
                            }
                        }
                    };
                    NetWorkUtils.getInstance().PostRequest("user_request_codenum", postmap, listener,Object.class);
                }else {
                    Toast.makeText(this,"请确认手机号已填写无误",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tvBtn_reset_psw_next:
                // The fields are checked in screen order and the checks stop at the first empty
                // one, so at most one toast appears. Only emptiness is tested here, and the
                // number's format is not checked again.
                if (TextUtils.isEmpty(edt_reset_psw_mobile.getText().toString())) {
                    Toast.makeText(this, "请输入注册的手机号!", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(edt_reset_psw_codeNum.getText().toString())) {
                    Toast.makeText(this, "请输入收到的验证码!", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(edt_reset_psw_new.getText().toString())) {
                    Toast.makeText(this, "请输入新密码！", Toast.LENGTH_SHORT).show();
                    return;
                }
                resetPWD();
                break;
        }
    }

    public static void launchResetPSWActivity(Context context) {
        Intent intent = new Intent(context, ResetPSWActivity.class);
        context.startActivity(intent);
    }

    // 重设密码
    public void resetPWD(){
        // The field text is read at call time. The password goes out as the result of Md5Lock.md5,
        // not as typed, while the number and code are sent unchanged.
        HashMap<String,Object> map=new HashMap<>();
        map.put("mobile",edt_reset_psw_mobile.getText().toString());
        map.put("mobilecode",edt_reset_psw_codeNum.getText().toString());
        map.put("pwd", Md5Lock.md5(edt_reset_psw_new.getText().toString()));
        HashMap<String,Object> postmap= HashMapUtil.getPostMap(map,this,1);
        HandlerEvent<Object> listener=new HandlerEvent<Object>(){
            @Override
            public void handleMessage(HttpResult<Object> t) {
                super.handleMessage(t);
                if (t.success==0){
                    // Stored preferences are cleared before the switch to the login screen, so the
                    // user has to log in again with the new password.
                    SPUtils.clear();
                    Toast.makeText(ResetPSWActivity.this,"密码修改成功，请重新登录!",Toast.LENGTH_SHORT).show();
                    LoginActivity.launchLoginActivity(ResetPSWActivity.this, LoginActivity.FROM_OTHER);
                    ResetPSWActivity.this.finish();
                }else{
                    Toast.makeText(ResetPSWActivity.this,t.message,Toast.LENGTH_SHORT).show();
                }
            }
        };
        NetWorkUtils.getInstance().PostRequest("user_reset_psw",postmap,listener,Object.class);
    }
}
