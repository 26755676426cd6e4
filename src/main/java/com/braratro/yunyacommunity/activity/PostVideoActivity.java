/*
 * Lets the user post a video to the area and child numbers passed in as extras, either by
 * recording while a button is held down or by importing a video through the system picker. On
 * Android 6.0 and above the layout is only built once camera and microphone permissions are both
 * granted, either already or through the permission callback, and a refusal closes the screen.
 * Both paths hand a file path, a length and a source type to VideoEditActivity and then finish
 * this screen, so the edit screen takes its place.
 */
package com.braratro.yunyacommunity.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ipaulpro.afilechooser.utils.FileUtils;
import com.braratro.yunyacommunity.R;
import com.braratro.yunyacommunity.views.MovieRecorderView;

/**
 *  发布视频的界面
 */
public class PostVideoActivity extends CommBaseActivity implements View.OnTouchListener {
    private static final int STATE_BEGAIN = 0;
    private static final int STATE_VIDEO = 1;
    private static final int SELECT_VIDEO = 3;
    /**
     * Has the same value as mRequestCode, which is the code actually passed to requestPermissions,
     * so the callback's case for this constant is the one that handles that request.
     */
    public static final int REQUEST_CODE_ASK_CAMERA = 1;

    /**
     * Source type handed to VideoEditActivity: TYPE_RECODER for a clip recorded here, TYPE_UPLOAD
     * for one picked from storage.
     */
    public static final int TYPE_RECODER = 1;
    public static final int TYPE_UPLOAD = 0;
    // 当前状态
    private int cur_state=STATE_BEGAIN;
    // 取拍video
    private MediaPlayer player;

    //  开启权限的请求号
    private final int mRequestCode = 1;

    //发布到的trunk的编号
    private int areaNo;
    private int childNo;

    // video recording 相关操作
    private MovieRecorderView movieRV;              //  视频录制界面
    private ImageView btn_video_recorder;           //  开始录制视频的按钮

    private TextView tv_back;                       //  返回键
    private LinearLayout layout_import;             //  导入

    int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both numbers default to -1 when the launcher leaves them out, and this screen only
        // passes them on to VideoEditActivity.
        areaNo = getIntent().getIntExtra("areaNo", -1);
        childNo = getIntent().getIntExtra("childNo", -1);

        // Runtime permissions exist from API 23 on, and below that the manifest grant is enough,
        // so the content is shown at once. Camera and audio must both be granted; if either is
        // missing, both are requested together.
        if (Build.VERSION.SDK_INT >= 23) {
            int mCameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
            int mAudioPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
            if (mCameraPermission == PackageManager.PERMISSION_GRANTED&&mAudioPermission == PackageManager.PERMISSION_GRANTED) {
                //  权限已开启
                showContent();
            } else {
                //  请求开通权限
                ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.CAMERA,Manifest.permission.RECORD_AUDIO}, mRequestCode);
            }
        } else {
            //  低于6.0系统，不需请求权限
            showContent();
        }
    }

    private void showContent() {
        // The layout must be set before initView, because its findViewById lookups would return
        // null otherwise, and setUpView needs those views to attach its listeners.
        setContentView(R.layout.activity_post_video);

        initView();

        setUpView();
    }

    // requestPermissions()回调接口(自动生成)
    @Override
    public void onRequestPermissionsResult(int requestCode,@NonNull String[] permissions,@NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // requestCode即所声明的权限获取码，在checkSelfPermission时传入
        switch (requestCode) {
            // grantResults follows the order of the requested array, camera first and audio
            // second. The empty array from a cancelled dialog fails the length check and counts as
            // a refusal.
            case REQUEST_CODE_ASK_CAMERA:
                // 如果请求被取消，那结果数组就是空的
                if (grantResults.length > 1&&grantResults[0] == PackageManager.PERMISSION_GRANTED&&grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    // 判断上述的权限都成功
                    showContent();
                } else{
                    // 没有通过，做一些提示性的工作
                    Toast.makeText(this, "请打开权限，然后重试", Toast.LENGTH_SHORT).show();
                    // Without both permissions the layout was never set, so the screen is closed
                    // rather than left blank.
                    finish();
                }
                break;
            default:
                // 对其他case的处理
                break;
        }
    }

    private void initView() {
        tv_back = findViewById(R.id.tv_back);
        layout_import = findViewById(R.id.layout_import);
        movieRV = findViewById(R.id.movie_rv);
        btn_video_recorder = findViewById(R.id.btn_video_recorder);
    }

    private void setUpView() {
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The record button uses a touch listener instead of a click listener, so that pressing
        // starts the recording and releasing stops it.
        btn_video_recorder.setOnTouchListener(this);

        layout_import.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent_upload = new Intent();
                intent_upload.setType("video/*");
                intent_upload.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(intent_upload, SELECT_VIDEO);
            }
        });
    }

    public static void launchPostVideoActivity(Context context,int areaNo,int childNo) {
        Intent intent = new Intent(context, PostVideoActivity.class);
        intent.putExtra("areaNo",areaNo);
        intent.putExtra("childNo",childNo);
        context.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == SELECT_VIDEO) {      //选择视频导入
            if (Activity.RESULT_OK==resultCode && null!=data) {
                // FileUtils turns the returned content URI into a file path. The length is passed
                // as -1 because the duration of an imported clip is not measured here.
                String path = FileUtils.getPath(this,data.getData());

                VideoEditActivity.launchVideoEditActivity(this,path,-1,"",
                        TYPE_UPLOAD,areaNo,childNo);
                finish();
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Any recording still running is stopped before a new one starts, so each press
                // begins a fresh clip.
                movieRV.stopRecord();
                movieRV.record(new MovieRecorderView.OnRecordFinishListener() {
                    @Override
                    public void onRecordFinish() {
                        // A clip whose getVideoLength is below 5 is rejected with a toast, and the
                        // user stays here to record again. A longer clip goes to editing with its
                        // length truncated to an int.
                        if (movieRV.getVideoLength()<5) {
                            Toast.makeText(PostVideoActivity.this,"视频太短，请重新录制",Toast.LENGTH_SHORT).show();
                        } else {
                            VideoEditActivity.launchVideoEditActivity(PostVideoActivity.this,movieRV.getmVecordFile().getAbsolutePath(),
                            (int)movieRV.getVideoLength(),"",TYPE_RECODER,areaNo,childNo);
                            finish();
                        }
                    }
                });
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lifting the finger, or the gesture being cancelled, stops the recording started
                // on ACTION_DOWN.
                movieRV.stopRecord();
                break;
        }
        // Returning true consumes ACTION_DOWN, which is what makes Android deliver the later
        // ACTION_UP and ACTION_CANCEL events to this listener.
        return true;
    }
}
