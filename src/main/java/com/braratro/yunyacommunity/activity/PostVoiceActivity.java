/*
 * Records a voice clip of up to 60 seconds, or imports an mp3 of at most 60 seconds, and passes it
 * on as an attachment to PostNormalActivity with the area and child numbers from the launching
 * intent. AudioRecorderButton reports start, cancel and finish through three listeners. A
 * 60-second MyCountDownTimer runs alongside, showing the time left and ending the recording when
 * it runs out. A finished recording or an accepted import swaps the record button for a play
 * button and fills curRecorderPath and recorderAttachment, which the confirm button reads.
 */
package com.braratro.yunyacommunity.activity;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ipaulpro.afilechooser.utils.FileUtils;
import com.braratro.yunyacommunity.R;
import com.braratro.yunyacommunity.bean.AttachmentLocalBean;
import com.braratro.yunyacommunity.bean.RecorderBean;
import com.braratro.yunyacommunity.utils.AudioUtil.MediaManager;
import com.braratro.yunyacommunity.views.AudioRecorderButton;
import com.braratro.yunyacommunity.views.CircleProgressButton;
import com.zhy.autolayout.AutoLinearLayout;

import java.io.File;

/*
  发布文件的录音activity
 */
public class PostVoiceActivity extends CommBaseActivity implements View.OnClickListener {
    TextView tv_record_sure;   // 完成按钮
    TextView tv_rest_time; // 剩余多少时间
    TextView tv_import_sound; // 导入声音
    TextView tv_reset_record; // 重新录制
    CircleProgressButton iv_play_button; // 开始播放按钮
    AutoLinearLayout layout_record_back; // 返回按钮
    AudioRecorderButton mAudioRecorderButton; //  点击录音的按钮

    private final static int REQUEST_CHOOSER = 1234;    //导入文件
    private MyCountDownTimer countDownTimer;  //  录音倒计时

    private int areaNo = -1;
    private int childNo = -1;

    private boolean ifBind;                             //  服务是否处于绑定状态
    private Uri recorderUri;
    private RecorderBean recorder;                       //  录音信息
    /**
     * An empty string means no clip is ready: the confirm button refuses to go on while it is
     * empty, and reset sets it back to empty.
     */
    private String curRecorderPath = "";              //  当前的recorderPath
    /**
     * Built on each finished recording or accepted import, with category 1, the length in whole
     * seconds and the clip's URI string. This is the object handed to PostNormalActivity.
     */
    private AttachmentLocalBean recorderAttachment;     //  发送的recorderattachment
    private int sec;

