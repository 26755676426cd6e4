/*
 * Collects a mobile number, an SMS verification code and a password for sign-up, and forwards them
 * as strings to RegistDetailActivity once all three are filled in and the terms checkbox is
 * ticked. Any saved token is cleared on entry, so registration starts from a logged-out state. The
 * code button checks the number, starts a MyCountTimer tied to that button and posts
 * "user_request_codenum" with area 0 and the mobile number. The reply's success field chooses
 * between a confirmation toast, an already-registered dialog and the server's own message.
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
import com.braratro.yunyacommunity.views.CustomDialog;
import com.braratro.yunyacommunity.views.MyCountTimer;
import com.braratro.yunyacommunity.views.NewCheckbox;
import com.braratro.yycommunity.common.commonutils.SPUtils;

import java.util.HashMap;

/**
 *   注册界面
 */
public class RegistActivity extends CommBaseActivity implements View.OnClickListener {

    TextView tv_service_terms;         //  服务条款
    TextView tv_privacy_policy;        //  隐私政策
    TextView tv_regist_back;           //  返回上一界面
    TextView tv_request_codeNum;      //  获取验证码
    TextView tvBtn_regist_next;        //  点击进去下一个注册详情界面
    EditText edt_regist_mobile;        //  获取手机号
    EditText edt_regist_codeNum;       //  获取验证码
    EditText edt_regist_psw;           //  获取密码
    NewCheckbox cb_regist_confirm;         //  同意服务条款的勾选框
    /**
     * Created on the first already-registered reply and reused after that, with its title, message
     * and listener set again each time.
     */
    private CustomDialog dialog;
    private MyCountTimer myCountTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //展示页面
        setContentView(R.layout.activity_regist);
        //当前token信息
        //如果用户已经token还未注销则注销掉
        if(!TextUtils.isEmpty(SPUtils.getToken())){
            // An empty string overwrites any stored token, and the check skips the write when no
            // token is stored.
            SPUtils.saveToken("");
        }

