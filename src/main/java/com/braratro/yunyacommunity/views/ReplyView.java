/*
 * A bottom reply bar for one topic: a text box with a toggled emoji panel and a toggled
 * single-picture panel, and a send button that posts the reply to the server. The host must call
 * initRelpy with its Activity and the topic and poster ids before use, because click listeners and
 * the activity are only set there, and must pass its own onActivityResult calls into this view's
 * onActivityResult so camera and gallery results arrive. Sending starts in onClick, goes to
 * replyTopic, and, when a picture is chosen but not yet uploaded, detours through uploadPicture.
 * That upload's callback stores picUrl and calls replyTopic again, which then posts. picPath and
 * picUrl are the shared state that decides which branch runs.
 */
package com.braratro.yunyacommunity.views;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ipaulpro.afilechooser.utils.FileUtils;
import com.braratro.yunyacommunity.R;
import com.braratro.yunyacommunity.activity.LoginActivity;
import com.braratro.yunyacommunity.bean.UpLoadResultBean;
import com.braratro.yunyacommunity.constant.yyCommunityConstant;
import com.braratro.yunyacommunity.network.HandlerEvent;
import com.braratro.yunyacommunity.network.HttpResult;
import com.braratro.yunyacommunity.network.NetWorkUtils;
import com.braratro.yunyacommunity.network.YYFileUploadHandler;
import com.braratro.yunyacommunity.utils.CommonUtil;
import com.braratro.yunyacommunity.utils.DensityUtils;
import com.braratro.yunyacommunity.utils.FileInfoUtil;
import com.braratro.yunyacommunity.utils.HashMapUtil;
import com.braratro.yunyacommunity.utils.ScreenUtils;
import com.braratro.yunyacommunity.views.EmotionBoard.CheckEmoji;
import com.braratro.yunyacommunity.views.EmotionBoard.EmojiIndicatorView;
import com.braratro.yunyacommunity.views.EmotionBoard.EmotionGvAdapter;
import com.braratro.yunyacommunity.views.EmotionBoard.EmotionPagerAdapter;
import com.braratro.yunyacommunity.views.EmotionBoard.EmotionUtils;
import com.braratro.yunyacommunity.views.EmotionBoard.StringUtils;
import com.braratro.yunyacommunity.views.LoadingProgress.smallLoadDialog;
import com.braratro.yycommunity.common.commonutils.SPUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ReplyView extends LinearLayout implements
        View.OnClickListener, AdapterView.OnItemClickListener {

    private ImageView iv_add_pic;
    private ImageView iv_add_emot;
    private EditText edt_input;
    private TextView tv_submit;
    private TextView tv_reply_num;

    private RelativeLayout layout_picture;
    private LinearLayout layout_emotion;

    private ImageView iv_select_pic;
    private ImageView iv_cancel_pic;

    private EmotionPagerAdapter emotionPagerAdapter;
    private EmojiIndicatorView indicatorView;
    private ViewPager vp_comment_emotion_dashboard;
    private PhotoChooseBox chooseBox;
    private smallLoadDialog commentDialog;
    private CustomDialog dialog;

    /**
     * picPath is the local file of the chosen picture and picUrl its server path once uploaded.
     * Both are null when no picture is chosen, and picUrl is reset whenever picPath changes, so a
     * non-null picUrl always belongs to the current picPath.
     */
    private String picPath;
    private String picUrl;
    private String topicId;//话题id
    private String regId;//发话题人id
    /**
     * Stays null until initRelpy runs; the permission checks, startActivityForResult calls and
     * dialogs all use it.
     */
    private Activity activity;
    private Context mContext;
    InputMethodManager imm;
    private ReplyListener listener;

    /**
     * These values serve both as the PhotoChooseBox item indexes and as the request codes that
     * onActivityResult switches on.
     */
    public static final int TAKE_PHOTO = 0x0;
    public static final int CHOOSE_PHOTO = 0x1;

    /**
     * All three constructors build the views and the emoji pages and fetch the input method
     * manager, but attach no click or text listeners; initRelpy does that.
     */
    public ReplyView(Context context) {
        super(context);
        mContext = context;
        initView();
        initEmotion();
        imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public ReplyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
        initEmotion();
        imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public ReplyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
        initEmotion();
        imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    private void initView() {
        // Inflating with this as parent and attach set to true makes the layout's children direct
        // children of this LinearLayout, so findViewById works on rootView or this.
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.reply_bottom,this,true);

        iv_add_pic = rootView.findViewById(R.id.iv_comment_add_img);//插入图片
        iv_add_emot = rootView.findViewById(R.id.iv_comment_add_emotion);//插入表情
        edt_input = rootView.findViewById(R.id.edt_topic_detail_comment_input);//输入框
        tv_submit = rootView.findViewById(R.id.tv_comment_submit);//发表
        tv_reply_num = rootView.findViewById(R.id.tv_cur_comment_num);//已有回复

        layout_picture = rootView.findViewById(R.id.layout_comment_picture);
        layout_emotion = rootView.findViewById(R.id.ll_comment_emotion_dashboard);

        iv_select_pic = rootView.findViewById(R.id.iv_select_photo);//点击选择图片
        iv_cancel_pic = rootView.findViewById(R.id.iv_delete_select_img);//删除图片

        vp_comment_emotion_dashboard = rootView.findViewById(R.id.vp_comment_emotion_dashboard);
        indicatorView = rootView.findViewById(R.id.comment_indicator_view);
    }

    /**
     * Every call adds another TextWatcher and replaces the click and touch listeners, so initRelpy
     * is expected to run once per view.
     */
    private void initListener() {
        iv_add_emot.setOnClickListener(this);
        iv_add_pic.setOnClickListener(this);
        tv_submit.setOnClickListener(this);

        iv_select_pic.setOnClickListener(this);
        iv_cancel_pic.setOnClickListener(this);

        edt_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The existing-reply count is shown only while the input is empty, so it acts as
                // the placeholder. For example, typing one character hides it and deleting it
                // shows it again.
                if (s.length() == 0) {
                    tv_reply_num.setVisibility(VISIBLE);
                } else {
                    tv_reply_num.setVisibility(GONE);
                }
            }
        });

        edt_input.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Both panels close only when the keyboard request is accepted, so the keyboard
                // and a panel are never shown together.
                if (imm.showSoftInput(v, InputMethodManager.SHOW_FORCED)) {
                    layout_emotion.setVisibility(GONE);
                    layout_picture.setVisibility(GONE);
                }
                // Returning false lets the EditText still handle the touch for focus and cursor
                // placement.
                return false;
            }
        });
    }

    /**
     * Stores the context needed for sending, then wires the listeners; the ids are later sent as
     * topicid and regid.
     */
    public void initRelpy(Activity activity,String topicId,String regId) {
        this.activity = activity;
        this.topicId = topicId;
        this.regId = regId;
        initListener();
    }


    /**
     * 隐藏输入区域的图片，表情布局等
     */
    public void hideInputLayout() {
        // The null checks let this be called safely even before inflation has finished.
        if(layout_emotion != null && layout_picture != null && edt_input != null && imm != null) {
            layout_emotion.setVisibility(GONE);
            layout_picture.setVisibility(GONE);
            imm.hideSoftInputFromWindow(edt_input.getWindowToken(), 0);
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.iv_comment_add_emotion://选择表情

                // The emoji and picture panels are mutually exclusive: opening one always closes
                // the other, and a second tap on the same button closes both.
                imm.hideSoftInputFromWindow(edt_input.getWindowToken(), 0);
                if (layout_emotion.getVisibility() == VISIBLE) {
                    layout_emotion.setVisibility(GONE);
                    layout_picture.setVisibility(GONE);
                } else {
                    layout_emotion.setVisibility(VISIBLE);
                    layout_picture.setVisibility(GONE);
                }

                break;
            case R.id.iv_comment_add_img://选择图片


                imm.hideSoftInputFromWindow(edt_input.getWindowToken(), 0);
                if (layout_picture.getVisibility() == VISIBLE) {
                    layout_picture.setVisibility(GONE);
                    layout_emotion.setVisibility(GONE);
                } else {
                    layout_picture.setVisibility(VISIBLE);
                    layout_emotion.setVisibility(GONE);

                }

                break;

            case R.id.iv_delete_select_img://删除图片
                // Clearing both fields means the next send carries no attachment and skips the
                // upload.
                picPath = null;
                picUrl = null;
                iv_select_pic.setImageResource(R.drawable.btn_add_photo);
                break;

            case R.id.iv_select_photo://选择图片
                // The chooser is created once and reused; its listener reads the activity field
                // when an item is tapped, so it sees the activity set by initRelpy.
                if (chooseBox == null) {
                    chooseBox = new PhotoChooseBox(mContext);
                    chooseBox.setOnTSDialogClickListener(new PhotoChooseBox.onTSDialogClickListener() {

                        @Override
                        public void onTSClick(int index) {
                            switch (index) {
                                case TAKE_PHOTO:
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                        // 检查该权限是否已经获取
                                        int cameraPermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA);
                                        // 权限是否已经 授权 GRANTED---授权 DINIED---拒绝

                                        int storagePermission = ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);

                                        // If either the camera or the storage permission is
                                        // missing, both are requested with request code 1 and this
                                        // tap ends without opening the camera.
                                        if (cameraPermission != PackageManager.PERMISSION_GRANTED || storagePermission != PackageManager.PERMISSION_GRANTED) {

                                            String[] str = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                                            ActivityCompat.requestPermissions(activity, str, 1);
                                            return;
                                        }

                                    }
                                    selectPicFromCamera();
                                    break;
                                case CHOOSE_PHOTO:
                                    // The gallery result comes back through onActivityResult with
                                    // request code CHOOSE_PHOTO, and the picked Uri arrives in the
                                    // Intent data.
                                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                                    intent.setType("image/*");
                                    activity.startActivityForResult(intent, CHOOSE_PHOTO);
                                    break;
                            }

                        }
                    });
                }
                chooseBox.show();
                break;

            case R.id.tv_comment_submit://发送

                // The checks run in order: a rapid repeat tap, then no text and no picture, then
                // no login, then text that CheckEmoji flags. Each check stops the send before any
                // network call.
                if (CommonUtil.isFastClick()) {
                    return;
                }
                if ((TextUtils.isEmpty(edt_input.getText().toString()) && TextUtils.isEmpty(picPath))) {
                    return;
                }

                if (!SPUtils.isLogin()) {//未登录，则需要登录
                    if (dialog == null) {
                        // The login dialog is created once; confirming it opens the login screen,
                        // and the reply is not resent afterwards.
                        dialog = new CustomDialog(activity, "提示", getResources().getString(R.string.no_login_note));
                        dialog.setCustomClickListener(new CustomDialog.CustomClickListener() {
                            @Override
                            public void doConfirm() {
                                LoginActivity.launchLoginActivity(activity, LoginActivity.FROM_OTHER);
                            }

                            @Override
                            public void doCancel() {
                            }
                        });
                    }
                    dialog.show();
                    return;
                }
                if (CheckEmoji.containsEmoji(edt_input.getText().toString())) {
                    Toast.makeText(mContext, getResources().getString(R.string.contain_emoji), Toast.LENGTH_SHORT).show();
                    return;
                }

                imm.hideSoftInputFromWindow(edt_input.getWindowToken(), 0);
                replyTopic();
                break;

        }
    }

    /**
     * 设置已有回贴条数
     *
     * @param num
     */
    public void setReplyNum(int num) {
        tv_reply_num.setText("已有" + num + "条回贴");
    }

    /**
     * 发送评论，先拿到服务器返回的图片路径，再和评论内容一起上传
     */
    private void replyTopic() {
        // The loading dialog is shown on every pass, including the second pass after an upload
        // while it is already showing.
        if (commentDialog == null) {
            commentDialog = new smallLoadDialog(activity);
            commentDialog.setMessage("评论回复中...");
        }
        commentDialog.show();

        // Post now if the picture is already uploaded or there is no picture; otherwise upload
        // first. For example, with picPath set and picUrl null the else branch uploads, and the
        // upload callback sets picUrl and re-enters here, taking this branch.
        if (!TextUtils.isEmpty(picUrl) || TextUtils.isEmpty(picPath)) {
            //上传评论内容
            HashMap<String, Object> map = new HashMap<>();
            map.put("topicid", topicId);
            map.put("regid", regId);
            map.put("replyregid", SPUtils.getId());
            map.put("replytext", edt_input.getText().toString());

            final HashMap<String, Object> postMap = HashMapUtil.getPostMap(map, mContext,1);
            // The attachment list holds one entry and is added to the map that getPostMap returns,
            // only when both the local path and the server path exist.
            if (picUrl != null && picPath != null) {
                HashMap<String, Object> attach = new HashMap<>();
                List<HashMap<String, Object>> attachList = new ArrayList<>();
                attach.put("category", 3);
                // The image size is read from the local file, because the server path has no local
                // dimensions.
                attach.put("imgsize", FileInfoUtil.getImageSizeByPx(Uri.fromFile(new File(picPath)), mContext));
                attach.put("timelength", 0);
                attach.put("videocover", "");
                attach.put("url", picUrl);
                attachList.add(attach);
                postMap.put("attachment", attachList);
            }
            final HandlerEvent<Object> replyHandler = new HandlerEvent<Object>() {
                @Override
                public void handleMessage(HttpResult<Object> result) {
                    super.handleMessage(result);
                    // success == 0 means the reply went through. On success the text and picture
                    // are cleared so the next reply starts empty. On failure both are kept, and
                    // picUrl stays set, so a retry skips the upload (picking another picture clears it).
                    if (result.success == 0) {
                        Toast.makeText(mContext, "回复成功", Toast.LENGTH_SHORT).show();
                        if(listener != null) {
                            listener.onRelpySuccess();
                        }
                        picPath = null;
                        picUrl = null;
                        edt_input.setText("");
                        iv_select_pic.setImageResource(R.drawable.btn_add_photo);
                        if (layout_picture.getVisibility() == VISIBLE) {
                            layout_picture.setVisibility(GONE);
                        }
                    } else {
                        Toast.makeText(mContext, result.message, Toast.LENGTH_SHORT).show();
                    }
                    // On either outcome the emoji panel closes and the loading dialog is
                    // dismissed.
                    layout_emotion.setVisibility(GONE);
                    if (commentDialog.isShowing()) {
                        commentDialog.dismiss();
                    }
                }
            };
            // The response is delivered to replyHandler, and all state changes happen in that
            // callback.
            NetWorkUtils.getInstance().PostRequest("topic_reply", postMap, replyHandler, Object.class);
        } else {
            //先上传图片，得到url
            uploadPicture(picPath);
        }
    }

    /**
     * 上传图片
     *
     * @param photoStr
     */
    private void uploadPicture(String photoStr) {
        // Local path converted to a file Uri for the upload helper; the result type is an array
        // with one entry per uploaded file.
        Uri uri = Uri.fromFile(new File(photoStr));
        YYFileUploadHandler<UpLoadResultBean[]> handler = new YYFileUploadHandler<UpLoadResultBean[]>();
        handler.handlerEvent = new HandlerEvent<UpLoadResultBean[]>() {
            @Override
            public void handleMessage(HttpResult<UpLoadResultBean[]> result) {
                super.handleMessage(result);
                // Only the first result's file path is used. Calling replyTopic again here
                // finishes the two-step send.
                if (result.success == 0 && result.datas != null) {
                    picUrl = result.datas[0].getFilepath();
                    replyTopic();

                } else {
                    // On failure picPath is kept and picUrl stays null, so the next send tries the
                    // upload again.
                    Toast.makeText(mContext, "图片上传失败", Toast.LENGTH_SHORT).show();
                    if (commentDialog != null && commentDialog.isShowing()) {
                        commentDialog.dismiss();
                    }
                }
            }
        };

        handler.uploadFile(uri, mContext, UpLoadResultBean[].class);

    }

    private void selectPicFromCamera() {
        // The camera always writes to this one fixed file; it is deleted and recreated so an old
        // photo is not shown if the camera writes nothing.
        File fd = new File(yyCommunityConstant.PHOTO_PATH, "/comment_img.jpg");
        try {
            if(fd.exists())
                fd.delete();
            fd.createNewFile();
        }catch (IOException e) {
            e.printStackTrace();
        }
        Uri uri = Uri.fromFile(fd);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // With EXTRA_OUTPUT set, the photo is saved to the file instead of being returned in the
        // result Intent.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        activity.startActivityForResult(intent, TAKE_PHOTO);
    }


    /**
     * A View does not receive activity results, so the host activity must call this method;
     * cancelled results are ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {

                case TAKE_PHOTO:
                    // Some camera apps return a Uri even when given EXTRA_OUTPUT; otherwise the
                    // fixed file written by selectPicFromCamera is read.
                    if(data != null && data.getData() != null)
                        displayImage(FileUtils.getPath(mContext,data.getData()));
                    else
                        displayImage(yyCommunityConstant.PHOTO_PATH + "/comment_img.jpg");

                    break;
                case CHOOSE_PHOTO:
                    if (data != null && data.getData() != null) {//数据不为空，从相册中选择的图片

                        displayImage(FileUtils.getPath(mContext,data.getData()));
                    }
                break;
            }
        }
    }

    /**
     * 根据图片路径显示图片
     *
     * @param path
     */
    private void displayImage(String path) {
        if (path != null) {
            picPath = path;
            picUrl = null;// a new picture is uploaded on the next send, not replaced by an earlier upload
            // The thumbnail is decoded at about the view's size: a full-size photo can run out of memory.
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, bounds);
            // The sample size is the shorter image side divided by the thumbnail's layout width in
            // pixels, at least 1. For example, a 4000x3000 photo and a 200 px view give 3000 / 200
            // = 15; a 150x100 image gives 0, raised to 1.
            bounds.inSampleSize = Math.max(1, Math.min(bounds.outWidth, bounds.outHeight) / iv_select_pic.getLayoutParams().width);
            bounds.inJustDecodeBounds = false;
            final Bitmap bitmap = BitmapFactory.decodeFile(path, bounds);
            //decodeFile出错，尝试另外一种读取方式
            if (bitmap != null) {
                iv_select_pic.setImageBitmap(bitmap);
            } else {
                // The fallback retries with a 128 KB decode buffer and the same sample size;
                // picPath equals path at this point.
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inTempStorage = new byte[1024 * 128];
                options.inJustDecodeBounds = false;
                options.inSampleSize = bounds.inSampleSize;
                iv_select_pic.setImageBitmap(BitmapFactory.decodeFile(picPath,options));
            }
        } else {
            Toast.makeText(mContext, "获取图片失败", Toast.LENGTH_SHORT).show();
        }
    }

    private void initEmotion() {
        // Seven columns and three rows fit the screen width. For example, a 1080 px screen at
        // density 3 has 24 px spacing, so item = (1080 - 8*24) / 7 = 126 and height = 126*3 + 24*4
        // = 474. Eight spacings span the width: two paddings and six column gaps. Four span the
        // height: two paddings and two row gaps.
        int screenWidth = ScreenUtils.getScreenWidth(mContext);
        int spacing = DensityUtils.dp2px(mContext, 8);
        int itemWidth = (screenWidth - spacing * 8) / 7;
        int gvHeight = itemWidth * 3 + spacing * 4;
        List<GridView> gvList = new ArrayList<GridView>();
        List<String> emotionNames = new ArrayList<String>();
        for (String emotionName : EmotionUtils.emojiMap.keySet()) {
            emotionNames.add(emotionName);
            // Emoji names are split into pages of 20, and any remainder forms a last, shorter
            // page, so the page count is ceil(names / 20).
            if (emotionNames.size() == 20) {
                gvList.add(createEmotionGridView(emotionNames, screenWidth, spacing, itemWidth, gvHeight));
                emotionNames = new ArrayList<String>();
            }
        }
        if (emotionNames.size() > 0) {
            gvList.add(createEmotionGridView(emotionNames, screenWidth, spacing, itemWidth, gvHeight));
        }
        // The indicator gets one dot per page and is moved in onPageSelected.
        indicatorView.init(gvList.size());
        indicatorView.setBackgroundColor(Color.rgb(233,233,233));
        // 将多个GridView添加显示到ViewPager中
        emotionPagerAdapter = new EmotionPagerAdapter(gvList);
        vp_comment_emotion_dashboard.setAdapter(emotionPagerAdapter);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth, gvHeight);
        vp_comment_emotion_dashboard.setLayoutParams(params);
        // 设置底部的ViewPagerIndicator
        vp_comment_emotion_dashboard.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            // Remembers the previous page so the indicator can animate from it to the new one.
            int oldPosition = 0;

            @Override
            public void onPageSelected(int position) {
                indicatorView.playBy(oldPosition, position);
                oldPosition = position;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Each page is a grid with the same padding as its spacing, matching the size math in
     * initEmotion, and this view handles its item clicks.
     */
    private GridView createEmotionGridView(List<String> emotionNames, int screenWidth, int padding,
                                           int itemWidth, int gvHeight) {
        GridView gv = new GridView(mContext);
        gv.setBackgroundColor(Color.rgb(233,233,233));
        gv.setSelector(android.R.color.transparent);
        gv.setNumColumns(7);
        gv.setPadding(padding, padding, padding, padding);
        gv.setHorizontalSpacing(padding);
        gv.setVerticalSpacing(padding);
        gv.setLayoutParams(new ViewGroup.LayoutParams(screenWidth, gvHeight));
        EmotionGvAdapter gvAdapter = new EmotionGvAdapter(mContext, emotionNames, itemWidth);
        gv.setAdapter(gvAdapter);
        gv.setOnItemClickListener(this);
        return gv;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Adapter adapter = parent.getAdapter();
        if (adapter instanceof EmotionGvAdapter) {
            EmotionGvAdapter emotionAdapter = (EmotionGvAdapter) adapter;
            //最后一项为删除图标，模拟一次退格键
            if (position == emotionAdapter.getCount() - 1) {
                edt_input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
            } else {
                // 在光标处插入表情名
                String emotionName = (String) emotionAdapter.getItem(position);

                // The emoji name is inserted at the cursor as text, and the whole text is then run
                // through StringUtils.getEmotionContent before being put back. Moving the cursor
                // by the name's length places it right after the inserted emoji.
                int curPosition = edt_input.getSelectionStart();
                StringBuilder sb = new StringBuilder(edt_input.getText().toString());
                sb.insert(curPosition, emotionName);
                // 特殊文字处理
                edt_input.setText(StringUtils.getEmotionContent(mContext, edt_input, sb.toString()));
                // 光标移到插入的表情之后
                edt_input.setSelection(curPosition + emotionName.length());
            }
        }

    }

    /**
     * Called after a reply is posted successfully, before the input and picture are cleared.
     */
    public interface ReplyListener {
        void onRelpySuccess();
    }

    public void setListener(ReplyListener listener) {
        this.listener = listener;
    }
}
