/*
 * Collects a new user's nickname, sex, role and years of work, plus an optional head photo, and
 * submits them as a registration request together with the mobile number, code and password passed
 * in by launchRegistDetailActivity. onCreate reads those intent extras and clears any stored
 * token. initView finds the views and builds the three selection popups, then setUpView wires the
 * listeners. Popup rows write their chosen index into the sex, job and workYear fields, which the
 * finish button checks. If a photo was picked by camera or gallery, upLoadHeadPhoto sends it first
 * and then calls registAccount with the returned path; otherwise registAccount runs directly, and
 * a successful reply is cached through SPUtils before the community screen opens.
 */
package com.braratro.yunyacommunity.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.TextAppearanceSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.ipaulpro.afilechooser.utils.FileUtils;
import com.braratro.yunyacommunity.R;
import com.braratro.yunyacommunity.bean.IdBean;
import com.braratro.yunyacommunity.bean.UpLoadResultBean;
import com.braratro.yunyacommunity.constant.yyCommunityConstant;
import com.braratro.yunyacommunity.network.HandlerEvent;
import com.braratro.yunyacommunity.network.HttpResult;
import com.braratro.yunyacommunity.network.NetWorkUtils;
import com.braratro.yunyacommunity.network.YYFileUploadHandler;
import com.braratro.yunyacommunity.utils.HashMapUtil;
import com.braratro.yunyacommunity.utils.ImageUtils;
import com.braratro.yunyacommunity.utils.MassUtil;
import com.braratro.yunyacommunity.utils.Md5Lock;
import com.braratro.yunyacommunity.views.LoadingProgress.smallLoadDialog;
import com.braratro.yunyacommunity.views.PhotoChooseBox;
import com.braratro.yycommunity.common.commonutils.SPUtils;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

/**
 * One onClick switch handles the finish button, head image, the three picker fields and the back
 * button; popup rows use their own anonymous listeners instead.
 */
public class RegistDetailActivity extends CommBaseActivity implements View.OnClickListener {
    EditText edt_regist_nickname;
    /**
     * The sex, job and work-year fields are never typed into, since setUpView gives them
     * TYPE_NULL; they only show the label of the popup row the user picked.
     */
    EditText edt_regist_sex;
    EditText edt_regist_job;
    EditText edt_regist_workyear;
    TextView tvBtn_regist_finish;
    TextView tv_rest_nick_num;
    /**
     * Preview of the chosen head photo; tapping it opens the camera/gallery chooser, and
     * onActivityResult updates it.
     */
    CircleImageView civ_user_headImg;
    /**
     * Holds the nickname character counter and is hidden while the nickname field is empty.
     */
    AutoLinearLayout layout_nick_num;
    AutoRelativeLayout layout_regist_male;
    AutoRelativeLayout layout_regist_female;
    /**
     * Hidden until a sex is chosen, then shows the male or female icon.
     */
    ImageView iv_icon_sex;
    private TextView btn_back;

    //info
    int MAX_LENGTH = 10;
    /**
     * Holds MAX_LENGTH minus the current nickname length, recomputed in onTextChanged; it starts
     * equal to MAX_LENGTH, which afterTextChanged reads as an empty field. Typing three
     * characters, for example, sets it to 7.
     */
    int REST_LENGTH = MAX_LENGTH;
    /**
     * Hint for the nickname field; initView spans everything after its first five characters with
     * a smaller text appearance.
     */
    SpannableString spanText = new SpannableString("请填写昵称（由汉字、字母、数字组成，不超过10个字）");        //占位提示

    /**
     * -1 means not chosen yet. sex becomes 1 or 2 from the sex popup, while job and workYear take
     * 0 to 5 from the index of the row tapped; these numbers go into the registration body as they
     * are.
     */
    int sex = -1;
    int job = -1;
    int workYear = -1;


    //popwindow
    PopupWindow popwin_sex, popwin_identity, popwin_work_year;

    /**
     * The digit in each row's name equals the value stored in job or workYear when that row is
     * tapped.
     */
    TextView tv_regist_job0, tv_regist_job1, tv_regist_job2, tv_regist_job3, tv_regist_job4, tv_regist_job5;
    TextView tv_regist_year0, tv_regist_year1, tv_regist_year2, tv_regist_year3, tv_regist_year4, tv_regist_year5;

