/*
 * Shows the signed-in user's settings screen: a profile summary, the cache size, and entries that
 * open other screens, share an invite, check for updates or log out. onCreate binds the views and
 * registers this activity as their click listener. onResume then copies the user's fields from
 * SPUtils into userBean and draws them, so values changed on other screens reappear on return. One
 * onClick switch routes taps by view id. Logging out posts a request, and on an accepted result
 * code it clears stored login data, opens the login screen and closes this one.
 */
package com.braratro.yunyacommunity.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.utils.Log;
import com.braratro.yunyacommunity.R;
import com.braratro.yunyacommunity.bean.UserBaseBean;
import com.braratro.yunyacommunity.network.HandlerEvent;
import com.braratro.yunyacommunity.network.HttpResult;
import com.braratro.yunyacommunity.network.NetWorkUtils;
import com.braratro.yunyacommunity.utils.DataCleanManager;
import com.braratro.yunyacommunity.utils.HashMapUtil;
import com.braratro.yunyacommunity.utils.ImageUtils;
import com.braratro.yunyacommunity.utils.UpdaterManager;
import com.braratro.yunyacommunity.views.CustomDialog;
import com.braratro.yunyacommunity.views.InviteChooseBox;
import com.braratro.yycommunity.common.commonutils.SPUtils;
import com.zhy.autolayout.AutoRelativeLayout;

import java.text.DecimalFormat;
import java.util.HashMap;

public class MySettingActivity extends CommBaseActivity implements View.OnClickListener {

    TextView tv_back, tv_btn_quit;
    TextView tv_setting_about, tv_setting_mobile, tv_setting_pwd, tv_setting_friend, tv_setting_suggest;
    TextView tv_setting_update, tv_setting_msg;
    private ImageView iv_head, iv_sex;
    private TextView tv_name, tv_job, tv_years, tv_cache;
    AutoRelativeLayout layout_my_setting_clean, layout_my_setting_info;
    CustomDialog dialog;

