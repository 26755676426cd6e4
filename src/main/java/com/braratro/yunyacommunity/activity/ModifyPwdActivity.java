/*
 * Lets the signed-in user change their password: three fields are checked locally, then a POST to
 * modify_psw sends the registration id with MD5 hashes of the stored old password and the new one.
 * The password stored in SPUtils is both what the typed old password must equal and what the
 * hashed oldpwd is built from. A loading dialog shows while the request runs. On success the new
 * password is saved to SPUtils and the screen closes; on failure the server message is shown and
 * the dialog is hidden.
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
import com.braratro.yunyacommunity.views.LoadingProgress.smallLoadDialog;
import com.braratro.yycommunity.common.commonutils.SPUtils;

import java.util.HashMap;

public class ModifyPwdActivity extends CommBaseActivity implements View.OnClickListener {
    private TextView btn_back, btn_submit;

    private EditText edt_old_pwd;
    private EditText edt_new_pwd;
    private EditText edt_confirm_pwd;
    private smallLoadDialog loadDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_pwd);
        initView();
        setUpView();
    }

    private void initView() {
        btn_back = findViewById(R.id.tv_modify_pwd_back);
        btn_submit = findViewById(R.id.tvBtn_modify_psw_submit);
        edt_old_pwd = findViewById(R.id.edt_old_pwd);
        edt_new_pwd = findViewById(R.id.edt_new_pwd);
        edt_confirm_pwd = findViewById(R.id.edt_confirm_new_pwd);
    }

    private void setUpView() {
        btn_back.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
        loadDialog = new smallLoadDialog(this);
        loadDialog.setContent("密码修改中...");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_modify_pwd_back:
                finish();
                break;
            case R.id.tvBtn_modify_psw_submit:
                // Taps that CommonUtil.isFastClick() flags are dropped before any checks or
                // requests run.
                if (CommonUtil.isFastClick()) return;
                // Checks run in order and stop at the first failure: empty old, empty new, empty
                // confirm, old not equal to the stored password, then new and confirm differing.
                if (TextUtils.isEmpty(edt_old_pwd.getText().toString())) {
                    Toast.makeText(this, "请输入旧密码", Toast.LENGTH_SHORT).show();
                    return;
                } else if (TextUtils.isEmpty(edt_new_pwd.getText().toString())) {
                    Toast.makeText(this, "新密码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                } else if (TextUtils.isEmpty(edt_confirm_pwd.getText().toString())) {
                    Toast.makeText(this, "请确认新密码", Toast.LENGTH_SHORT).show();
                    return;
                } else if (!TextUtils.isEmpty(edt_old_pwd.getText().toString()) && !edt_old_pwd.getText().toString().equals(SPUtils.getPwd())) {
                    Toast.makeText(this, "旧密码输入有误，请重输", Toast.LENGTH_SHORT).show();
                    return;
                } else if (!TextUtils.isEmpty(edt_new_pwd.getText().toString()) && !TextUtils.isEmpty(edt_confirm_pwd.getText().toString()) && !edt_new_pwd.getText().toString().equals(edt_confirm_pwd.getText().toString())) {
                    Toast.makeText(this, "两次输入的新密码不一致", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The dialog stays up until a failure reply arrives or onStop runs, which also
                // happens when the screen finishes after success.
                loadDialog.show();
                modifyPwd();
                break;
        }
    }

    public void modifyPwd() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("regid", SPUtils.getId());
        // oldpwd is hashed from the stored password rather than from the typed field; the two are
        // equal here because the check above required it.
        map.put("oldpwd", Md5Lock.md5(SPUtils.getPwd()));
        map.put("pwd", Md5Lock.md5(edt_new_pwd.getText().toString()));
        HashMap<String, Object> hashMap = HashMapUtil.getPostMap(map, this, 1);

        HandlerEvent handlerEvent = new HandlerEvent() {
            @Override
            public void handleMessage(HttpResult result) {
                super.handleMessage(result);
                if (result.success == 0) {
                    Toast.makeText(ModifyPwdActivity.this, "密码修改成功", Toast.LENGTH_SHORT).show();
                    // Saving the new password means the next change on this screen compares the
                    // typed old password against this value.
                    SPUtils.savePwd(edt_new_pwd.getText().toString());
                    finish();
                } else {
                    Toast.makeText(ModifyPwdActivity.this, result.message, Toast.LENGTH_SHORT).show();
                    if (loadDialog != null && loadDialog.isShowing()) {
                        loadDialog.dismiss();
                    }
                }
            }
        };
        // No response type is passed, because only success and message are read.
        NetWorkUtils.getInstance().PostRequest("modify_psw", hashMap, handlerEvent, null);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // This also covers the success path, which finishes without dismissing the dialog itself.
        if (loadDialog != null && loadDialog.isShowing()) {
            loadDialog.dismiss();
        }
    }

    public static void launchModifyPwdActivity(Context context) {
        context.startActivity(new Intent(context, ModifyPwdActivity.class));
    }
}