    /**
     * Shown from the finish tap until either the upload fails or the registration response
     * arrives; onStop also dismisses it.
     */
    private smallLoadDialog loadDialog;

    /**
     * Server path returned by a successful head photo upload; while it is empty, registAccount
     * leaves the headphoto key out of the body.
     */
    private String head_url;

    /**
     * Credentials from the previous step. registMobile is also saved on success, and registPWD is
     * hashed for the request but stored unhashed by SPUtils.savePwd.
     */
    String registMobile;
    String registMobileCode;
    String registPWD;

    /**
     * The extra keys "mobile", "mobileCode" and "pwd" must match the getStringExtra calls in
     * onCreate, or those fields end up null.
     */
    public static void launchRegistDetailActivity(Context context, String mobile, String mobileCode, String pwd) {
        Intent intent = new Intent(context, RegistDetailActivity.class);
        intent.putExtra("mobile", mobile);
        intent.putExtra("mobileCode", mobileCode);
        intent.putExtra("pwd", pwd);

        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist_detail);

        Intent intent = getIntent();
        registMobile = intent.getStringExtra("mobile");
        registMobileCode = intent.getStringExtra("mobileCode");
        registPWD = intent.getStringExtra("pwd");

        // Any stored token is replaced before registering so an earlier session's token is not
        // kept; the registration success handler saves the new one.
        if (!TextUtils.isEmpty(SPUtils.getToken())) {
            SPUtils.saveToken("");
        }