    /**
     * Set in onCreate and used only to forward activity results to the share SDK.
     */
    UMShareAPI umShareAPI = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_setting);

        umShareAPI = UMShareAPI.get(this);

        // initView has to come first, because setViewListener dereferences the view fields that
        // initView assigns.
        initView();
        setViewListener();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // getUserInfo must run before setUpView, because setUpView reads userBean and getUserInfo
        // is what fills it from stored preferences; running both on each resume refreshes the
        // header after the profile is edited elsewhere.
        getUserInfo();//获取数据
        setUpView();//数据绑定
    }

    private void initView() {
        layout_my_setting_info = findViewById(R.id.layout_my_setting_info);
        tv_setting_about = findViewById(R.id.tv_setting_about);
        tv_setting_mobile = findViewById(R.id.tv_setting_mobile);
        tv_setting_pwd = findViewById(R.id.tv_setting_pwd);
        tv_setting_friend = findViewById(R.id.tv_setting_friend);
        tv_setting_suggest = findViewById(R.id.tv_setting_suggest);
        tv_setting_update = findViewById(R.id.tv_setting_update);
        tv_setting_msg = findViewById(R.id.tv_setting_msg);
        layout_my_setting_clean = findViewById(R.id.layout_my_setting_clean);
        tv_btn_quit = findViewById(R.id.tv_btn_quit);
        iv_head = findViewById(R.id.civ_my_setting_head);
        iv_sex = findViewById(R.id.iv_icon_sex);
        tv_name = findViewById(R.id.tv_name);
        tv_job = findViewById(R.id.tv_my_setting_job);
        tv_years = findViewById(R.id.tv_my_setting_year);
        tv_cache = findViewById(R.id.tv_my_setting_cache);
        tv_back = findViewById(R.id.tv_back);
    }

    private void setUpView() {
        ImageUtils.loadHead(this.iv_head, this.userBean.getHeadphoto());
        // Sex 2 shows the female icon and 1 the male icon. Any other value leaves the icon as it
        // was.
        if (this.userBean.getSex() == 2) {
            this.iv_sex.setImageResource(R.mipmap.icon_female);
        } else if (this.userBean.getSex() == 1) {
            this.iv_sex.setImageResource(R.mipmap.icon_male);
        }
        this.tv_job.setText(this.userBean.getRolename());
        this.tv_years.setText(userBean.getWorkyearsname());
        this.tv_name.setText(this.userBean.getNickname());
        // Recomputed on every bind, so the cache label shows the current size each time the screen
        // resumes.
        initCacheSize();
    }

    /**
     * Every click target shares this activity as its listener, and onClick tells them apart by
     * view id, so a new entry needs both a registration here and a case there.
     */
    private void setViewListener() {
        layout_my_setting_info.setOnClickListener(this);
        layout_my_setting_clean.setOnClickListener(this);
        tv_btn_quit.setOnClickListener(this);
        tv_back.setOnClickListener(this);
        tv_setting_about.setOnClickListener(this);
        tv_setting_mobile.setOnClickListener(this);
        tv_setting_pwd.setOnClickListener(this);
        tv_setting_friend.setOnClickListener(this);
        tv_setting_suggest.setOnClickListener(this);
        tv_setting_update.setOnClickListener(this);
        tv_setting_msg.setOnClickListener(this);
    }


    //缓存初始化
    private void initCacheSize() {
        // Turns DataCleanManager's count into a label. Counts below 10 show a fixed 0k, kilobyte
        // values below 100 show kilobytes, and everything else shows megabytes, all with two
        // decimals; for example 51200 gives m = 50 and "50.00K", while 512000 gives m = 500 and b
        // ≈ 0.488, so "0.49M".
        long cache = DataCleanManager.getCacheSize(MySettingActivity.this);
        float m = cache / 1024f;
        float b = m / 1024f;
        DecimalFormat df = new DecimalFormat("0.00");
        if (cache < 10) {
            tv_cache.setText("0k");
        } else {
            // The threshold is on the kilobyte value, so 102400 gives m = 100 and is shown as
            // 0.10M rather than 100.00K.
            if (m < 100) {
                tv_cache.setText(df.format(m) + "K");
            } else {
                tv_cache.setText(df.format(b) + "M");
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                // When logged in, the user's own screen is opened before this one closes;
                // otherwise back simply finishes.
                if (SPUtils.isLogin()) {
                    MyActivity.launchMyActivity(this);
                }
                finish();
                break;
            case R.id.layout_my_setting_info:
                PersonalInfoActivity.launchPersonalInfoActivity(this);
                break;
            case R.id.layout_my_setting_clean:
                DataCleanManager.cleanInternalCache(MySettingActivity.this);
                // The label is set to 0K directly instead of measuring the cache again after
                // cleanInternalCache.
                tv_cache.setText("0K");
                Toast.makeText(MySettingActivity.this, "缓存清理完毕", Toast.LENGTH_SHORT).show();
                break;
            case R.id.tv_btn_quit:
                // One dialog is created lazily and reused on later taps. Its click listener is
                // replaced each time, and confirming is the only path that calls loginOut.
                if (null == dialog) {
                    dialog = new CustomDialog(this, "提示", "确定要退出登录吗？");
                } else {
                    dialog.setTitle("提示");
                    dialog.setMessage("确定要退出登录吗？");
                }
                dialog.setCustomClickListener(new CustomDialog.CustomClickListener() {
                    @Override
                    public void doConfirm() {
                        loginOut();
                    }

                    @Override
                    public void doCancel() {

                    }
                });
                dialog.show();

                break;
            case R.id.tv_setting_about:
                AboutActivity.launchAboutActivity(this);
                break;
            case R.id.tv_setting_mobile:
                ChangeMobileActivity.launchChangeMobileActivity(this);
                break;
            case R.id.tv_setting_pwd:
                ModifyPwdActivity.launchModifyPwdActivity(this);
                break;
            case R.id.tv_setting_friend:
                // The logo bitmap is decoded once per tap and captured by the listener below, so
                // all three share targets send the same image.
                final UMImage image = new UMImage(MySettingActivity.this, BitmapFactory.decodeResource(MySettingActivity.this.getResources(), R.mipmap.community_app_logo));//资源文件

                InviteChooseBox mTSDialog = new InviteChooseBox(MySettingActivity.this);
                //设置对话框监听器
                mTSDialog.setOnTSDialogClickListener(new InviteChooseBox.onTSDialogClickListener() {
                    @Override
                    public void onTSClick(int btnID) {
                        // Button ids 0, 1 and 2 select SHARE_MEDIA.WEIXIN, SINA and QQ; any other
                        // id does nothing.
                        switch (btnID) {
                            case 0://微信

                                new ShareAction(MySettingActivity.this).setPlatform(SHARE_MEDIA.WEIXIN)
                                        .setCallback(umShareListener)
                                        .withText("示例社区")
                                        .withTitle("微信分享")
                                        .withTargetUrl("http://community.example/share/download.htm")
                                        .withMedia(image)
                                        .share();

                                break;
                            case 1://新浪

                                new ShareAction(MySettingActivity.this).setPlatform(SHARE_MEDIA.SINA)
                                        .setCallback(umShareListener)
                                        .withText("新浪分享")
                                        .withTitle("示例社区")
                                        .withTargetUrl("http://community.example/share/download.htm")
                                        .withMedia(image)
                                        .share();

                                break;
                            case 2://QQ

                                new ShareAction(MySettingActivity.this).setPlatform(SHARE_MEDIA.QQ)
                                        .setCallback(umShareListener)
                                        .withText("QQ分享")
                                        .withTitle("示例社区")
                                        .withTargetUrl("http://community.example/share/download.htm")
                                        .withMedia(image)
                                        .share();

                                break;
                        }
                    }
                });
                mTSDialog.show();
                break;
            case R.id.tv_setting_suggest:
                FeedBackActivity.launchFeedBackActivity(this);
                break;
            case R.id.tv_setting_update:
                UpdaterManager.getInstance().checkUpdate(this);
                break;
            case R.id.tv_setting_msg:
                MsgSettingActivity.launch(this);
                break;
        }
    }

    /**
     * Starts this screen with a plain intent and no extras; the user details come from SPUtils in
     * onResume, not from the caller.
     */
    public static void launchMySettingActivity(Context context) {
        Intent intent = new Intent(context, MySettingActivity.class);
        context.startActivity(intent);
    }

    /**
     * Created with the instance, so it exists before the first onResume; getUserInfo overwrites
     * its fields each time rather than building a new bean.
     */
    private UserBaseBean userBean = new UserBaseBean();

    private void getUserInfo() {
        this.userBean.setId(SPUtils.getId());
        this.userBean.setMobile(SPUtils.getMobile());
        this.userBean.setNickname(SPUtils.getNickname());
        // Sex and role are stored as strings and parsed here, so they must hold decimal integers,
        // since Integer.parseInt throws NumberFormatException otherwise and onResume would not
        // complete.
        this.userBean.setSex(Integer.parseInt(SPUtils.getSex()));
        this.userBean.setRole(Integer.parseInt(SPUtils.getRole()));
        this.userBean.setRolename(SPUtils.getRoleName());
        this.userBean.setWorkyearsname(SPUtils.getWorkyearsname());
        this.userBean.setHeadphoto(SPUtils.getHeadphoto());
        this.userBean.setMotto(SPUtils.getMotto());
    }

    /**
     * 分享结果回调
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
            // The enum name WEIXIN_FAVORITE selects a saved-to-favourites message; every other
            // platform gets the shared message.
            if (platform.name().equals("WEIXIN_FAVORITE")) {
                Toast.makeText(MySettingActivity.this, platform + " 收藏成功啦", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(MySettingActivity.this, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(MySettingActivity.this, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(MySettingActivity.this, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * 将分享结果交给 umShareAPI 处理
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        umShareAPI.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 退出登录
     */
    private void loginOut() {
        HashMap<String, Object> map = new HashMap<>();
        // getPostMap's return value replaces the local reference, so the request posts whatever
        // map it returns; the regid key carries the stored user id.
        map.put("regid", SPUtils.getId());
        map = HashMapUtil.getPostMap(map, MySettingActivity.this, 1);
        HandlerEvent<Object> handler = new HandlerEvent<Object>() {
            @Override
            public void handleMessage(HttpResult<Object> result) {
                super.handleMessage(result);
                // Result codes 0, -1 and -48 all count as logged out; any other code keeps the
                // session and shows the server's message.
                if (result.success == 0 || result.success == -1 || result.success == -48) {
                    // With remember state 1, only the token is blanked and the other saved values
                    // are kept for the next login; any other state wipes all stored preferences.
                    if (SPUtils.getRememberState() != 1) {
                        SPUtils.clear();
                    } else {
                        SPUtils.saveToken("");
                    }
                    // FROM_MY tells the login screen where the user came from; finishing here
                    // keeps this settings screen off the back stack.
                    LoginActivity.launchLoginActivity(MySettingActivity.this, LoginActivity.FROM_MY);
                    MySettingActivity.this.finish();
                } else {
                    Toast.makeText(MySettingActivity.this, result.message, Toast.LENGTH_SHORT).show();
                }
            }
        };
        NetWorkUtils.getInstance().PostRequest("user_login_out", map, handler, Object.class);
    }

}
