/*
 * Shows the signed-in user's profile, lets the user edit nickname, sex, role, work years, motto
 * and head photo, and sends the changes to the server. Stored values are read from SPUtils into
 * one shared UserBaseBean at creation. Popups, sub-activity results and the camera or gallery then
 * change that bean and the matching views, and enable the save button. Saving first uploads a
 * newly picked head photo if there is one, then calls saveModify again to post the whole profile
 * to "user_reg". On success the bean is written back through SPUtils and the save button is
 * disabled again.
 */
package com.braratro.yunyacommunity.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ipaulpro.afilechooser.utils.FileUtils;
import com.braratro.yunyacommunity.R;
import com.braratro.yunyacommunity.bean.UpLoadResultBean;
import com.braratro.yunyacommunity.bean.UserBaseBean;
import com.braratro.yunyacommunity.constant.yyCommunityConstant;
import com.braratro.yunyacommunity.network.HandlerEvent;
import com.braratro.yunyacommunity.network.HttpResult;
import com.braratro.yunyacommunity.network.NetWorkUtils;
import com.braratro.yunyacommunity.network.YYFileUploadHandler;
import com.braratro.yunyacommunity.utils.HashMapUtil;
import com.braratro.yunyacommunity.utils.ImageUtils;
import com.braratro.yunyacommunity.utils.Md5Lock;
import com.braratro.yunyacommunity.views.CommPopupWindow;
import com.braratro.yunyacommunity.views.LoadingProgress.smallLoadDialog;
import com.braratro.yunyacommunity.views.PhotoChooseBox;
import com.braratro.yycommunity.common.commonutils.SPUtils;
import com.zhy.autolayout.AutoRelativeLayout;

import java.io.File;
import java.util.HashMap;

/**
 * 个人信息
 */

public class PersonalInfoActivity extends CommBaseActivity implements View.OnClickListener {

    private TextView tv_back,tv_personal_info_save;

    private AutoRelativeLayout layout_to_change_head_img,layout_to_change_nick_name,layout_to_change_sex,
            layout_to_change_job,layout_to_change_work_year,layout_to_change_sign;

    private ImageView iv_head,iv_sex;

    private TextView tv_name,tv_sex,tv_role,tv_years,tv_motto;

    /**
     * Built once in initView; the item position picked in each popup is used as an index into the
     * matching string array.
     */
    private CommPopupWindow identityWindow,sexsWindow,workYearsWindow;

    /**
     * Loaded from resources in initView; array order must match popup order, since a clicked
     * position indexes straight into these arrays.
     */
    private String[] identity,workYears,sexs;


    /**
     * Index 0 is the female icon and 1 the male icon, matching the sex popup positions that map to
     * sex codes 2 and 1.
     */
    private int[] sexIcons;

    /**
     * Request codes that onActivityResult switches on.
     */
    public static final int REQUEST_CODE_PHOTO = 1;
    public static final int REQUEST_CODE_NAME = 2;
    public static final int REQUEST_CODE_MOTTO = 3;
    public static final int CHOOSE_PHOTO = 4;
    public static final int TAKE_PHOTO = 5;

    /**
     * Used only for runtime permission requests, a separate channel from activity results, so
     * sharing the value 1 with REQUEST_CODE_PHOTO does not clash.
     */
    public static final int REQUEST_CODE_ASK_CAMERA = 1;

    /**
     * Created lazily by showUploadPrg and reused for every save.
     */
    private smallLoadDialog uploadPrg;

    /**
     * Set by gallery or camera results and read by upLoadHeadPhoto as the file to send.
     */
    private Uri head_photo_uri;

    /**
     * Working copy of the profile: filled by getUserInfo, changed by each edit, posted by
     * saveModify and written back to SPUtils only after the server accepts it.
     */
    private UserBaseBean userBean = new UserBaseBean();

