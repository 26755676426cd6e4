/*
 * Lets a user sign in with mobile number and password, sending a signed request and storing the
 * returned profile locally. login checks both fields, MD5-hashes the password, builds a signature
 * over the sorted request fields and posts to "user_login"; the handler writes the first returned
 * user record into SPUtils and closes the screen. The remember-password flag saved on success
 * decides whether initView refills the fields next time. The fromActivity extra decides whether
 * the back key and back button open the community screen or simply finish.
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
import com.braratro.yunyacommunity.bean.IdBean;
import com.braratro.yunyacommunity.network.HandlerEvent;
import com.braratro.yunyacommunity.network.HttpResult;
import com.braratro.yunyacommunity.network.NetWorkUtils;
import com.braratro.yunyacommunity.utils.ActivityCollector;
import com.braratro.yunyacommunity.utils.MassUtil;
import com.braratro.yunyacommunity.utils.Md5Lock;
import com.braratro.yunyacommunity.utils.UPushManager;
import com.braratro.yunyacommunity.views.LoadingProgress.smallLoadDialog;
import com.braratro.yunyacommunity.views.NewCheckbox;
import com.braratro.yycommunity.common.commonutils.SPUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/*
 * 功能描述: 登录
 */

public class LoginActivity extends CommBaseActivity implements View.OnClickListener {

    EditText edt_login_mobile;
    EditText edt_login_psw;
    TextView tv_toResetPsw;
    TextView tv_toRegist;
    TextView tvBtn_login;
    NewCheckbox cb_remember;
    TextView tv_back;
    StringBuilder signSb;
    private smallLoadDialog loadDialog;
    /**
     * Origin screen from the "fromActivity" extra; only FROM_MY changes back navigation, and any
     * other value, including the default 0, just finishes.
     */
    private int fromActivity;
    public static final int FROM_MY = 1;
    public static final int FROM_OTHER = 2;

