/*
 * Lets the user write and publish a community topic made of a title, body text and optional audio,
 * video or picture attachments. onCreate reads the extras that launchPostNormalActivity puts in
 * the Intent, turns a passed audio or video attachment into local attachment beans, builds and
 * wires the views, fetches the area list and fills the emoji pager. Pictures taken with the camera
 * or picked from the album or gallery collect in the shared Bimp selection, which the inner
 * GridAdapter displays. Tapping send checks the text, merges attachments and picked pictures into
 * sendList, settles an area (preset or chosen in pickers) and calls postTopic. postTopic uploads
 * any files first, then posts the topic; on success it sends a refresh broadcast and finishes the
 * activity.
 */
package com.braratro.yunyacommunity.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.letvcloud.sdk.gandalf.BlockCallback;
import com.braratro.yunyacommunity.R;
import com.braratro.yunyacommunity.bean.AreaBean;
import com.braratro.yunyacommunity.bean.AttachmentBean;
import com.braratro.yunyacommunity.bean.AttachmentLocalBean;
import com.braratro.yunyacommunity.bean.ChildAreaBean;
import com.braratro.yunyacommunity.bean.UpLoadResultBean;
import com.braratro.yunyacommunity.network.HandlerEvent;
import com.braratro.yunyacommunity.network.HttpResult;
import com.braratro.yunyacommunity.network.NetWorkUtils;
import com.braratro.yunyacommunity.network.YYFileUploadHandler;
import com.braratro.yunyacommunity.utils.CommonUtil;
import com.braratro.yunyacommunity.utils.DensityUtils;
import com.braratro.yunyacommunity.utils.FileInfoUtil;
import com.braratro.yunyacommunity.utils.HashMapUtil;
import com.braratro.yunyacommunity.utils.ImageUtils;
import com.braratro.yunyacommunity.utils.LetvUtils.Uploader;
import com.braratro.yunyacommunity.utils.PhotoUtil.Bimp;
import com.braratro.yunyacommunity.utils.PhotoUtil.FileUtils;
import com.braratro.yunyacommunity.utils.PhotoUtil.ImageItem;
import com.braratro.yunyacommunity.utils.PhotoUtil.Res;
import com.braratro.yunyacommunity.utils.ScreenUtils;
import com.braratro.yunyacommunity.views.ChildAreaChooseBox;
import com.braratro.yunyacommunity.views.EmotionBoard.CheckEmoji;
import com.braratro.yunyacommunity.views.EmotionBoard.EmojiIndicatorView;
import com.braratro.yunyacommunity.views.EmotionBoard.EmotionGvAdapter;
import com.braratro.yunyacommunity.views.EmotionBoard.EmotionPagerAdapter;
import com.braratro.yunyacommunity.views.EmotionBoard.EmotionUtils;
import com.braratro.yunyacommunity.views.EmotionBoard.StringUtils;
import com.braratro.yunyacommunity.views.ListenedScrollView;
import com.braratro.yunyacommunity.views.LoadingProgress.smallLoadDialog;
import com.braratro.yunyacommunity.views.PhotoChooseBox;
import com.braratro.yunyacommunity.views.PostAreaChooseBox;
import com.braratro.yunyacommunity.views.UnScrollGridView;
import com.braratro.yycommunity.common.commonutils.SPUtils;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发布自定义帖子的Activity
 */

public class PostNormalActivity extends CommBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener{

    /**
     * Obtained in onCreate and used only by sendRefreshBroadcast, which skips the broadcast while
     * it is null.
     */
    private LocalBroadcastManager localBroadcastManager;
    private UnScrollGridView noScrollgridview;
    /**
     * Replaced with a new instance after every camera, album or gallery result. The GridAdapter
     * handler always refreshes whichever instance this field holds at that moment.
     */
    private GridAdapter adapter;
    /**普通帖子*/
    public static final int NORMAL_TOPIC = 16;
    /**图文帖子*/
    public static final int PICTURE_TOPIC = 17;
    /**录音帖子*/
    public static final int AUDIO_TOPIC = 18;
    /**视频帖子*/
    public static final int VIDEO_TOPIC = 19;
    /**从社区首页跳转到此*/
    public static final int FROM_COMM_INDEX = 4;
    /**从语音界面跳转到此*/
    public static final int FROM_POST_AUDIO = 5;
    /**从视频界面跳转到此*/
    public static final int FROM_POST_VIDEO = 6;
    /**帖子板块界面点击跳转到此*/
    public static final int FROM_TOPIC_AREA = 7;

    /**
     * Screen that opened this one, one of the FROM_* values (0 when the extra is absent). The back
     * button uses it to decide whether to reopen the voice or video screen before finishing.
     */
    private int from;
    /**
     * Loading dialog shown just before postTopic runs. Failure callbacks dismiss it; on success
     * the activity finishes instead.
     */
    private smallLoadDialog postDialog;
    /**
     * Attachments passed in at launch. An audio entry (category 1) is stored as received; a video
     * is split into a category 2 entry for the clip and a category 3 entry for its cover. Index 0
     * therefore always describes the main media and picks both the layout in setViewUp and the
     * branch in postTopic.
     */
    private List<AttachmentLocalBean> attachmentLocalBeanList = new ArrayList<>();
    /**
     * Request codes for startActivityForResult, handled in onActivityResult. The two
     * REQUEST_CODE_ASK_* values below use a separate channel, onRequestPermissionsResult, so
     * sharing the number 1 with TAKE_PICTURE does not collide.
     */
    private static final int TAKE_PICTURE = 1;
    private static final int SELECT_PICTURE = 2;
    private static final int EDIT_PICTURE = 3;
    public static final int REQUEST_CODE_ASK_CAMERA = 1;
    public static final int REQUEST_CODE_ASK_LOCATION = 2;
    /**
     * Action string used by sendRefreshBroadcast after a successful publish.
     */
    public static final String REFRESH_BROADCAST="com.braratro.yunyacommunity.REFRESH_BROADCAST";

    private AutoLinearLayout layout_normal_post_back;
    private TextView tv_normal_post_sure;
    private EditText edt_normal_post_title,edt_normal_post_content;
    private TextView tv_title_limit;
    private TextView tv_content_limit;
    private ListenedScrollView post_content_scroll;
    private AutoLinearLayout layout_post_pictures;
    private AutoRelativeLayout layout_post_video;
    private AutoRelativeLayout layout_post_audio;
    private ImageView post_video_cover;
    private TextView post_video_time;
    private ImageView post_audio_mark;
    private TextView post_audio_time;
    /**Emotion & picture*/
    private ImageView btn_emotion;
    private ImageView btn_picture;
    private AutoLinearLayout ll_emotion_dashboard;
    private ViewPager vp_emotion_dashboard;
    private EmojiIndicatorView indicatorView;
    private EmotionPagerAdapter emotionPagerAdapter;
    private View parentView;