    protected final static String ACTIONActivityToService = "Activity-Service";
    protected final static String ACTIONServiceToActivity = "Service-Activity";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_post_voice);

        areaNo = getIntent().getIntExtra("areaNo",-1);
        childNo = getIntent().getIntExtra("childNo",-1);

        ifBind = false;

        initView();
        setUpView();
        tv_rest_time.setText("60");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initView() {
        tv_record_sure = findViewById(R.id.tv_record_sure); // 完成按钮
        tv_rest_time = findViewById(R.id.tv_rest_time); // 剩余多少时间
        tv_import_sound = findViewById(R.id.tv_import_sound);
        tv_reset_record = findViewById(R.id.tv_reset_record);

        iv_play_button = findViewById(R.id.iv_play_button);
        layout_record_back = findViewById(R.id.layout_record_back); // 返回按钮
        mAudioRecorderButton = findViewById(R.id.btn_audio_recorder);   //  录音按钮
    }

    private void setUpView() {
        // 60000 ms in total with a tick every 1000 ms, matching the 60-second limit that imports
        // must also meet.
        countDownTimer = new MyCountDownTimer(60*1000,1000);   //  设置计时器

        tv_record_sure.setOnClickListener(this);  // 提交录音
        tv_import_sound.setOnClickListener(this); // 导入音谱

        tv_reset_record.setOnClickListener(this); // 重新录制
        layout_record_back.setOnClickListener(this); // 返回
        iv_play_button.setBackgroundResource(R.mipmap.icon_play);
        iv_play_button.setOnClickListener(this);  //  查看播放的录音
        // Restores the play icon when the progress button reports completion, undoing the pause
        // icon set when playback starts.
        iv_play_button.setOnCompletedListener(new CircleProgressButton.OnCompletedListener() {
            @Override
            public void OnCompleted(CircleProgressButton view, boolean isStop) {
                iv_play_button.setBackgroundResource(R.mipmap.icon_play);
            }
        });
        
        mAudioRecorderButton.setBackgroundResource(R.mipmap.icon_microphone);
        mAudioRecorderButton.setmAudioBeginRecorderListener(new AudioRecorderButton.AudioBeginRecorderListener() {
            @Override
            public void onStart() {
                // The countdown starts together with the recording, so its onFinish can end a
                // recording that reaches 60 seconds.
                countDownTimer.start();
                Toast toast = Toast.makeText(PostVoiceActivity.this,"开始录音",Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.TOP,0,240);
                toast.show();
            }
        });
        mAudioRecorderButton.setmAudioCancelRecorderListener(new AudioRecorderButton.AudioCancelRecorderListener() {
            @Override
            public void onCancel() {
                // A cancelled recording stops the countdown and puts the label back to "60" in
                // black, clearing the red used in the last ten seconds.
                countDownTimer.cancel();
                tv_rest_time.setText("60");
                tv_rest_time.setTextColor(getResources().getColor(R.color.black));
                Toast toast = Toast.makeText(PostVoiceActivity.this,"录音已取消",Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.TOP,0,240);
                toast.show();
            }
        });

        mAudioRecorderButton.setmAudioFinishRecorderListener(new AudioRecorderButton.AudioFinishRecorderListener() {
            @Override
            public void onFinish(float seconds, String filePath) {
                // The timer is cancelled so that it cannot later call endRecord on a recording
                // that has already finished.
                countDownTimer.cancel();
                tv_rest_time.setText("成功");
                tv_rest_time.setTextColor(getResources().getColor(R.color.black));

                // The record button is hidden and the play and reset buttons are shown, so a new
                // take first needs the reset button.
                tv_reset_record.setVisibility(View.VISIBLE);
                mAudioRecorderButton.setVisibility(View.GONE);
                iv_play_button.setVisibility(View.VISIBLE);

                recorder = new RecorderBean(seconds,filePath);
                // Seconds are truncated to an int for both the play button and the attachment; for
                // example, 12.8 seconds becomes 12.
                iv_play_button.setmPlayTime((int)seconds);

                curRecorderPath = filePath;

                recorderAttachment = new AttachmentLocalBean();
                recorderAttachment.setTimelength((int)seconds);
                // A recorded clip is referenced by a file URI built from its path, whereas an
                // import keeps the content URI it arrived with.
                recorderAttachment.setUri(Uri.fromFile(new File(filePath)).toString());
                recorderAttachment.setCategory(1);
            }
        });
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.tv_record_sure: // 确定录音
                // curRecorderPath alone decides whether a clip is ready. The attachment passed on
                // is the one built when that path was last set.
                if (curRecorderPath.equals("")) {
                    Toast.makeText(this,"还没有录音",Toast.LENGTH_SHORT).show();
                } else {
                    PostNormalActivity.launchPostNormalActivity(this,recorderAttachment, PostNormalActivity.FROM_POST_AUDIO,areaNo,childNo);
                    finish();
                }
                break;
            case R.id.tv_import_sound:  // 选择音频导入
                new FileUtils.FileFilterBySuffixs().acceptSuffixs("mp3");
                intent = Intent.createChooser(FileUtils.createGetContentIntent(), " Select a file");
                startActivityForResult(intent, REQUEST_CHOOSER);
                break;
            case R.id.tv_reset_record: // 重新录制
                tv_rest_time.setText("60");
                // Reset restores the 60-second label and the record button, and empties
                // curRecorderPath so that confirm is blocked until a new clip exists.
                mAudioRecorderButton.reRecord();
                tv_reset_record.setVisibility(View.INVISIBLE);
                iv_play_button.setVisibility(View.GONE);
                mAudioRecorderButton.setVisibility(View.VISIBLE);
                curRecorderPath = "";
                break;
            case R.id.layout_record_back: // 返回
                finish();
                break;
            case R.id.iv_play_button: // 播放录音
                // Playback starts the button's progress animation and plays curRecorderPath
                // through MediaManager. The pause icon stays until the button's completion
                // listener puts the play icon back.
                iv_play_button.startCartoom();
                MediaManager.playSound(curRecorderPath, new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) { }
                });
                iv_play_button.setBackgroundResource(R.mipmap.icon_pause);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CHOOSER && resultCode == RESULT_OK) {
            // The chooser returns a content URI, and FileUtils tries to turn it into a filesystem
            // path, which can be null.
            final Uri uri = data.getData();
            String path = FileUtils.getPath(this,uri);
            File file;
            if (path != null && FileUtils.isLocal(path)) {
                file = new File(path);
            }
            // A throwaway MediaPlayer is created only to read the duration and is released right
            // after. create returns null when the URI cannot be prepared, and that case is
            // reported as an unreadable file.
            MediaPlayer p = MediaPlayer.create(this, uri);
            if (p == null) {
                Toast.makeText(PostVoiceActivity.this,
                        "对不起，无法读取该音频文件",Toast.LENGTH_SHORT).show();
                return;
            }
            int duration = p.getDuration();
            p.release();
            // Integer division truncates the duration: 60999 ms gives 60 and passes, while 61000
            // ms gives 61 and is rejected.
            if (duration/1000>60) {
                Toast.makeText(PostVoiceActivity.this,
                        "对不起，您上传的音频时长超过60s限制",Toast.LENGTH_SHORT).show();
                return;
            }
            // 取最后一个点之后的扩展名
            if (path == null || !path.substring(path.lastIndexOf('.') + 1).equals("mp3")) {
                // Reached when the path is null or its extension is not exactly "mp3". The
                // comparison is case-sensitive, so "a.MP3" lands here. A path with no dot is
                // compared as a whole, because lastIndexOf gives -1 and substring then starts at
                // 0.
                Toast.makeText(PostVoiceActivity.this,
                        "对不起，我们暂不支持除mp3格式以外的音频文件上传",Toast.LENGTH_SHORT).show();
                return;
            }
            // From here an import sets the same state as a finished recording. The resolved path
            // is kept for playback, while the attachment keeps the chooser's original URI.
            curRecorderPath = path;
            tv_reset_record.setVisibility(View.VISIBLE);
            mAudioRecorderButton.setVisibility(View.GONE);
            iv_play_button.setVisibility(View.VISIBLE);
            iv_play_button.setmPlayTime(duration/1000);

            recorderAttachment = new AttachmentLocalBean();
            recorderAttachment.setTimelength(duration/1000);
            recorderAttachment.setUri(uri.toString());
            recorderAttachment.setCategory(1);
        }
    }

    public static void launchPostVoiceActivity(Context context,int areaNo,int childNo) {
        Intent intent = new Intent(context, PostVoiceActivity.class);
        intent.putExtra("areaNo",areaNo);
        intent.putExtra("childNo",childNo);
        context.startActivity(intent);
    }

    //   录音用时倒计时
    class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Whole seconds are truncated; for example, 9999 ms left gives 9, shows "9s" and turns
            // the label red. Cancel and finish set the colour back to black.
            tv_rest_time.setText(millisUntilFinished/1000+"s");
            if (millisUntilFinished/1000<10) {
                tv_rest_time.setTextColor(getResources().getColor(R.color.style_red));
            }
        }

        @Override
        public void onFinish() {
            tv_rest_time.setText("成功");
            tv_rest_time.setTextColor(getResources().getColor(R.color.black));
            // When the 60 seconds run out, the recording is ended from here rather than by the
            // user.
            mAudioRecorderButton.endRecord();
        }
    }

}