        initView();
        setUpView();
    }

    /**
     * 初始化布局中的控件
     */
    private void initView() {
        tv_service_terms = findViewById(R.id.tv_service_terms);
        tv_privacy_policy = findViewById(R.id.tv_privacy_policy);
        tv_regist_back = findViewById(R.id.tv_regist_back);
        tv_request_codeNum = findViewById(R.id.tv_request_codeNum);
        tvBtn_regist_next = findViewById(R.id.tvBtn_regist_next);
        edt_regist_mobile = findViewById(R.id.edt_regist_mobile);
        edt_regist_codeNum = findViewById(R.id.edt_regist_codeNum);
        edt_regist_psw = findViewById(R.id.edt_regist_psw);
        cb_regist_confirm = findViewById(R.id.cb_regist_confirm);
        // The timer is given the code button and its idle label "获取验证码", and it is started on each
        // accepted code request.
        myCountTimer = new MyCountTimer(tv_request_codeNum,"获取验证码");
    }

    /**
     * 针对控件设置初始化内容
     */
    private void setUpView() {
        tv_service_terms.setOnClickListener(this);             // 点击查看服务条款
        tv_privacy_policy.setOnClickListener(this);            // 点击查看隐私政策
        tv_regist_back.setOnClickListener(this);               // 点击返回上一界面
        tv_request_codeNum.setOnClickListener(this);          // 获取验证码
        tvBtn_regist_next.setOnClickListener(this);            // 点击进入下个注册界面
    }

    /**
     * 进入注册页面的入口，静态方法
     * @param mContext
     */
    public static void launchRegistActivity(Context mContext) {
        Intent intent = new Intent(mContext, RegistActivity.class);
        mContext.startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_regist_back:           //  点击返回： 1. 结束当前的实例
                finish();break;
            case R.id.tv_service_terms:         //  点击查看服务条款： 1. 进入ServiceTermActivity
                // ServiceTermActivity receives 1 for the service terms and 2 for the privacy
                // policy.
                ServiceTermActivity.launchServiceTermActivity(this,1);break;
            case R.id.tv_privacy_policy:        //  点击查看隐私政策：1. 进入ServiceTermActivity
                ServiceTermActivity.launchServiceTermActivity(this,2);break;
            case R.id.tvBtn_regist_next:        //  进入下一界面：1. 检查输入内容是否不为空，然后进入RegistDetailActivity
                // The checks run in field order and stop at the first failure, so only one toast
                // shows. For example, a filled number with an empty code reports the missing code
                // even if the password is empty too.
                if (TextUtils.isEmpty(edt_regist_mobile.getText())) {
                    Toast.makeText(this,"注册的手机号不能为空!",Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(edt_regist_codeNum.getText())) {
                    Toast.makeText(this,"请输入手机收到的验证码！",Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(edt_regist_psw.getText())) {
                    Toast.makeText(this,"注册帐号的密码不能为空!",Toast.LENGTH_SHORT).show();
                } else if (cb_regist_confirm.getState() == false) {
                    // Reached only when all three fields are filled but NewCheckbox.getState
                    // reports false.
                    Toast.makeText(this,"您必须同意服务协议才能注册",Toast.LENGTH_SHORT).show();
                }else {
                    // Appending "" turns each Editable into a String. This screen is not finished,
                    // so it stays open beneath the detail screen.
                    RegistDetailActivity.launchRegistDetailActivity(this,
                            edt_regist_mobile.getText()+"",
                            edt_regist_codeNum.getText()+"",
                            edt_regist_psw.getText()+"");
                }
                break;
            case R.id.tv_request_codeNum: //  点击获取手机验证码 1. 检验是否重复点击，2. 检验手机号是否有效，3. 调用网络接口
                // Taps that isFastClick reports are dropped before any check or request, so rapid
                // repeats do not send several requests.
                if (CommonUtil.isFastClick()) {return;} // 增加防重机制，防止多次点击
                // An empty or malformed number stops here, before the timer starts or anything is
                // sent.
                if (TextUtils.isEmpty(edt_regist_mobile.getText().toString()) ||
                        !CommonUtil.isMobileNO(edt_regist_mobile.getText().toString())) {
                    Toast.makeText(this,"请确认手机号已填写无误",Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    //倒计时期间不能再获取
                    myCountTimer.start();
                    // The timer was started just above, before the reply arrives, and the reply
                    // handler never stops it. The request body holds area 0 and the mobile number
                    // and is then passed through HashMapUtil.getPostMap.
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("area",0);
                    map.put("mobile", edt_regist_mobile.getText().toString());
                    HashMap<String, Object> result = HashMapUtil.getPostMap(map,this,0);

                    HandlerEvent<Object> callback = new HandlerEvent<Object>() {
                        @Override
                        public void handleMessage(HttpResult<Object> result) {
                            super.handleMessage(result);
                            // A success of 0 means the code was sent and -15 means the number is
                            // already registered. Any other value shows the server's message text.
                            if(result.success == 0) {
                                Toast.makeText(RegistActivity.this,"验证码已发送到，请注意查收",Toast.LENGTH_SHORT).show();
                            } else if (result.success == -15) {
                                if(dialog == null){
                                    dialog = new CustomDialog(RegistActivity.this,"提示","手机号已被注册，现在去登陆？");
                                }else{
                                    dialog.setTitle("提示");
                                    dialog.setMessage("手机号已被注册，现在去登陆？");
                                }
                                dialog.setCustomClickListener(new CustomDialog.CustomClickListener() {
                                    @Override
                                    public void doConfirm() {
                                        // Confirming finishes this screen and returns to the
                                        // previous one; cancelling does nothing here.
                                        finish();
                                    }

                                    @Override
                                    public void doCancel() {
                                    }
                                });
                                dialog.show();
                            } else {
                                Toast.makeText(RegistActivity.this,result.message,Toast.LENGTH_SHORT).show();
                            }
                        }
                    };
                    // The reply is delivered to callback, whose Object type means no payload is
                    // read, only success and message.
                    NetWorkUtils.getInstance().PostRequest("user_request_codenum",result,callback, Object.class);
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the code countdown started from tv_request_codeNum when the screen is destroyed.
        myCountTimer.cancel();
    }
}