    /**
     * True once a new head photo is picked; saveModify then uploads first, and a successful upload
     * clears it so the follow-up saveModify posts the profile.
     */
    private boolean headImgModify = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // getUserInfo must run before setUpView, which reads the bean, and initView before
        // setViewListener, which attaches listeners to the views and popups made there.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_info);
        getUserInfo();
        initView();
        setUpView();
        setViewListener();
    }

    @Override
    protected void onPause() {
        // Hides the loading dialog when the screen leaves the foreground; request callbacks that
        // finish later also call hideUploadPrg.
        hideUploadPrg();
        super.onPause();
    }

    private void initView(){
        tv_back = findViewById(R.id.tv_back);
        tv_personal_info_save = findViewById(R.id.tv_personal_info_save);

        layout_to_change_head_img = findViewById(R.id.layout_to_change_head_img);
        layout_to_change_nick_name = findViewById(R.id.layout_to_change_nick_name);
        layout_to_change_sex = findViewById(R.id.layout_personal_info_sex);
        layout_to_change_job = findViewById(R.id.layout_to_change_job);
        layout_to_change_work_year = findViewById(R.id.layout_to_change_work_year);
        layout_to_change_sign = findViewById(R.id.layout_to_change_sign);

        iv_head = findViewById(R.id.iv_head);
        iv_sex = findViewById(R.id.iv_personal_info_sex_icon);

        tv_name = findViewById(R.id.tv_name);
        tv_sex = findViewById(R.id.tv_personal_info_sex);
        tv_role = findViewById(R.id.tv_role);
        tv_years = findViewById(R.id.tv_years);
        tv_motto = findViewById(R.id.tv_motto);

        identity = getResources().getStringArray(R.array.identity);
        workYears = getResources().getStringArray(R.array.work_years);
        sexs = getResources().getStringArray(R.array.sex);
        // Order matters: position 0 (female) maps to sex code 2 and position 1 (male) to code 1 in
        // the sex popup listener.
        sexIcons = new int[]{R.mipmap.icon_female,R.mipmap.icon_male};

        // One builder produces all three popups, each full width and as tall as its content.
        CommPopupWindow.Builder builder = new CommPopupWindow.Builder(this);
        identityWindow = builder.simpleTextPopupWindow(identity,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        workYearsWindow = builder.simpleTextPopupWindow(workYears,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        sexsWindow = builder.imageTextPopupWindow(sexs,sexIcons,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);

    }

    private void setUpView(){
        ImageUtils.loadHead(iv_head,userBean.getHeadphoto());
        // Sex code 2 is shown as female and 1 as male; any other value leaves the text and icon as
        // the layout defines them.
        if(userBean.getSex() == 2){
            tv_sex.setText("女");
            iv_sex.setImageResource(R.mipmap.icon_female);
        }else if(userBean.getSex() == 1){
            tv_sex.setText("男");
            iv_sex.setImageResource(R.mipmap.icon_male);
        }
        tv_name.setText(userBean.getNickname());
        tv_role.setText(userBean.getRolename());
        tv_years.setText(userBean.getWorkyearsname());
        tv_motto.setText(userBean.getMotto());
        // The save button starts disabled and is enabled only by an edit.
        setSavable(false);
    }


    private void setViewListener(){
        tv_back.setOnClickListener(this);
        layout_to_change_head_img.setOnClickListener(this);
        layout_to_change_nick_name.setOnClickListener(this);
        layout_to_change_sex.setOnClickListener(this);
        layout_to_change_job.setOnClickListener(this);
        layout_to_change_work_year.setOnClickListener(this);
        layout_to_change_sign.setOnClickListener(this);
        tv_personal_info_save.setOnClickListener(this);

        identityWindow.setOnItemClick(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The clicked position is stored directly as the role code; picking the current
                // value changes nothing and leaves the save state as is.
                if(userBean.getRole() != position){
                    setSavable(true);
                    userBean.setRole(position);
                    userBean.setRolename(identity[position]);
                    tv_role.setText(identity[position]);
                }
                identityWindow.dismiss();
            }
        });

        workYearsWindow.setOnItemClick(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Same scheme as the role popup: position becomes the work-years code and the
                // label comes from workYears.
                if(userBean.getWorkyears() != position){
                    setSavable(true);
                    userBean.setWorkyears(position);
                    userBean.setWorkyearsname(workYears[position]);
                    tv_years.setText(workYears[position]);
                }
                workYearsWindow.dismiss();
            }
        });

        sexsWindow.setOnItemClick(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Sex code is derived as 2 - position, so position 0 gives 2 (female) and position
                // 1 gives 1 (male), matching setUpView.
                if(userBean.getSex() != 2 - position){
                    setSavable(true);
                    userBean.setSex(2 - position);
                    tv_sex.setText(sexs[position]);
                    iv_sex.setImageResource(sexIcons[position]);
                }
                sexsWindow.dismiss();
            }
        });
    }

    private void getUserInfo(){
        userBean.setId(SPUtils.getId());
        userBean.setMobile(SPUtils.getMobile());
        userBean.setNickname(SPUtils.getNickname());
        // Sex, role and work years are stored as strings; Integer.parseInt throws
        // NumberFormatException on a null or non-numeric value, which would fail onCreate.
        userBean.setSex(Integer.parseInt(SPUtils.getSex()));
        userBean.setRole(Integer.parseInt(SPUtils.getRole()));
        userBean.setRolename(SPUtils.getRoleName());
        userBean.setWorkyears(Integer.parseInt(SPUtils.getWorkyears()));
        userBean.setWorkyearsname(SPUtils.getWorkyearsname());
        userBean.setHeadphoto(SPUtils.getHeadphoto());
        userBean.setMotto(SPUtils.getMotto());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_personal_info_save:
                saveModify();
                break;
            case R.id.layout_to_change_head_img:
                // On API 23 and later both camera and storage permissions are needed; if either is
                // missing both are requested and the chooser is not shown, so the user must tap
                // again after granting.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    int isCameraAllow = ContextCompat.checkSelfPermission(this,
                            Manifest.permission.CAMERA);
                    int isStorageAllow = ContextCompat.checkSelfPermission(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (isCameraAllow != PackageManager.PERMISSION_GRANTED
                            || isStorageAllow != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_ASK_CAMERA);
                        return;
                    }
                }
                // Chooser position 0 opens the camera and 1 the gallery; results come back through
                // onActivityResult as TAKE_PHOTO or CHOOSE_PHOTO.
                PhotoChooseBox box = new PhotoChooseBox(this);
                box.setOnTSDialogClickListener(new PhotoChooseBox.onTSDialogClickListener() {
                    @Override
                    public void onTSClick(int position) {
                        switch (position){
                            case 0:
                                selectPicFromCamera();
                                break;
                            case 1:
                                selectPicFromLocal();
                                break;
                        }
                    }
                });
                box.show();
                break;
            case R.id.layout_to_change_nick_name:
                // Passes the nickname currently on screen, which may already hold an unsaved edit.
                NickNameActivity.launchNickNameActivity(this,tv_name.getText().toString());
                break;
            case R.id.layout_to_change_job:
                // Each dropdown is anchored under the row that was tapped.
                identityWindow.showAsDropDown(view);
                break;
            case R.id.layout_to_change_sign:
                ChangeSignActivity.launchChangeSignActivity(this,tv_motto.getText().toString());
                break;
            case R.id.layout_to_change_work_year:
                workYearsWindow.showAsDropDown(view);
                break;
            case R.id.layout_personal_info_sex:
                sexsWindow.showAsDropDown(view);
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only denial is handled, with a toast; fewer than two results, as for a cancelled
        // request, also counts as denial, and a grant opens nothing by itself.
        if (requestCode == REQUEST_CODE_ASK_CAMERA && (grantResults.length < 2 || grantResults[0] != PackageManager.PERMISSION_GRANTED || grantResults[1] != PackageManager.PERMISSION_GRANTED)) {
            Toast.makeText(this, "请打开权限，然后重试", Toast.LENGTH_SHORT).show();
        }
    }

    private void saveModify(){
        // The dialog is shown before branching; on the upload path the upload callback hides it,
        // and the recursive saveModify call shows it again.
        showUploadPrg();
        if(headImgModify){
            upLoadHeadPhoto();
        }else {
            // The request carries the full profile each time, not just the edited fields.
            HashMap<String, Object> m = new HashMap<>();
            m.put("regid", SPUtils.getId());
            m.put("mobile", userBean.getMobile());
            // The stored password goes through Md5Lock.md5 before being sent.
            m.put("pwd", Md5Lock.md5(SPUtils.getPwd()));
            m.put("nickname",userBean.getNickname());
            m.put("sex", userBean.getSex());
            m.put("role",userBean.getRole());
            m.put("workyears", userBean.getWorkyears());
            // Head photo and motto are sent only when non-empty, so an empty value is left out
            // rather than posted as blank.
            if(!TextUtils.isEmpty(userBean.getHeadphoto())) {
                m.put("headphoto",userBean.getHeadphoto());
            }
            if(!TextUtils.isEmpty(userBean.getMotto())) {
                m.put("motto", userBean.getMotto());
            }
            // SDK level is sent as a string, e.g. "28".
            m.put("deviceosver", "" + Build.VERSION.SDK_INT);
            HashMap<String, Object> mp = HashMapUtil.getPostMap(m, this, 1);
            NetWorkUtils.getInstance().PostRequest("user_reg", mp, new HandlerEvent() {
                @Override
                public void handleMessage(HttpResult result) {
                    super.handleMessage(result);
                    hideUploadPrg();
                    // A success value of 0 means the server accepted the change.
                    if (result.success == 0) {
                        setSavable(false);
                        // Local storage is updated only after the server accepts, so a failed save
                        // leaves stored values unchanged while the edits stay on screen.
                        updateUserInfo(userBean);
                        Toast.makeText(PersonalInfoActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                    }else {
                        Toast.makeText(PersonalInfoActivity.this, "修改失败", Toast.LENGTH_SHORT).show();
                    }
                }
            }, null);
        }
    }

    private void updateUserInfo(UserBaseBean bean){
        // Role and work years are saved as strings, mirroring the parseInt calls in getUserInfo.
        SPUtils.saveId(bean.getId());
        SPUtils.saveNickname(bean.getNickname());
        SPUtils.saveMobile(bean.getMobile());
        SPUtils.saveSex(bean.getSex());
        SPUtils.saveRole(bean.getRole()+"");
        SPUtils.saveRolename(bean.getRolename());
        SPUtils.saveWorkyearsname(bean.getWorkyearsname());
        SPUtils.saveWorkyears(bean.getWorkyears()+"");
        SPUtils.saveHeadphoto(bean.getHeadphoto());
        SPUtils.saveMotto(bean.getMotto());
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored and leave the save state unchanged.
        if(resultCode != RESULT_OK){
            return;
        }
        // Any OK result enables saving, even if the returned value equals the current one.
        setSavable(true);
        switch (requestCode){
            case REQUEST_CODE_PHOTO:

                break;
            case REQUEST_CODE_NAME:
                // NickNameActivity is expected to return the new value under the "name" extra.
                String name = data.getStringExtra("name");
                userBean.setNickname(name);
                tv_name.setText(name);
                break;
            case REQUEST_CODE_MOTTO:
                // The sign screen returns its text under the "motto" extra.
                String sign = data.getStringExtra("motto");
                userBean.setMotto(sign);
                tv_motto.setText(sign);
                break;
            case CHOOSE_PHOTO:
                // The gallery path flags a modification only when a Uri came back, so an empty
                // result changes nothing.
                if (data != null&&data.getData()!=null) {
                    headImgModify = true;

                    head_photo_uri = data.getData();
                    // FileUtils.getPath turns the content Uri into a file path so it can be
                    // decoded.
                    displayImage(FileUtils.getPath(this,data.getData()));
                }
                break;
            case TAKE_PHOTO:
                // The camera path always flags a modification, since the picture may arrive only
                // through the output file.
                headImgModify = true;
                if(data != null&& data.getData()!=null){
                    head_photo_uri = data.getData();
                    ImageUtils.loadHead(iv_head,FileUtils.getPath(this,data.getData()));
                }else {
                    String s = yyCommunityConstant.PHOTO_PATH+"/user_head.jpg";
                    head_photo_uri = Uri.fromFile(new File(s));
                    displayImage(s);
                }

                break;
        }
    }


    private void displayImage(String path) {
         BitmapFactory.Options options = new BitmapFactory.Options();
         // Decodes the full image, with no bounds-only pass and no subsampling; RGB_565 uses 2
         // bytes per pixel instead of 4 for ARGB_8888.
         options.inJustDecodeBounds = false;
         options.inPreferredConfig = Bitmap.Config.RGB_565;
         options.inDither=true;
         Bitmap bitmap=BitmapFactory.decodeFile(path,options);
        // decodeFile returns null when the path is unreadable or not an image, and a toast reports
        // it.
        if(bitmap != null) {
            //展示图片
            iv_head.setImageBitmap(bitmap);
        } else {
            Toast.makeText(this, "头像获取失败", Toast.LENGTH_SHORT).show();
        }
    }



    private void selectPicFromLocal() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, CHOOSE_PHOTO);
    }

    private void selectPicFromCamera() {
        // A fixed file name means each capture replaces the previous one.
        File file = new File(yyCommunityConstant.PHOTO_PATH,"/user_head.jpg");
        Uri imageUri = null;
        try {
            // The old file is deleted and an empty one created so the camera writes a fresh
            // picture.
            if (file.exists()) {
                file.delete();
            }
            // mkdirs creates PHOTO_PATH when it does not exist yet.
            file.getParentFile().mkdirs();
            file.createNewFile();
            imageUri = Uri.fromFile(file);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(intent, TAKE_PHOTO);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("头像","相机调用失败");
        }

    }

    private void upLoadHeadPhoto(){
        // Without a picked Uri, a file in the external storage root is used; if it is missing or
        // empty the method returns.
        if(head_photo_uri == null){
            File file = new File(Environment.getExternalStorageDirectory(),"/comm_user_head.jpg");
            if(!file.exists() || file.length() <= 0){
                return;
            }
            head_photo_uri = Uri.fromFile(file);
        }
        // The callback hides the dialog, and on success it stores the uploaded path and saves
        // again.
        YYFileUploadHandler handler = new YYFileUploadHandler<>();
        handler.handlerEvent = new HandlerEvent<UpLoadResultBean []>(){
            @Override
            public void handleMessage(HttpResult<UpLoadResultBean[]> result) {
                super.handleMessage(result);
                hideUploadPrg();
                if(result.success==0){
                    Toast.makeText(PersonalInfoActivity.this, "图片上传成功", Toast.LENGTH_SHORT).show();
                    headImgModify = false;
                    // The first returned entry's filepath becomes the profile head photo;
                    // headImgModify was cleared above, so the next saveModify posts the profile
                    // instead of uploading again.
                    userBean.setHeadphoto(result.datas[0].getFilepath());
                    saveModify();
                }else {
                    Toast.makeText(PersonalInfoActivity.this, "图片上传失败", Toast.LENGTH_SHORT).show();
                }
            }
        };
        // The array class is passed so the handler can parse the response into UpLoadResultBean
        // entries.
        handler.uploadFile(head_photo_uri,this,UpLoadResultBean[].class);
    }


    /**
     * Static entry point, so callers need only a Context.
     */
    public static void launchPersonalInfoActivity(Context context){
        context.startActivity(new Intent(context,PersonalInfoActivity.class));
    }

    /**
     * Enabled state and clickability change with the look, so while disabled the save button
     * ignores taps and saveModify cannot run.
     */
    private void setSavable(boolean savable) {
        if (savable) {
            tv_personal_info_save.setBackgroundResource(R.mipmap.frame_pre);
            tv_personal_info_save.setEnabled(true);
            tv_personal_info_save.setClickable(true);
            tv_personal_info_save.setTextColor(Color.parseColor("#ff36a5E3"));
        } else {
            tv_personal_info_save.setBackgroundResource(R.mipmap.frame_default);
            tv_personal_info_save.setTextColor(Color.WHITE);
            tv_personal_info_save.setEnabled(false);
            tv_personal_info_save.setClickable(false);
        }
    }

    private void showUploadPrg(){
        if(uploadPrg == null){
            uploadPrg = new smallLoadDialog(this);
            // The dialog is created once with empty text and reused on later saves.
            uploadPrg.setContent("");
        }
        uploadPrg.show();
    }

    private void hideUploadPrg(){
        if(uploadPrg != null) {
            if (uploadPrg.isShowing()) {
                // hide is used instead of dismiss, so the same dialog instance can be shown again
                // by showUploadPrg.
                uploadPrg.hide();
            }
        }
    }

}