    /**
     * Set nowhere in this activity; the video and audio durations come from the attachment beans.
     */
    private int mediaTime;
    private String mediaFile;
    /**
     * coverPath holds the cover URI shown in the video preview. loadVideoUrl is filled by the
     * uploader's handleInit callback and read after the cover upload succeeds. faceImgUrl receives
     * the uploaded cover path, or an empty string when the cover upload fails.
     */
    private String coverPath,loadVideoUrl,faceImgUrl;
    /**
     * Rebuilt on each send tap: cleared, then the launch attachments, then one category 3 entry
     * per picked picture. The pickers' callbacks read this same list later, so its contents at
     * that time are what get posted.
     */
    private List<AttachmentLocalBean> sendList = new ArrayList<>();
    /**
     * Filled asynchronously by getCommAreaData. If the response has not arrived when send is
     * tapped, the area picker is built from an empty list.
     */
    private List<AreaBean> areaBeans = new ArrayList<>();
    private List<ChildAreaBean> childAreaBeans = new ArrayList<>();
    /**
     * -1 means "not chosen". A preset areaNo other than -1 skips the area picker. A childNo of -1
     * leaves the "areasec" key out of the publish request.
     */
    private int areaNo = -1,childNo = -1;
    /**
     * Static add-photo bitmap, decoded once in onCreate. GridAdapter.getView decodes its own copy
     * for the add cell.
     */
    public static Bitmap bitmap;
    /**
     * Kept in a field for the local-video, audio and picture branches of postTopic. The
     * recorded-video branch uses a local handler for the cover instead.
     */
    YYFileUploadHandler yyHandler;
    /**
     * Fetched at the end of onCreate. The touch, scroll and click handlers that use it only run
     * after that point.
     */
    InputMethodManager imm;