        // initView must run before setUpView, because setUpView uses the views and the loadDialog
        // that initView assigns.
        initView();
        setUpView();
    }

    private void initView() {
        edt_regist_nickname = findViewById(R.id.edt_regist_nickname);
        // The small appearance covers index 5 to the end of the hint, so only the part in
        // parentheses is shown smaller than the leading words.
        spanText.setSpan(new TextAppearanceSpan(this, android.R.style.TextAppearance_Small), 5, spanText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        edt_regist_nickname.setHint(spanText);

        layout_nick_num = findViewById(R.id.layout_nick_num);
        tv_rest_nick_num = findViewById(R.id.tv_rest_nick_num);

        edt_regist_sex = findViewById(R.id.edt_regist_sex);
        edt_regist_job = findViewById(R.id.edt_regist_job);
        edt_regist_workyear = findViewById(R.id.edt_regist_workyear);

        civ_user_headImg = findViewById(R.id.icv_user_headImg);

        tvBtn_regist_finish = findViewById(R.id.tvBtn_regist_finish);

        iv_icon_sex = findViewById(R.id.iv_icon_sex);

        btn_back = findViewById(R.id.tv_regist_detail_back);

        loadDialog = new smallLoadDialog(this);

        // Each popup is built once per activity creation and reused on every tap of its field.
        initSexPopWin();
        initIdentityPopWin();
        initWorkyearPopWin();
    }

    private void setUpView() {

        // The same dialog and text are used while the photo uploads and while the account request
        // runs.
        loadDialog.setContent("帐号注册中，请稍后...");

        edt_regist_nickname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The value comes from the full field length rather than the count arguments, so
                // pasting or deleting several characters at once still gives the right figure.
                if (REST_LENGTH >= 0) {
                    REST_LENGTH = MAX_LENGTH - edt_regist_nickname.getText().length();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // REST_LENGTH equals MAX_LENGTH only when the field is empty, so the counter is
                // hidden then; otherwise it shows MAX_LENGTH - REST_LENGTH, the number of
                // characters typed, so with "abc" REST_LENGTH is 7 and the counter reads 3.
                if (REST_LENGTH == MAX_LENGTH) {
                    layout_nick_num.setVisibility(View.GONE);
                } else {
                    layout_nick_num.setVisibility(View.VISIBLE);
                    tv_rest_nick_num.setText(String.valueOf(MAX_LENGTH - REST_LENGTH));
                }
            }
        });

        civ_user_headImg.setOnClickListener(this);
        tvBtn_regist_finish.setOnClickListener(this);
        btn_back.setOnClickListener(this);

        edt_regist_sex.setOnClickListener(this);
        // TYPE_NULL keeps the soft keyboard from opening; a click on the field opens its popup
        // instead.
        edt_regist_sex.setInputType(InputType.TYPE_NULL);
        edt_regist_job.setOnClickListener(this);
        edt_regist_job.setInputType(InputType.TYPE_NULL);
        edt_regist_workyear.setOnClickListener(this);
        edt_regist_workyear.setInputType(InputType.TYPE_NULL);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvBtn_regist_finish:
                // Checks run in the order sex, job, work years; the first missing one shows a
                // toast and returns before the loading dialog appears.
                if (sex == -1) {
                    Toast.makeText(this, "请选择您的性别", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (job == -1) {
                    Toast.makeText(this, "请选择您的身份", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (workYear == -1) {
                    Toast.makeText(this, "请选择您的工作年限", Toast.LENGTH_SHORT).show();
                    return;
                }
                loadDialog.show();
                // head_photo_uri is set only in onActivityResult; when it is present, registration
                // waits until the upload callback supplies head_url.
                if (head_photo_uri != null) {
                    upLoadHeadPhoto();
                } else {
                    registAccount();
                }


                break;

            case R.id.icv_user_headImg:

                // Runtime permission checks apply from API 23; on older versions the permissions
                // are granted at install, so the chooser opens directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    int hasPermission = ContextCompat.checkSelfPermission(RegistDetailActivity.this, Manifest.permission.CAMERA);
                    int hasWritePermission = ContextCompat.checkSelfPermission(RegistDetailActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (hasPermission != PackageManager.PERMISSION_GRANTED || hasWritePermission != PackageManager.PERMISSION_GRANTED) {
                        // The chooser is not opened in this pass; after granting, the user taps
                        // the image again, because onRequestPermissionsResult only shows a toast
                        // on denial.
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_ASK_CAMERA);
                        return;
                    }
                }

                PhotoChooseBox photoChooseBox = new PhotoChooseBox(this);
                photoChooseBox.setOnTSDialogClickListener(new PhotoChooseBox.onTSDialogClickListener() {
                    @Override
                    public void onTSClick(int which) {
                        // Choice 0 starts the camera; choice 1 opens any image picker through
                        // ACTION_GET_CONTENT with result code CHOOSE_PHOTO.
                        switch (which) {
                            case 0:
                                selectPicFromCamera();
                                break;

                            case 1:
                                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                                intent.setType("image/*");
                                startActivityForResult(intent, CHOOSE_PHOTO);
                                break;
                        }
                    }
                });
                photoChooseBox.show();

                break;

            case R.id.edt_regist_sex:
                // The sex popup drops down under its field, while the job and work-year popups are
                // centred over the whole window.
                popwin_sex.showAsDropDown(v);
                break;
            case R.id.edt_regist_job:
                popwin_identity.showAtLocation(v.getRootView(), Gravity.CENTER, 0, 0);
                break;
            case R.id.edt_regist_workyear:
                popwin_work_year.showAtLocation(v.getRootView(), Gravity.CENTER, 0, 0);
                break;

            case R.id.tv_regist_detail_back:
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * Matches the permission request in onClick with onRequestPermissionsResult; it shares the
     * value 1 with CHOOSE_PHOTO, but permission results and activity results arrive through
     * separate callbacks.
     */
    public static final int REQUEST_CODE_ASK_CAMERA = 1;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_CODE_ASK_CAMERA:
                // Only the first result is checked, which is CAMERA given the order of the request
                // array; denying only storage shows no toast.
                if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(this, "请打开权限，然后重试", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    // 初始化性别选择的弹出窗口
    public void initSexPopWin() {
        View popwin_regist_sex_view = LayoutInflater.from(this).inflate(R.layout.popwin_regist_sex, null);

        popwin_sex = new PopupWindow(popwin_regist_sex_view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable together with focusable and outside-touchable lets a tap outside
        // the popup or the back key dismiss it.
        popwin_sex.setBackgroundDrawable(new BitmapDrawable());
        popwin_sex.setFocusable(true);
        popwin_sex.setOutsideTouchable(true);

        layout_regist_male = popwin_regist_sex_view.findViewById(R.id.layout_regist_male);
        layout_regist_female = popwin_regist_sex_view.findViewById(R.id.layout_regist_female);

        layout_regist_male.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting the field text, showing the icon and storing 1 (or 2 for female below)
                // happen together, so the displayed choice and the value sent to the server agree.
                edt_regist_sex.setText("男");
                iv_icon_sex.setVisibility(View.VISIBLE);
                iv_icon_sex.setImageResource(R.mipmap.icon_male);
                popwin_sex.dismiss();
                sex = 1;
            }
        });

        layout_regist_female.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edt_regist_sex.setText("女");
                iv_icon_sex.setVisibility(View.VISIBLE);
                iv_icon_sex.setImageResource(R.mipmap.icon_female);
                popwin_sex.dismiss();
                sex = 2;
            }
        });
    }

    // 初始化身份选择的弹出窗口
    public void initIdentityPopWin() {
        View popwin_regist_job_view = LayoutInflater.from(this).inflate(R.layout.popwin_regist_job, null);

        popwin_identity = new PopupWindow(popwin_regist_job_view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popwin_identity.setBackgroundDrawable(new BitmapDrawable());
        popwin_identity.setFocusable(true);
        popwin_identity.setOutsideTouchable(true);

        tv_regist_job0 = (TextView) popwin_regist_job_view.findViewById(R.id.tv_regist_job0);
        tv_regist_job1 = (TextView) popwin_regist_job_view.findViewById(R.id.tv_regist_job1);
        tv_regist_job2 = (TextView) popwin_regist_job_view.findViewById(R.id.tv_regist_job2);
        tv_regist_job3 = (TextView) popwin_regist_job_view.findViewById(R.id.tv_regist_job3);
        tv_regist_job4 = (TextView) popwin_regist_job_view.findViewById(R.id.tv_regist_job4);
        tv_regist_job5 = (TextView) popwin_regist_job_view.findViewById(R.id.tv_regist_job5);

        tv_regist_job0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The row's label is copied into the field for display while job keeps only the
                // numeric index.
                edt_regist_job.setText(tv_regist_job0.getText());
                popwin_identity.dismiss();
                job = 0;
            }
        });
        tv_regist_job1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edt_regist_job.setText(tv_regist_job1.getText());
                popwin_identity.dismiss();
                job = 1;
            }
        });
        tv_regist_job2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edt_regist_job.setText(tv_regist_job2.getText());
                popwin_identity.dismiss();
                job = 2;
            }
        });
        tv_regist_job3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edt_regist_job.setText(tv_regist_job3.getText());
                popwin_identity.dismiss();
                job = 3;
            }
        });
        tv_regist_job4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edt_regist_job.setText(tv_regist_job4.getText());
                popwin_identity.dismiss();
                job = 4;
            }
        });
        tv_regist_job5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edt_regist_job.setText(tv_regist_job5.getText());
                popwin_identity.dismiss();
                job = 5;
            }
        });
    }

    // 初始化工作年限选择的弹出窗口
    public void initWorkyearPopWin() {
        View popwin_regist_work_year_view = LayoutInflater.from(this).inflate(R.layout.popwin_regist_work_year, null);

        popwin_work_year = new PopupWindow(popwin_regist_work_year_view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popwin_work_year.setBackgroundDrawable(new BitmapDrawable());
        popwin_work_year.setFocusable(true);
        popwin_work_year.setOutsideTouchable(true);

        tv_regist_year0 = (TextView) popwin_regist_work_year_view.findViewById(R.id.tv_regist_year0);
        tv_regist_year1 = (TextView) popwin_regist_work_year_view.findViewById(R.id.tv_regist_year1);
        tv_regist_year2 = (TextView) popwin_regist_work_year_view.findViewById(R.id.tv_regist_year2);
        tv_regist_year3 = (TextView) popwin_regist_work_year_view.findViewById(R.id.tv_regist_year3);
        tv_regist_year4 = (TextView) popwin_regist_work_year_view.findViewById(R.id.tv_regist_year4);
        tv_regist_year5 = (TextView) popwin_regist_work_year_view.findViewById(R.id.tv_regist_year5);

        tv_regist_year0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern as the job rows: the label goes to the field and the row index,
                // here 0, goes to workYear.
                edt_regist_workyear.setText(tv_regist_year0.getText());
                popwin_work_year.dismiss();
                workYear = 0;
            }
        });
        tv_regist_year1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edt_regist_workyear.setText(tv_regist_year1.getText());
                popwin_work_year.dismiss();
                workYear = 1;
            }
        });
        tv_regist_year2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edt_regist_workyear.setText(tv_regist_year2.getText());
                popwin_work_year.dismiss();
                workYear = 2;
            }
        });
        tv_regist_year3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edt_regist_workyear.setText(tv_regist_year3.getText());
                popwin_work_year.dismiss();
                workYear = 3;
            }
        });
        tv_regist_year4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edt_regist_workyear.setText(tv_regist_year4.getText());
                popwin_work_year.dismiss();
                workYear = 4;
            }
        });
        tv_regist_year5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edt_regist_workyear.setText(tv_regist_year5.getText());
                popwin_work_year.dismiss();
                workYear = 5;
            }
        });
    }

    /**
     * Called either straight from the finish button or from the upload callback once head_url is
     * known; job and workYear are checked again here before the request is sent.
     */
    public void registAccount() {
        HashMap<String, Object> body = new HashMap<>();

        if (!TextUtils.isEmpty(head_url)) {
            body.put("headphoto", head_url);
        }

        body.put("deviceosver", MassUtil.getAndroidOSVersion());
        body.put("mobile", registMobile);
        body.put("mobilecode", registMobileCode);
        body.put("nickname", String.valueOf(edt_regist_nickname.getText()));
        // The password is sent as its Md5Lock.md5 hash, while registPWD keeps the typed value.
        body.put("pwd", Md5Lock.md5(registPWD));
        if (job == -1) {
            Toast.makeText(this, "请选择您的身份", Toast.LENGTH_SHORT).show();
            return;
        } else {
            body.put("role", job);
        }
        // An unset sex is sent as 0; through the finish button sex is already 1 or 2 by the time
        // this runs.
        if (sex == -1) {
            body.put("sex", 0);
        } else {
            body.put("sex", sex);
        }
        if (workYear == -1) {
            Toast.makeText(this, "请选择您的工作经验", Toast.LENGTH_SHORT).show();
            return;
        } else {
            body.put("workyears", workYear);
        }

        // The request carries the map that HashMapUtil.getPostMap builds from body, not body
        // itself.
        HashMap<String, Object> bodyData = HashMapUtil.getPostMap(body, getApplicationContext(), 0);


        HandlerEvent<IdBean[]> handler = new HandlerEvent<IdBean[]>() {
            @Override
            public void handleMessage(HttpResult<IdBean[]> msg) {
                super.handleMessage(msg);
                // success equal to 0 with at least one record means registration worked; the first
                // record is read as the new user's profile.
                if (msg.success == 0 && msg.datas.length > 0) {
                    SPUtils.saveId(msg.datas[0].getId());
                    SPUtils.saveNickname(msg.datas[0].getNickname());
                    SPUtils.saveMobile(registMobile);
                    SPUtils.saveSex(msg.datas[0].getSex());
                    SPUtils.saveRole(msg.datas[0].getRole() + "");
                    SPUtils.saveRolename(msg.datas[0].getRolename());
                    SPUtils.saveWorkyearsname(msg.datas[0].getWorkyearsname());
                    SPUtils.saveHeadphoto(msg.datas[0].getHeadphoto());
                    SPUtils.saveFollows(msg.datas[0].getFollows());
                    SPUtils.saveCollections(msg.datas[0].getCollections());
                    SPUtils.saveFans(msg.datas[0].getFans());
                    SPUtils.saveGoldCoins(msg.datas[0].getGoldcoins());
                    // This token replaces the one cleared in onCreate.
                    SPUtils.saveToken(msg.datas[0].getToken());
                    SPUtils.savePwd(registPWD);
                    SPUtils.saveWorkyears(msg.datas[0].getWorkyears() + "");

                    // Opens the community screen; this activity is not finished here, and onStop
                    // closes the loading dialog once it is covered.
                    CommunityActivity.launchCommunityActivity(RegistDetailActivity.this);

                    Toast.makeText(RegistDetailActivity.this, "注册成功", Toast.LENGTH_SHORT).show();

                } else {
                    Toast.makeText(RegistDetailActivity.this, msg.message, Toast.LENGTH_SHORT).show();
                }
                // The dialog is dismissed on both success and failure.
                if (loadDialog.isShowing()) {
                    loadDialog.dismiss();
                }
            }
        };

        // Posts to the "user_reg" endpoint and has the reply parsed as an IdBean array for the
        // handler above.
        NetWorkUtils.getInstance().PostRequest("user_reg", bodyData, handler, IdBean[].class);

    }

    /**
     * Request codes that onActivityResult uses to tell a camera capture from a gallery pick.
     */
    public static final int TAKE_PHOTO = 0;
    public static final int CHOOSE_PHOTO = 1;

    private void selectPicFromCamera() {
        // A fixed file name means each capture overwrites the last; the old file is deleted and an
        // empty one created for the camera app to write into.
        File outputImage = new File(yyCommunityConstant.PHOTO_PATH, "/user_head.jpg");
        try {
            if (outputImage.exists()) {
                outputImage.delete();
            }
            outputImage.getParentFile().mkdirs();
            outputImage.createNewFile();
            Uri outputUri = Uri.fromFile(outputImage);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
            startActivityForResult(intent, TAKE_PHOTO);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stays null until a photo comes back and keeps the last pick, which the finish button then
     * uploads.
     */
    private Uri head_photo_uri;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case TAKE_PHOTO:
                if (resultCode == RESULT_OK) {
                    // When the camera returns a Uri in data, that Uri is used and loaded through
                    // ImageUtils.loadHead; otherwise the file prepared in selectPicFromCamera is
                    // read.
                    if (data != null && data.getData() != null) {
                        head_photo_uri = data.getData();
                        String path = FileUtils.getPath(this, data.getData());
                        ImageUtils.loadHead(civ_user_headImg, path);
                    } else {
                        // 相机未返回 data 时，读取拍照时写入的文件
                        String photoPath = yyCommunityConstant.PHOTO_PATH + "/user_head.jpg";
                        head_photo_uri = Uri.fromFile(new File(photoPath));
                        displayImage(photoPath);
                    }
                }
                break;

            case CHOOSE_PHOTO:
                // A cancelled pick leaves the earlier head_photo_uri and preview unchanged.
                if (resultCode == RESULT_OK) {
                    if (data != null && data.getData() != null) {
                        head_photo_uri = data.getData();
                        // The file path is used only for the preview; the upload works from the
                        // Uri stored above.
                        String path = FileUtils.getPath(this, data.getData());

                        displayImage(path);
                    }
                }
                break;
            default:
                break;
        }
    }

    private void displayImage(String imagePath) {

        BitmapFactory.Options options = new BitmapFactory.Options();
        // The bitmap is decoded in full; RGB_565 uses 2 bytes per pixel instead of 4, so a
        // 3000×4000 photo takes 24 MB instead of 48 MB, and inDither softens the reduced colour
        // depth.
        options.inJustDecodeBounds = false;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inDither = true;
        //获取bitmap
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
        if (bitmap != null) {
            //显示图片
            civ_user_headImg.setImageBitmap(bitmap);
        } else {
            // The toast only reports that the preview failed; head_photo_uri stays set, so the
            // finish button still tries the upload.
            Toast.makeText(this, "头像获取失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * On a successful upload, the first result's file path is stored in head_url and registration
     * continues; on failure a toast is shown and the dialog is closed, so no registration request
     * is sent.
     */
    private void upLoadHeadPhoto() {

        YYFileUploadHandler fileUploadHandler = new YYFileUploadHandler<UpLoadResultBean[]>();
        fileUploadHandler.handlerEvent = new HandlerEvent<UpLoadResultBean[]>() {
            @Override
            public void handleMessage(HttpResult<UpLoadResultBean[]> result) {
                super.handleMessage(result);
                if (result.success == 0 && result.datas.length > 0) {
                    head_url = result.datas[0].getFilepath();
                    registAccount();
                } else {
                    Toast.makeText(RegistDetailActivity.this, "图片上传失败", Toast.LENGTH_SHORT).show();
                    if (loadDialog.isShowing()) {
                        loadDialog.dismiss();
                    }
                }
            }
        };

        fileUploadHandler.uploadFile(head_photo_uri, this, UpLoadResultBean[].class);

    }

    @Override
    protected void onStop() {
        // Closing the dialog here keeps it from staying on screen once this activity is no longer
        // visible, for example after the community screen opens.
        super.onStop();
        //判断对话框的显示状态
        if (loadDialog != null && loadDialog.isShowing()) {
            loadDialog.dismiss();
        }
    }
}