    /**
     * Never added to in this class, so it is stored as an empty search record on each successful
     * login.
     */
    private Set<String> cleanSet = new HashSet<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        fromActivity = getIntent().getIntExtra("fromActivity",0);
        ActivityCollector.removeActivity(this);
        initView();
        setUpView();
    }

    private void initView() {
        signSb = new StringBuilder();
        edt_login_mobile = findViewById(R.id.edt_login_mobile);
        edt_login_psw = findViewById(R.id.edt_login_psw);
        tv_toResetPsw = findViewById(R.id.tv_toResetPsw);
        tv_toRegist = findViewById(R.id.tv_toRegist);
        tvBtn_login = findViewById(R.id.tvBtn_login);
        cb_remember = findViewById(R.id.cb_remember);
        tv_back = findViewById(R.id.tv_login_back);

        loadDialog = new smallLoadDialog(this);
        loadDialog.setContent("努力登录中...");

        // Remember state 1 refills the mobile and password saved by the last successful login; any
        // other value clears the fields.
        if (1 == SPUtils.getRememberState()) { //记住密码
            edt_login_mobile.setText(SPUtils.getMobile());
            edt_login_psw.setText(SPUtils.getPwd());
        } else {
            edt_login_mobile.setText("");
            edt_login_psw.setText("");
        }

    }

    /**
     * 设置监听事件
     */
    private void setUpView() {
        tv_toResetPsw.setOnClickListener(this);
        tv_toRegist.setOnClickListener(this);
        tvBtn_login.setOnClickListener(this);
        tv_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_toResetPsw:
                ResetPSWActivity.launchResetPSWActivity(LoginActivity.this);
                // Leaving for password reset closes this screen, while the register path does not
                // finish it.
                finish();
                break;
            case R.id.tv_toRegist:
                RegistActivity.launchRegistActivity(this);
                break;

            case R.id.tvBtn_login:
                login();
                break;
            case R.id.tv_login_back:
                if (fromActivity == FROM_MY) {
                    CommunityActivity.launchCommunityActivity(this);
                } else {
                    finish();
                }
                break;

        }
    }

    @Override
    public void onBackPressed() {
        // From the My page the community screen is launched instead of finishing.
        if (fromActivity == FROM_MY) {
            CommunityActivity.launchCommunityActivity(this);
        } else {
            finish();
        }
    }

    /**
     * 网络登录请求
     */
    public void login() {
        // An empty mobile or password stops here with a toast, before any dialog or request.
        if (TextUtils.isEmpty(edt_login_mobile.getText())) {
            Toast.makeText(LoginActivity.this, "登录名不能为空!", Toast.LENGTH_SHORT).show();
            return;
        } else if (TextUtils.isEmpty(edt_login_psw.getText())) {

            Toast.makeText(LoginActivity.this, "登录密码不能为空!", Toast.LENGTH_SHORT).show();
            return;
        } else {
            loadDialog.show();
            HashMap<String,Object> mapParam = new HashMap<>();

            // Only these three fields are signed; the password enters both the request and the
            // signature as its MD5 hash, not as typed text.
            mapParam.put("mobile",String.valueOf(edt_login_mobile.getText()));
            mapParam.put("pwd",Md5Lock.md5(String.valueOf(edt_login_psw.getText())));
            mapParam.put("deviceosver",MassUtil.getAndroidOSVersion());


            // Keys are sorted so the signature string has a fixed order regardless of HashMap
            // iteration.
            List<String> mList = new ArrayList<>();
            for (String key : mapParam.keySet()) {
                mList.add(key);
            }
            Collections.sort(mList);
            StringBuilder sb = new StringBuilder();
            // The signature text is the sorted key=value pairs joined with "&" and wrapped in
            // "~!@" and "@!~", for example "~!@deviceosver=V&mobile=M&pwd=H@!~" for OS version V,
            // mobile M and password hash H; null values are left out.
            sb.append("~!@");

            for (int i = 0; i < mList.size(); i++) {
                Object obj = mapParam.get(mList.get(i));
                if (obj != null) {
                    sb.append(mList.get(i) + "=" + obj);
                    if (i < mList.size() - 1) {
                        sb.append("&");
                    }
                }
            }
            sb.append("@!~");
            // These fields and the sign itself are added after the string is built, so they are
            // sent but not covered by the signature.
            mapParam.put("version", MassUtil.getAppVersionName(this));
            mapParam.put("devicetype","3");
            mapParam.put("deviceid",MassUtil.getDeviceId(this));
            // The sign sent is the MD5 of the whole wrapped string.
            mapParam.put("sign",Md5Lock.md5(String.valueOf(sb)));
            HandlerEvent<IdBean[]> handler = new HandlerEvent<IdBean[]>() {
                @Override
                public void handleMessage(HttpResult<IdBean[]> message) {
                    super.handleMessage(message);
                    // success 0 means the login was accepted; the profile is stored only if at
                    // least one record came back, but the steps after that block run either way.
                    if (0 == message.success) {
                        if (message.datas.length>0) {
                            SPUtils.saveId(message.datas[0].getId());
                            SPUtils.saveNickname(message.datas[0].getNickname());
                            SPUtils.saveMobile(message.datas[0].getMobile());
                            SPUtils.saveSex(message.datas[0].getSex());
                            SPUtils.saveRole(message.datas[0].getRole() + "");
                            SPUtils.saveRolename(message.datas[0].getRolename());
                            SPUtils.saveWorkyearsname(message.datas[0].getWorkyearsname());
                            SPUtils.saveWorkyears(message.datas[0].getWorkyears()+"");
                            SPUtils.saveHeadphoto(message.datas[0].getHeadphoto());
                            // A null motto is stored as an empty string.
                            String motto = message.datas[0].getMotto()!=null?message.datas[0].getMotto():"";
                            SPUtils.saveMotto(motto);
                            SPUtils.saveFollows(message.datas[0].getFollows());
                            SPUtils.saveCollections(message.datas[0].getCollections());
                            SPUtils.saveFans(message.datas[0].getFans());
                            SPUtils.saveGoldCoins(message.datas[0].getGoldcoins());
                            SPUtils.saveToken(message.datas[0].getToken());
                            // The password is stored as typed, which is what initView puts back
                            // when remembering is on.
                            SPUtils.savePwd(String.valueOf(edt_login_psw.getText()));
                            SPUtils.saveSearchRecord(cleanSet);
                            // The checkbox state becomes the remember flag read by initView on the
                            // next visit.
                            if (cb_remember.getState()) {
                                SPUtils.saveRememberPwd(1);
                            } else {
                                SPUtils.saveRememberPwd(0);
                            }
                        }
                        // After the profile is saved, the device push token is submitted and the
                        // refresh flag is set to 1 before the screen closes.
                        UPushManager.getInstance().submitDeviceToken();
                        Toast.makeText(LoginActivity.this, "登录成功！", Toast.LENGTH_SHORT).show();
                        SPUtils.saveNeedRefresh(1);
                        if (loadDialog.isShowing()) {
                            loadDialog.dismiss();
                        }

                        finish();

                    } else {
                        // On failure the returned message is shown and the screen stays open for
                        // another try.
                        Toast.makeText(LoginActivity.this, message.message, Toast.LENGTH_SHORT).show();
                        if (loadDialog.isShowing()) {
                            loadDialog.dismiss();
                        }
                    }
                }
            };

            // The response data is parsed as an IdBean array and delivered to the handler above.
            NetWorkUtils.getInstance().PostRequest("user_login",mapParam,handler,IdBean[].class);
        }
    }

    /**
     * @param context 上下文
     * @param fromActivity 从哪个页面来
     */
    public static void launchLoginActivity(Context context,int fromActivity) {
        // Callers pass FROM_MY or FROM_OTHER to choose the back behaviour.
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("fromActivity",fromActivity);
        context.startActivity(intent);
    }



    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Dismissing on stop keeps the dialog from staying attached once the screen is hidden,
        // such as after finish on a successful login.
        if (null != loadDialog && loadDialog.isShowing()) {
            loadDialog.dismiss();
        }
    }



}