    /**
     * Setup order matters: the attachment list is built from the extras before setViewUp reads it,
     * and initView must find the views before setViewUp and initEmotion wire them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_normal);
        localBroadcastManager=LocalBroadcastManager.getInstance(this);
        // Keys read here are the same keys launchPostNormalActivity writes. A missing extra gives
        // 0 for from and -1 for the area numbers.
        from = getIntent().getIntExtra("from",0);
        areaNo = getIntent().getIntExtra("areaNo",-1);
        childNo = getIntent().getIntExtra("childNo",-1);
        final AttachmentLocalBean localBean = (AttachmentLocalBean) getIntent().getSerializableExtra("attachment_data");
        if (localBean != null){
            if (localBean.getCategory() == 1){
                attachmentLocalBeanList.add(localBean);
            }
            if (localBean.getCategory() == 2){
                AttachmentLocalBean localBean1 = new AttachmentLocalBean();
                localBean1.setUri(localBean.getUri());
                localBean1.setCategory(2);
                localBean1.setTimelength(localBean.getTimelength());
                localBean1.setVideotype(localBean.getVideotype());
                attachmentLocalBeanList.add(localBean1);
                AttachmentLocalBean localBean2 = new AttachmentLocalBean();
                localBean2.setUri(Uri.fromFile(new File(localBean.getVideocover())).toString());
                localBean2.setCategory(3);
                localBean2.setImgsize(FileInfoUtil.getBitmapSize(localBean.getVideocover(),this));
                attachmentLocalBeanList.add(localBean2);
            }
        }
        // Res.init runs before any view is built, which is the first point where the activity is
        // available as a Context.
        Res.init(this);
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.btn_add_photo);
        initView();
        setViewUp();
        getCommAreaData();
        initEmotion();
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    private void initView(){
        post_content_scroll = findViewById(R.id.post_content_scroll);

        postDialog = new smallLoadDialog(this);
        postDialog.setMessage("帖子发送中...");
        layout_normal_post_back = findViewById(R.id.layout_normal_post_back);
        tv_normal_post_sure = findViewById(R.id.tv_normal_post_sure);
        edt_normal_post_title = findViewById(R.id.edt_normal_post_title);
        edt_normal_post_content = findViewById(R.id.edt_normal_post_content);
        tv_title_limit = findViewById(R.id.tv_post_title_limit);
        tv_content_limit = findViewById(R.id.tv_post_content_limit);

        layout_post_pictures = findViewById(R.id.layout_post_pictures);
        noScrollgridview = findViewById(R.id.noScrollgridview);
        // A transparent selector hides the default highlight when a picture cell is tapped.
        noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
        adapter = new GridAdapter(this);
        // update() starts the background loading thread. That thread brings Bimp.max level with
        // the current selection and posts refresh messages to the adapter.
        adapter.update();
        noScrollgridview.setAdapter(adapter);
        // Camera and storage permissions are checked on every tap. When either is missing they are
        // requested and the tap does nothing, so the user has to tap again after granting. On API
        // levels below 23 the check is skipped.
        noScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                if (android.os.Build.VERSION.SDK_INT >= 23) {
                    int checkCameraPermission = ContextCompat.checkSelfPermission(PostNormalActivity.this, Manifest.permission.CAMERA);
                    int checkStoragePermission = ContextCompat.checkSelfPermission(PostNormalActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (checkCameraPermission != PackageManager.PERMISSION_GRANTED || checkStoragePermission != PackageManager.PERMISSION_GRANTED){
                        ActivityCompat.requestPermissions(PostNormalActivity.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_ASK_CAMERA);
                        return;
                    }
                }
                // The cell just past the selected pictures is the add button, so tapping it opens
                // the camera/album chooser. Any other position opens GalleryActivity on that
                // picture with request code EDIT_PICTURE. For example, with 3 pictures, positions
                // 0 to 2 open the gallery and position 3 opens the chooser.
                if (arg2 == Bimp.tempSelectBitmap.size()) {
                    PhotoChooseBox photoChooseBox = new PhotoChooseBox(PostNormalActivity.this);
                    photoChooseBox.setOnTSDialogClickListener(new PhotoChooseBox.onTSDialogClickListener() {
                        @Override
                        public void onTSClick(int ID) {
                            switch (ID){
                                case 0:
                                    // Choice 0 takes a photo and choice 1 opens AlbumActivity.
                                    // Both results come back through onActivityResult, which
                                    // rebuilds the grid.
                                    photo();
                                    break;
                                case 1:
                                    Intent intent_select = new Intent(PostNormalActivity.this, AlbumActivity.class);
                                    startActivityForResult(intent_select, SELECT_PICTURE);
                                    overridePendingTransition(R.anim.activity_translate_in, R.anim.activity_translate_out);
                                    break;
                            }
                        }
                    });
                    photoChooseBox.show();
                } else {
                    Intent intent_gallery = new Intent(PostNormalActivity.this,GalleryActivity.class);
                    intent_gallery.putExtra("position", "1");
                    intent_gallery.putExtra("ID", arg2);
                    startActivityForResult(intent_gallery,EDIT_PICTURE);
                }
            }
        });
        layout_post_video = findViewById(R.id.layout_post_video);
        post_video_cover = findViewById(R.id.iv_post_video_cover);
        post_video_time = findViewById(R.id.tv_post_video_time);
        layout_post_audio = findViewById(R.id.layout_post_audio);
        post_audio_mark = findViewById(R.id.iv_audio_mark);
        post_audio_time = findViewById(R.id.tv_audio_time);

        /*emotion & picture*/
        btn_emotion = findViewById(R.id.iv_post_emotion);
        btn_picture = findViewById(R.id.iv_post_picture);
        ll_emotion_dashboard = findViewById(R.id.ll_post_emotion_dashboard);
        vp_emotion_dashboard = findViewById(R.id.vp_post_emotion_dashboard);
        indicatorView = findViewById(R.id.post_indicator_view);
    }

    /**
     * Shows one of three attachment layouts based on the first launch attachment. A video hides
     * the picture grid and the picture button, because a video post carries no extra pictures.
     * Audio shows both the audio bar and the picture grid. With no attachment only the picture
     * grid is shown.
     */
    private void setViewUp(){
        if(attachmentLocalBeanList.size() != 0 && attachmentLocalBeanList.get(0).getCategory() == 2){
            layout_post_pictures.setVisibility(View.GONE);
            layout_post_audio.setVisibility(View.GONE);
            layout_post_video.setVisibility(View.VISIBLE);
            btn_picture.setVisibility(View.GONE);
            // Index 1 is the cover entry that onCreate adds right after the clip.
            coverPath = attachmentLocalBeanList.get(1).getUri();
            ImageUtils.loadPicture(post_video_cover,coverPath);
            post_video_time.setText(attachmentLocalBeanList.get(0).getTimelength() + "s");
        }else if(attachmentLocalBeanList.size() != 0 && attachmentLocalBeanList.get(0).getCategory() == 1){
            layout_post_video.setVisibility(View.GONE);
            layout_post_pictures.setVisibility(View.VISIBLE);
            layout_post_audio.setVisibility(View.VISIBLE);
            // Duration is shown in whole seconds with an "s" suffix, for example a timelength of
            // 15 reads "15s".
            post_audio_time.setText(attachmentLocalBeanList.get(0).getTimelength() + "s");
        }else if(attachmentLocalBeanList.size() == 0){
            layout_post_pictures.setVisibility(View.VISIBLE);
            layout_post_audio.setVisibility(View.GONE);
            layout_post_video.setVisibility(View.GONE);
        }
        layout_normal_post_back.setOnClickListener(this);
        tv_normal_post_sure.setOnClickListener(this);
        // The title hint/limit text is visible only while the title is empty and hides as soon as
        // one character is typed.
        edt_normal_post_title.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0){
                    tv_title_limit.setVisibility(View.VISIBLE);
                }else {
                    tv_title_limit.setVisibility(View.GONE);
                }
            }
        });
        // On each touch of the title, any emoji board is closed, but only when showSoftInput
        // reports the keyboard was shown. Returning false passes the event on, so the EditText
        // still takes focus and places the cursor.
        edt_normal_post_title.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (imm.showSoftInput(v,InputMethodManager.SHOW_FORCED)){
                    btn_emotion.setImageResource(R.mipmap.btn_emotion);
                    ll_emotion_dashboard.setVisibility(View.GONE);
                }
                return false;
            }
        });
        edt_normal_post_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0){
                    tv_content_limit.setVisibility(View.VISIBLE);
                }else {
                    tv_content_limit.setVisibility(View.GONE);
                }
            }
        });
        // downY and moveBox are kept per listener instance across one gesture, from finger down to
        // finger up. moveBox is reset on every ACTION_DOWN.
        edt_normal_post_content.setOnTouchListener(new View.OnTouchListener() {
            float downY = 0;
            boolean moveBox;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                if (action == MotionEvent.ACTION_DOWN) {
                    downY = event.getY();
                    moveBox = false;
                }
                // The keyboard is only forced on finger up after no drag, and the event is still
                // passed on, so the field keeps normal cursor placement.
                if (action == MotionEvent.ACTION_MOVE && !(Math.abs(event.getY() - downY) < 10)) moveBox = true;
                // Example: a finger that moves 4 px and lifts forces the keyboard and closes the
                // emoji board. A 30 px drag sets moveBox, so the lift only scrolls.
                if (action == MotionEvent.ACTION_UP && !moveBox){
                    if (imm.showSoftInput(v,InputMethodManager.SHOW_FORCED)){
                        btn_emotion.setImageResource(R.mipmap.btn_emotion);
                        ll_emotion_dashboard.setVisibility(View.GONE);
                    }
                }
                return false;
            }
        });
        btn_emotion.setOnClickListener(this);
        btn_picture.setOnClickListener(this);
        edt_normal_post_title.setOnClickListener(this);
        edt_normal_post_content.setOnClickListener(this);
        // When the user starts dragging the scroll view, both the emoji board and the keyboard are
        // dismissed. Both edit fields' window tokens are used, since either field may own the
        // keyboard.
        post_content_scroll.setOnScrollListener(new ListenedScrollView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(ListenedScrollView scrollView, int scrollState) {
                if (scrollState == ListenedScrollView.SCROLL_STATE_TOUCH_SCROLL){
                    if(ll_emotion_dashboard != null && ll_emotion_dashboard.getVisibility() == View.VISIBLE){
                        ll_emotion_dashboard.setVisibility(View.GONE);
                    }
                    if (imm != null){
                        imm.hideSoftInputFromWindow(edt_normal_post_title.getWindowToken(),0);
                        imm.hideSoftInputFromWindow(edt_normal_post_content.getWindowToken(),0);
                    }
                }
            }

            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {

            }

            @Override
            public void onBottomArrived() {

            }
        });
    }

    /**
     * Handles back, send, emoji toggle and picture button. The two EditTexts are also registered
     * here, but fall to the default case and do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.layout_normal_post_back:
                // Coming from the voice or video recorder, back reopens that recorder with the
                // same area numbers before finishing. Every other origin just finishes.
                switch (from){
                    case FROM_COMM_INDEX:
                        finish();
                        break;
                    case FROM_POST_AUDIO:
                        PostVoiceActivity.launchPostVoiceActivity(this,areaNo,childNo);
                        finish();
                        break;
                    case FROM_POST_VIDEO:
                        PostVideoActivity.launchPostVideoActivity(this,areaNo,childNo);
                        finish();
                        break;
                    case FROM_TOPIC_AREA:
                        finish();
                        break;
                    default:
                        finish();
                        break;
                }
                break;
            case R.id.tv_normal_post_sure:
                // Location permission is required before posting, since the publish request
                // carries the last saved latitude and longitude. When it is missing the request is
                // made and this tap ends, so validation only runs on a later tap.
                if (android.os.Build.VERSION.SDK_INT >= 23) {
                    int checkFinePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
                    int checkCoarsePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
                    if (checkFinePermission != PackageManager.PERMISSION_GRANTED || checkCoarsePermission != PackageManager.PERMISSION_GRANTED){
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_CODE_ASK_LOCATION);
                        return;
                    }
                }
                // TextUtils.isEmpty treats both an empty and a null Editable as empty, so
                // whitespace-only text still passes.
                if (TextUtils.isEmpty(edt_normal_post_title.getText())){
                    CommonUtil.showToast(this,"帖子标题不能为空！");
                    return;
                }
                if (TextUtils.isEmpty(edt_normal_post_content.getText())){
                    CommonUtil.showToast(this,"帖子内容不能为空！");
                    return;
                }
                // Text containing characters that CheckEmoji flags is rejected before any upload
                // starts. The emoji board inserts codes that StringUtils renders, so those are not
                // meant to be blocked here.
                if (CheckEmoji.containsEmoji(edt_normal_post_title.getText().toString()) || CheckEmoji.containsEmoji(edt_normal_post_content.getText().toString())){
                    CommonUtil.showToast(this, this.getResources().getString(R.string.contain_emoji));
                    return;
                }
                imm.hideSoftInputFromWindow(edt_normal_post_title.getWindowToken(),0);
                imm.hideSoftInputFromWindow(edt_normal_post_content.getWindowToken(),0);
                /**隐藏表情窗口*/
                ll_emotion_dashboard.setVisibility(View.GONE);
                btn_emotion.setImageResource(R.mipmap.btn_emotion);
                // Clearing before refilling keeps a second send tap, for example after a failed
                // upload, from posting the attachments twice.
                if (sendList.size() != 0){
                    sendList.clear();
                }
                sendList.addAll(attachmentLocalBeanList);
                for (int i = 0; i < Bimp.getBimp().size(); i++) {
                    String bmpPath=Bimp.getBimp().get(i).getImagePath();
                    Uri uri=Uri.fromFile(new File(bmpPath));
                    AttachmentLocalBean localBean3=new AttachmentLocalBean();
                    localBean3.setCategory(3);
                    localBean3.setUri(uri.toString());
                    localBean3.setImgsize(FileInfoUtil.getBitmapSize(bmpPath,this));
                    sendList.add(localBean3);
                }
                // A preset area (for example from the topic-area screen) posts at once, passing
                // childNo through, which may be -1.
                if (areaNo != -1){
                    postDialog.show();
                    postTopic(sendList,areaNo,childNo);
                }else {
                    // Without a preset area, the user picks one from areaBeans. Each choice made
                    // in the dialogs posts sendList as it stands at that moment.
                    PostAreaChooseBox areaDialog = new PostAreaChooseBox(this,areaBeans);
                    areaDialog.setOnSelectAreaNumListener(new PostAreaChooseBox.onSelectAreaNumListener() {
                        @Override
                        public void onSelectArea(int areaNum,int posArea,int type) {
                            // Only an area with child areas (OPEN_CHILD_AREA) opens the second
                            // picker. Any other type posts with child number -1.
                            if (type == PostAreaChooseBox.OPEN_CHILD_AREA) {
                                // The child list is rebuilt from the selected area's areasec array
                                // each time, so no children of an earlier area remain.
                                childAreaBeans.clear();
                                for (int i = 0; i < areaBeans.get(posArea).getAreasec().length; i++) {
                                    childAreaBeans.add(areaBeans.get(posArea).getAreasec()[i]);
                                }
                                ChildAreaChooseBox childDialog = new ChildAreaChooseBox(PostNormalActivity.this, childAreaBeans, areaNum);
                                childDialog.setOnSelectChildNumListener(new ChildAreaChooseBox.onSelectChildNumListener() {
                                    @Override
                                    public void onSelectResult(int areaNum, int childNum) {
                                        // The child dialog is closed before the loading dialog
                                        // opens, and postTopic then receives the numbers from the
                                        // child picker.
                                        childDialog.dismiss();
                                        postDialog.show();
                                        postTopic(sendList,areaNum, childNum);
                                    }
                                });
                                childDialog.show();
                            }else {
                                // An area without a child picker posts with -1, so no "areasec"
                                // key is sent.
                                postDialog.show();
                                postTopic(sendList,areaNum, -1);
                            }
                        }
                    });
                    areaDialog.show();
                }
                break;
            case R.id.iv_post_emotion:
                imm.hideSoftInputFromWindow(edt_normal_post_title.getWindowToken(),0);
                imm.hideSoftInputFromWindow(edt_normal_post_content.getWindowToken(),0);
                // Toggles the emoji board after hiding the keyboard, so the two never show at
                // once. The icon is then set from the new visibility: the pressed icon while the
                // board is open.
                ll_emotion_dashboard.setVisibility(ll_emotion_dashboard.getVisibility()!=View.VISIBLE?View.VISIBLE:View.GONE);
                btn_emotion.setImageResource(ll_emotion_dashboard.getVisibility()==View.VISIBLE?R.mipmap.btn_emotion_pre:R.mipmap.btn_emotion);
                break;
            // Same permission gate as the grid tap. An open emoji board is closed first so it does
            // not cover the chooser.
            case R.id.iv_post_picture:
                if (android.os.Build.VERSION.SDK_INT >= 23) {
                    int checkCameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
                    int checkStoragePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (checkCameraPermission != PackageManager.PERMISSION_GRANTED || checkStoragePermission != PackageManager.PERMISSION_GRANTED){
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_ASK_CAMERA);
                        return;
                    }
                }
                if (ll_emotion_dashboard.getVisibility() == View.VISIBLE){
                    ll_emotion_dashboard.setVisibility(View.GONE);
                    btn_emotion.setImageResource(R.mipmap.btn_emotion);
                }
                // The limit is checked against the list from Bimp.getBimp(). With 9 pictures a
                // toast is shown and no chooser opens.
                if (Bimp.getBimp().size() == 9) {
                    CommonUtil.showToast(this, "已达单次可发送图片的最大数量");
                    return;
                }
                PhotoChooseBox photoChooseBox = new PhotoChooseBox(PostNormalActivity.this);
                photoChooseBox.setOnTSDialogClickListener(new PhotoChooseBox.onTSDialogClickListener() {
                    @Override
                    public void onTSClick(int ID) {
                        switch (ID){
                            case 0:
                                photo();
                                break;
                            case 1:
                                Intent intent_select = new Intent(PostNormalActivity.this, AlbumActivity.class);
                                startActivityForResult(intent_select, SELECT_PICTURE);
                                overridePendingTransition(R.anim.activity_translate_in, R.anim.activity_translate_out);
                                break;
                        }
                    }
                });
                photoChooseBox.show();
                break;
            default:
                break;
        }
    }

    /**
     * No output URI is given, so the camera app returns a small bitmap in the result's "data"
     * extra, which onActivityResult reads.
     */
    public void photo() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, TAKE_PICTURE);
    }

    /**
     * Each handled result rebuilds the grid adapter so that the grid reflects the shared Bimp
     * selection. A cancelled result (not RESULT_OK) leaves the grid as it was.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case TAKE_PICTURE:
                // A photo is only added while fewer than 9 are selected. For example, an 8th photo
                // is added, but a 10th capture is dropped without a message.
                if (Bimp.tempSelectBitmap.size() < 9 && resultCode == Activity.RESULT_OK) {
                    String fileName = String.valueOf(System.currentTimeMillis());
                    Bitmap bm = (Bitmap) data.getExtras().get("data");
                    String bmPath = FileUtils.saveBitmap(bm, fileName);
                    ImageItem takePhoto = new ImageItem();
                    takePhoto.setBitmap(bm);
                    takePhoto.setImagePath(bmPath);
                    Bimp.tempSelectBitmap.add(takePhoto);
                    adapter = new GridAdapter(PostNormalActivity.this);
                    adapter.update();
                    noScrollgridview.setAdapter(adapter);
                }
                break;
            case SELECT_PICTURE:
                if (resultCode == Activity.RESULT_OK) {
                    adapter = new GridAdapter(PostNormalActivity.this);
                    adapter.update();
                    noScrollgridview.setAdapter(adapter);
                }
                break;
            case EDIT_PICTURE:
                if (resultCode == Activity.RESULT_OK) {
                    adapter = new GridAdapter(PostNormalActivity.this);
                    adapter.update();
                    noScrollgridview.setAdapter(adapter);
                }
                break;
        }
    }

    /**
     * 发布帖子内容
     */
    public void postTopic(final List<AttachmentLocalBean> attachmentList, final int areaNo, final int childNo) {
        // Chooses the upload path from the first attachment. With no attachment, a text-only topic
        // is posted (category 0). Category 2 is video, split by videotype into recorded and local.
        // Category 1 is audio, possibly with pictures. Anything else means pictures only. Each
        // path ends in the same "topic_publish" request, whose handler finishes the activity on
        // success or dismisses the dialog and shows the server message on failure.
        if(attachmentList.size() == 0){
            HashMap<String, Object> postHashMap=new HashMap<>();
            postHashMap.put("title",edt_normal_post_title.getText().toString());
            postHashMap.put("topictext",edt_normal_post_content.getText().toString());
            postHashMap.put("category",0);
            postHashMap.put("area",areaNo);
            // The child area key is only sent when one was chosen; -1 means none.
            if (childNo != -1){
                postHashMap.put("areasec",childNo);
            }
            postHashMap.put("regid", SPUtils.getId());
            postHashMap.put("positionx", SPUtils.getLastLat());
            postHashMap.put("positiony",SPUtils.getLastLon());
            // getPostMap runs after the topic fields are added and before the handler is built. In
            // the upload branches the attachment list is added after this call.
            postHashMap=HashMapUtil.getPostMap(postHashMap,this,1);
            HandlerEvent handlerEvent=new HandlerEvent<Object>(){
                @Override
                public void handleMessage(HttpResult msg) {
                    super.handleMessage(msg);
                    // A success value of 0 means the server accepted the topic. The loading dialog
                    // is not dismissed here because finish() closes the screen, and onStop
                    // dismisses the dialog.
                    if(msg.success == 0){
                        CommonUtil.showToast(PostNormalActivity.this,"帖子发布成功");
                        sendRefreshBroadcast();
                        finish();
                    }else{
                        if(postDialog.isShowing()){
                            postDialog.dismiss();
                        }
                        CommonUtil.showToast(PostNormalActivity.this,msg.message.toString());
                    }
                }
            };
            NetWorkUtils.getInstance().PostRequest("topic_publish",postHashMap,handlerEvent,Object.class);
        }else if(attachmentList.get(0).getCategory() == 2){
            // A recorded clip goes through Uploader and its BlockCallback rather than
            // YYFileUploadHandler. The steps are chained: the video upload completes, then the
            // cover uploads, then the topic is published.
            if (attachmentList.get(0).getVideotype() == PostVideoActivity.TYPE_RECODER){
                /**录制视频的板块*/
                String path = CommonUtil.getRealFilePath(this, Uri.parse(attachmentList.get(0).getUri()));
                Uploader up = new Uploader();
                up.upload(path, new BlockCallback() {
                    @Override
                    public void handleInit(String uuid, String fileName, String url) {
                        // The URL given at upload start is kept in a field, because it is only
                        // needed later, inside the cover upload's callback.
                        loadVideoUrl = url;
                    }

                    @Override
                    public void handleProgress(double percent, double second) {
                    }

                    @Override
                    public void handleComplete(int statusCode, String statusMsg) {
                        // Only status 0 continues to the cover upload. Any other status dismisses
                        // the dialog and shows the uploader's message.
                        if (statusCode == 0){
                            // Index 1 is the cover entry that onCreate placed after the clip.
                            Uri faceImgUri = Uri.parse(attachmentList.get(1).getUri());
                            YYFileUploadHandler upImgHandler = new YYFileUploadHandler<UpLoadResultBean>();
                            upImgHandler.handlerEvent = new HandlerEvent<UpLoadResultBean[]>() {
                                @Override
                                public void handleMessage(HttpResult<UpLoadResultBean[]> msg) {
                                    super.handleMessage(msg);
                                    if (msg.success == 0){
                                        // The first returned file path is the uploaded cover,
                                        // which becomes videocover next to the video URL saved
                                        // earlier.
                                        faceImgUrl = msg.datas[0].getFilepath();
                                        AttachmentBean attach = new AttachmentBean();
                                        attach.setCategory(2);
                                        attach.setTimelength(attachmentList.get(0).getTimelength());
                                        // imgsize comes from the cover entry, so the server
                                        // receives the cover's dimensions for the video
                                        // attachment.
                                        attach.setImgsize(attachmentList.get(1).getImgsize());
                                        attach.setUrl(loadVideoUrl);
                                        attach.setVideocover(faceImgUrl);
                                        attach.setVideotype(PostVideoActivity.TYPE_RECODER);
                                        List<AttachmentBean> attachmentBeans = new ArrayList<AttachmentBean>();
                                        attachmentBeans.add(attach);
                                        HashMap<String, Object> postHashMap=new HashMap<String, Object>();
                                        postHashMap.put("title",edt_normal_post_title.getText().toString());
                                        postHashMap.put("topictext",edt_normal_post_content.getText().toString());
                                        postHashMap.put("category",2);
                                        postHashMap.put("area",areaNo);
                                        if (childNo != -1){
                                            postHashMap.put("areasec",childNo);
                                        }
                                        postHashMap.put("regid", SPUtils.getId());
                                        postHashMap.put("positionx", SPUtils.getLastLat());
                                        postHashMap.put("positiony",SPUtils.getLastLon());
                                        postHashMap=HashMapUtil.getPostMap(postHashMap,PostNormalActivity.this,1);
                                        postHashMap.put("attachment",attachmentBeans);
                                        HandlerEvent handlerEvent=new HandlerEvent<Object>(){
                                            @Override
                                            public void handleMessage(HttpResult msg) {
                                                super.handleMessage(msg);
                                                if(msg.success == 0){
                                                    CommonUtil.showToast(PostNormalActivity.this,"帖子发布成功");
                                                    sendRefreshBroadcast();
                                                    finish();
                                                }else{
                                                    if(postDialog.isShowing()){
                                                        postDialog.dismiss();
                                                    }
                                                    CommonUtil.showToast(PostNormalActivity.this, msg.message.toString());
                                                }
                                            }
                                        };
                                        NetWorkUtils.getInstance().PostRequest("topic_publish",postHashMap,handlerEvent,Object.class);
                                    }else {
                                        if(postDialog.isShowing()){
                                            postDialog.dismiss();
                                        }
                                        // The cover URL is reset to empty so that nothing from the
                                        // failed attempt remains.
                                        faceImgUrl = "";
                                        CommonUtil.showToast(PostNormalActivity.this,"封面图上传失败");
                                    }
                                }
                            };
                            upImgHandler.uploadFile(faceImgUri, PostNormalActivity.this,UpLoadResultBean[].class);
                        }else {
                            if(postDialog.isShowing()){
                                postDialog.dismiss();
                            }
                            Toast.makeText(PostNormalActivity.this,statusMsg,Toast.LENGTH_SHORT).show();
                        }
                    }
                });

            }else if (attachmentList.get(0).getVideotype() == PostVideoActivity.TYPE_UPLOAD){
                /**从本地加载的视频*/
                List<Uri> filesUri=new ArrayList<Uri>();
                // For a local video, the clip (index 0) and the cover (index 1) are uploaded
                // together, followed by any further entries.
                for (int i = 0; i < attachmentList.size(); i++) {
                    filesUri.add(Uri.parse(attachmentList.get(i).getUri()));
                }
                yyHandler=new YYFileUploadHandler<UpLoadResultBean>();
                yyHandler.handlerEvent=new HandlerEvent<UpLoadResultBean[]>(){
                    @Override
                    public void handleMessage(HttpResult<UpLoadResultBean[]> msg) {
                        super.handleMessage(msg);
                        if(msg.success == 0){
                            List<String> filesPath=new ArrayList<String>();
                            // Returned paths are collected in order. The code takes path 0 as the
                            // video URL and path 1 as the cover, matching the order of the
                            // uploaded URIs.
                            for (int i = 0; i < msg.datas.length; i++) {
                                filesPath.add(msg.datas[i].getFilepath());
                            }
                            AttachmentBean attach = new AttachmentBean();
                            attach.setCategory(2);
                            attach.setTimelength(attachmentList.get(0).getTimelength());
                            attach.setImgsize(attachmentList.get(1).getImgsize());
                            attach.setUrl(filesPath.get(0));
                            attach.setVideocover(filesPath.get(1));
                            attach.setVideotype(PostVideoActivity.TYPE_UPLOAD);
                            List<AttachmentBean> attachmentBeans = new ArrayList<AttachmentBean>();
                            attachmentBeans.add(attach);
                            HashMap<String, Object> postHashMap=new HashMap<String, Object>();
                            postHashMap.put("title",edt_normal_post_title.getText().toString());
                            postHashMap.put("topictext",edt_normal_post_content.getText().toString());
                            postHashMap.put("category",2);
                            postHashMap.put("area",areaNo);
                            if (childNo != -1){
                                postHashMap.put("areasec",childNo);
                            }
                            postHashMap.put("regid", SPUtils.getId());
                            postHashMap.put("positionx", SPUtils.getLastLat());
                            postHashMap.put("positiony",SPUtils.getLastLon());
                            postHashMap=HashMapUtil.getPostMap(postHashMap,PostNormalActivity.this,1);
                            postHashMap.put("attachment",attachmentBeans);
                            HandlerEvent handlerEvent=new HandlerEvent<Object>(){
                                @Override
                                public void handleMessage(HttpResult msg) {
                                    super.handleMessage(msg);
                                    if(msg.success == 0){
                                        CommonUtil.showToast(PostNormalActivity.this,"帖子发布成功");
                                        sendRefreshBroadcast();
                                        finish();
                                    }else{
                                        if(postDialog.isShowing()){
                                            postDialog.dismiss();
                                        }
                                        CommonUtil.showToast(PostNormalActivity.this, msg.message.toString());
                                    }
                                }
                            };
                            NetWorkUtils.getInstance().PostRequest("topic_publish",postHashMap,handlerEvent,Object.class);
                        }else{
                            if(postDialog.isShowing()){
                                postDialog.dismiss();
                            }
                            CommonUtil.showToast(PostNormalActivity.this,"文件上传失败");
                        }
                    }
                };
                yyHandler.uploadFiles(filesUri, this, UpLoadResultBean[].class);
            }
        }else if(attachmentList.get(0).getCategory() == 1){
            // Audio plus optional pictures, for example [audio, img, img], all upload in one
            // request.
            List<Uri> filesUri=new ArrayList<Uri>();
            for (int i = 0; i < attachmentList.size(); i++) {
                filesUri.add(Uri.parse(attachmentList.get(i).getUri()));
            }
            yyHandler=new YYFileUploadHandler<UpLoadResultBean>();
            yyHandler.handlerEvent=new HandlerEvent<UpLoadResultBean[]>(){
                @Override
                public void handleMessage(HttpResult<UpLoadResultBean[]> msg) {
                    super.handleMessage(msg);
                    if(msg.success == 0){
                        List<String> filesPath=new ArrayList<String>();
                        for (int i = 0; i < msg.datas.length; i++) {
                            filesPath.add(msg.datas[i].getFilepath());
                        }
                        // The first returned path becomes the category 1 audio entry with its
                        // duration. Each later path i is paired with local attachment i as an
                        // image entry with that entry's imgsize. For [audio, img, img] this gives
                        // three maps.
                        Map<String,Object> attach;
                        List<Map<String,Object>> attachList = new ArrayList<Map<String,Object>>();
                        attach = new HashMap<>();
                        attach.put("category",1);
                        attach.put("timelength",attachmentList.get(0).getTimelength());
                        attach.put("url",filesPath.get(0));
                        attachList.add(attach);
                        if (filesPath.size() > 1){
                            for (int i = 1;i < filesPath.size();i ++){
                                attach = new HashMap();
                                attach.put("category",3);
                                attach.put("imgsize",attachmentList.get(i).getImgsize());
                                attach.put("url",filesPath.get(i));
                                attachList.add(attach);
                            }
                        }
                        HashMap<String, Object> postHashMap=new HashMap<String, Object>();
                        postHashMap.put("title",edt_normal_post_title.getText().toString());
                        postHashMap.put("topictext",edt_normal_post_content.getText().toString());
                        // The topic category comes from the number of attachments: audio alone
                        // gives 1, and audio with at least one picture gives 3. For example, 3
                        // entries result in category 3.
                        if (attachList.size() > 1){
                            postHashMap.put("category",3);
                        }else {
                            postHashMap.put("category",1);
                        }
                        postHashMap.put("area",areaNo);
                        if (childNo != -1){
                            postHashMap.put("areasec",childNo);
                        }
                        postHashMap.put("regid", SPUtils.getId());
                        postHashMap.put("positionx", SPUtils.getLastLat());
                        postHashMap.put("positiony",SPUtils.getLastLon());
                        postHashMap=HashMapUtil.getPostMap(postHashMap,PostNormalActivity.this,1);
                        postHashMap.put("attachment",attachList);
                        HandlerEvent handlerEvent=new HandlerEvent<Object>(){
                            @Override
                            public void handleMessage(HttpResult msg) {
                                super.handleMessage(msg);
                                if(msg.success == 0){
                                    CommonUtil.showToast(PostNormalActivity.this,"帖子发布成功");
                                    sendRefreshBroadcast();
                                    finish();
                                }else{
                                    if(postDialog.isShowing()){
                                        postDialog.dismiss();
                                    }
                                    CommonUtil.showToast(PostNormalActivity.this, msg.message.toString());
                                }
                            }
                        };
                        NetWorkUtils.getInstance().PostRequest("topic_publish",postHashMap,handlerEvent,Object.class);
                    }else{
                        if(postDialog.isShowing()){
                            postDialog.dismiss();
                        }
                        CommonUtil.showToast(PostNormalActivity.this,"文件上传失败");
                    }
                }
            };
            yyHandler.uploadFiles(filesUri, this, UpLoadResultBean[].class);
        }else {
            // Pictures only: every returned path is paired by index with its local entry as a
            // category 3 image.
            List<Uri> filesUri=new ArrayList<Uri>();
            for (int i = 0; i < attachmentList.size(); i++) {
                filesUri.add(Uri.parse(attachmentList.get(i).getUri()));
            }
            yyHandler=new YYFileUploadHandler<UpLoadResultBean>();
            yyHandler.handlerEvent=new HandlerEvent<UpLoadResultBean[]>(){
                @Override
                public void handleMessage(HttpResult<UpLoadResultBean[]> msg) {
                    super.handleMessage(msg);
                    if(msg.success == 0){
                        List<String> filesPath=new ArrayList<String>();
                        for (int i = 0; i < msg.datas.length; i++) {
                            filesPath.add(msg.datas[i].getFilepath());
                        }
                        Map<String,Object> attach;
                        List<Map<String,Object>> attachList = new ArrayList<Map<String,Object>>();
                        if (filesPath.size() > 0){
                            for (int i = 0;i < filesPath.size();i ++){
                                attach = new HashMap();
                                attach.put("category",3);
                                attach.put("imgsize",attachmentList.get(i).getImgsize());
                                attach.put("url",filesPath.get(i));
                                attachList.add(attach);
                            }
                        }
                        HashMap<String, Object> postHashMap=new HashMap<String, Object>();
                        postHashMap.put("title",edt_normal_post_title.getText().toString());
                        postHashMap.put("topictext",edt_normal_post_content.getText().toString());
                        // A picture post is published as category 0, the same value as a text-only
                        // topic, with the pictures carried in "attachment".
                        postHashMap.put("category",0);
                        postHashMap.put("area",areaNo);
                        if (childNo != -1){
                            postHashMap.put("areasec",childNo);
                        }
                        postHashMap.put("regid", SPUtils.getId());
                        postHashMap.put("positionx", SPUtils.getLastLat());
                        postHashMap.put("positiony",SPUtils.getLastLon());
                        postHashMap=HashMapUtil.getPostMap(postHashMap,PostNormalActivity.this,1);
                        postHashMap.put("attachment",attachList);
                        HandlerEvent handlerEvent=new HandlerEvent<Object>(){
                            @Override
                            public void handleMessage(HttpResult msg) {
                                super.handleMessage(msg);
                                if(msg.success == 0){
                                    CommonUtil.showToast(PostNormalActivity.this,"帖子发布成功");
                                    sendRefreshBroadcast();
                                    finish();
                                }else{
                                    if(postDialog.isShowing()){
                                        postDialog.dismiss();
                                    }
                                    CommonUtil.showToast(PostNormalActivity.this, msg.message.toString());
                                }
                            }
                        };
                        NetWorkUtils.getInstance().PostRequest("topic_publish",postHashMap,handlerEvent,Object.class);
                    }else{
                        if(postDialog.isShowing()){
                            postDialog.dismiss();
                        }
                        CommonUtil.showToast(PostNormalActivity.this,"文件上传失败");
                    }
                }
            };
            yyHandler.uploadFiles(filesUri, this, UpLoadResultBean[].class);
        }
    }

    /**
     * Requests the area list once, from onCreate. The result only fills areaBeans for the area
     * picker; a failure only shows a toast, so the picker later opens with whatever list is held.
     */
    private void getCommAreaData(){
        HashMap<String, Object> map2=new HashMap<>();
        map2=HashMapUtil.getPostMap(map2,this,1);
        HandlerEvent handlerEvent=new HandlerEvent<AreaBean[]>(){
            @Override
            public void handleMessage(HttpResult<AreaBean[]> msg) {
                super.handleMessage(msg);
                if(msg.success == 0){
                    if(msg.datas != null){
                        // Existing entries are cleared so that a repeated response replaces the
                        // list instead of adding to it.
                        if (areaBeans.size() != 0) {
                            areaBeans.clear();
                        }
                        for (int i = 0; i < msg.datas.length; i++) {
                            // Only code, name, image, access and the child-area array are copied
                            // into a fresh bean. The child array is what the send flow reads to
                            // build the child picker.
                            AreaBean area = new AreaBean();
                            area.setCode(msg.datas[i].getCode());
                            area.setName(msg.datas[i].getName());
                            area.setImg(msg.datas[i].getImg());
                            area.setAreaaccess(msg.datas[i].getAreaaccess());
                            area.setAreasec(msg.datas[i].getAreasec());
                            areaBeans.add(area);
                        }
                    }
                }else {
                    CommonUtil.showToast(PostNormalActivity.this,"板块获取失败");
                }
            }
        };
        NetWorkUtils.getInstance().PostRequest("area_list",map2,handlerEvent,AreaBean[].class);
    }

    /**
     * Starts this screen with an optional attachment, the origin code and preset area numbers.
     * Pass -1 for an area to let the user choose it at send time.
     */
    public static void launchPostNormalActivity(Context context, AttachmentLocalBean localBean, int from,int areaNum,int childArea) {
        Intent intent = new Intent(context, PostNormalActivity.class);
        intent.putExtra("attachment_data", localBean);
        intent.putExtra("from",from);
        intent.putExtra("areaNo",areaNum);
        intent.putExtra("childNo",childArea);
        context.startActivity(intent);
    }

    /**
     * Feeds the picture grid from Bimp.tempSelectBitmap: one cell per picture plus an add cell, up
     * to 9 cells. update() starts a thread that brings Bimp.max level with the selection and posts
     * messages to the inner handler. That handler refreshes the activity's current adapter field.
     */
    @SuppressLint("HandlerLeak")
    public class GridAdapter extends BaseAdapter {
        private LayoutInflater inflater; // 視圖容器
        private boolean shape;
        /**
         * Only stored and returned by the setter and getter; getView does not read it.
         */
        private int selectedPosition = -1;// 选中的位置

        public boolean isShape() {
            return shape;
        }

        public void setShape(boolean shape) {
            this.shape = shape;
        }

        private GridAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        private void update() {
            loading();
        }

        /**
         * Example: 3 pictures give 4 cells (the last is the add button). 9 pictures give exactly 9
         * cells and no add button.
         */
        public int getCount() {
            if (Bimp.tempSelectBitmap.size() == 9) {
                return 9;
            }
            return (Bimp.tempSelectBitmap.size() + 1);
        }

        public Object getItem(int arg0) {
            return null;
        }

        public long getItemId(int arg0) {
            return 0;
        }

        public void setSelectedPosition(int position) {
            selectedPosition = position;
        }

        public int getSelectedPosition() {
            return selectedPosition;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Views are recycled through the ViewHolder tag, so inflation and findViewById only
            // happen for new cells.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_published_grida,
                        parent, false);
                holder = new ViewHolder();
                holder.image = convertView
                        .findViewById(R.id.item_grida_image);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The cell just past the last picture gets a freshly decoded add-photo image. The
            // position-9 check hides that cell, although getCount stops at 9 cells, so indexes
            // only reach 8.
            if (position == Bimp.tempSelectBitmap.size()) {
                holder.image.setImageBitmap(BitmapFactory.decodeResource(
                        getResources(), R.drawable.btn_add_photo));
                if (position == 9) {
                    holder.image.setVisibility(View.GONE);
                }
            } else {
                holder.image.setImageBitmap(Bimp.tempSelectBitmap.get(position)
                        .getBitmap());
            }

            return convertView;
        }

        public class ViewHolder {
            public ImageView image;
        }

        /**
         * Runs on the thread that created the adapter, which is the UI thread here. Message 1
         * refreshes the activity's adapter field, not necessarily this instance.
         */
        Handler handler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        adapter.notifyDataSetChanged();
                        break;
                }
                super.handleMessage(msg);
            }
        };

        /**
         * The loop raises Bimp.max by one per step, posting a refresh each time, and exits once it
         * equals the selection size with a final refresh. Example: max 0 and 3 pictures gives
         * three increments and four messages in all.
         */
        public void loading() {
            new Thread(new Runnable() {
                public void run() {
                    while (true) {
                        if (Bimp.max == Bimp.tempSelectBitmap.size()) {
                            Message message = new Message();
                            message.what = 1;
                            handler.sendMessage(message);
                            break;
                        } else {
                            Bimp.max += 1;
                            Message message = new Message();
                            message.what = 1;
                            handler.sendMessage(message);
                        }
                    }
                }
            }).start();
        }
    }

    /**
     * getCount returns at least 1, so the shared picture selection is cleared whenever this screen
     * is destroyed, and the next post starts with no pictures.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adapter.getCount() != 0){
            Bimp.clearBimp();
        }
    }

    /**
     * Lays out emoji pages of 7 columns and 3 rows, with 8 dp gaps. Example: a 1080 px screen at
     * density 3 gives 24 px spacing, a grid width of 1080 - 192 = 888, items 126 px wide and a
     * page height of 126 * 3 + 96 = 474 px.
     */
    private void initEmotion() {
        int mScreenWidth = ScreenUtils.getScreenWidth(this);
        int mSpacing = DensityUtils.dp2px(this, 8);
        int mGvWidth = mScreenWidth - mSpacing*8;
        int itemWidth = mGvWidth / 7;
        int mGvHeight = itemWidth * 3 + mSpacing*4;
        // 选择表情的菜单
        List<GridView> lstGv = new ArrayList<GridView>();
        List<String> lst = new ArrayList<String>();
        // Keys are split into pages of 20. The 21st cell of each 3 x 7 page is left for the delete
        // key that onItemClick handles. Example: 45 keys give pages of 20, 20 and 5.
        for (String str : EmotionUtils.emojiMap.keySet()) {
            lst.add(str);
            Log.e("aaa", str.toString());
            if (lst.size() == 20) {
                GridView gv = createEmotionGridView(lst, mScreenWidth,
                        mSpacing, itemWidth, mGvHeight);
                lstGv.add(gv);
                lst = new ArrayList<String>();
            }
        }
        // Emojis left over after the last full page become one shorter final page.
        if (lst.size() > 0) {
            GridView gv = createEmotionGridView(lst, mScreenWidth, mSpacing,
                    itemWidth, mGvHeight);
            lstGv.add(gv);
        }

        // The indicator is sized to the page count before the adapter is set, so every page has a
        // dot.
        indicatorView.init(lstGv.size());
        indicatorView.setBackgroundColor(Color.rgb(233, 233, 233));
        emotionPagerAdapter = new EmotionPagerAdapter(lstGv);
        vp_emotion_dashboard.setAdapter(emotionPagerAdapter);
        // 动态设置ViewPager高度
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                mScreenWidth, mGvHeight);
        // The pager is given the same height as one emoji page, since a ViewPager does not size
        // itself to its pages.
        vp_emotion_dashboard.setLayoutParams(params);
        // The previous page is remembered so the indicator can move from it to the new one.
        vp_emotion_dashboard.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            private int oldPosition = 0;

            public void onPageSelected(int arg0) {
                indicatorView.playBy(oldPosition, arg0);
                oldPosition = arg0;
            }

            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    /**
     * 表情页的GridView
     */
    private GridView createEmotionGridView(List<String> lst, int width,
                                           int padding, int itemWidth, int gvHeight) {
        // Builds one emoji page with the shared spacing used as padding and gaps, so the sizes
        // worked out in initEmotion fit the page. Item taps go to this activity's onItemClick.
        GridView gv = new GridView(this);
        gv.setBackgroundColor(Color.rgb(233, 233, 233));
        gv.setSelector(android.R.color.transparent);
        gv.setNumColumns(7);
        gv.setPadding(padding, padding, padding, padding);
        gv.setHorizontalSpacing(padding);
        gv.setVerticalSpacing(padding);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                width, gvHeight);
        gv.setLayoutParams(params);
        EmotionGvAdapter adapter = new EmotionGvAdapter(this, lst, itemWidth);
        gv.setAdapter(adapter);
        gv.setOnItemClickListener(this);
        return gv;
    }

    /**
     * Receives taps only from emoji grids; the picture grid has its own listener, so the
     * instanceof check is a guard. The last cell of a page acts as backspace, and any other cell
     * inserts its emoji code into the content field.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Adapter adapter = parent.getAdapter();
        if (adapter instanceof EmotionGvAdapter) {
            EmotionGvAdapter mAdapter = (EmotionGvAdapter) adapter;
            // The delete key sends a DEL key event to the content field, so removal follows the
            // field's normal backspace behaviour at the cursor.
            if (position == mAdapter.getCount() - 1) {
                edt_normal_post_content.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
            } else {
                String str = (String) mAdapter.getItem(position);
                int curPosition = edt_normal_post_content
                        .getSelectionStart();
                StringBuilder sb = new StringBuilder(edt_normal_post_content.getText()
                        .toString());
                // The code is inserted at the selection start of the plain text. The whole text is
                // then re-rendered through StringUtils so the emoji codes display as images.
                sb.insert(curPosition, str);
                edt_normal_post_content.setText(StringUtils.getEmotionContent(this,edt_normal_post_content,sb.toString()));
                // The cursor is placed right after the inserted code. Example: cursor at 5 and a
                // 4-character code gives selection 9.
                edt_normal_post_content.setSelection(curPosition + str.length());
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the camera/storage request is answered, and only the first result is checked. A
        // denial shows a toast asking the user to grant the permission and retry.
        if (requestCode == REQUEST_CODE_ASK_CAMERA) {
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED){
                CommonUtil.showToast(this,"请打开权限，然后重试");
            }
        }
    }

    /**
     * Dismisses the loading dialog when the screen stops, including after finish() following a
     * successful post.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (postDialog != null && postDialog.isShowing()){
            postDialog.dismiss();
        }
    }

    /**
     * Signals other screens to reload their topics. The local broadcast reaches receivers
     * registered at that moment, and the saved flag of 1 is there for screens that read it later.
     */
    private void sendRefreshBroadcast(){
        Intent intent=new Intent(REFRESH_BROADCAST);
        if(localBroadcastManager!=null){
            localBroadcastManager.sendBroadcast(intent);
        }
        SPUtils.saveNeedRefresh(1);
    }
}
