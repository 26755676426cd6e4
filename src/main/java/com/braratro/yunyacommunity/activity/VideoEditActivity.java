/*
 * Previews a recorded video whose path and details come from intent extras, playing it with a
 * MediaPlayer on a SurfaceView. Confirming grabs the first frame as a cover and sends an
 * AttachmentLocalBean on to PostNormalActivity. Going back deletes the file and reopens
 * PostVideoActivity. Rerecord just closes the screen. The player is built when the surface appears
 * and released in onPause or when the surface is destroyed. The playback position is saved in
 * onPause, restored by a seek in onPrepared and reset once that seek completes.
 */
package com.braratro.yunyacommunity.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.braratro.yunyacommunity.R;
import com.braratro.yunyacommunity.bean.AttachmentLocalBean;
import com.braratro.yunyacommunity.utils.MediaUtil;
import com.braratro.yunyacommunity.utils.PhotoUtil.FileUtils;

import java.io.File;

public class VideoEditActivity extends CommBaseActivity implements View.OnClickListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener{

    private TextView tv_back,tv_video_edit_sure,tv_video_play,tv_video_pause,tv_rerecord_video;
    private SurfaceView playView;
    String video_path;                    //拍摄的视频路径
    /**
     * Duration in milliseconds, read from the player once it is prepared. It stays 0 if preparing
     * never succeeds.
     */
    int videoLen=0;                       //视频时长
    /**
     * Stays -1 when the launcher sent no "video_time" extra. It is only checked to decide whether
     * the back button deletes the file.
     */
    int videoLength=-1;                   //拍摄的视频时长
    private MediaPlayer player;
    int position=0;
    int videoType=-1;                      //拍摄的视频类型
    /**
     * areaNo and childNo are only passed through to the next screen in each direction.
     */
    private int childNo;
    private int areaNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_edit);
        Intent intent=getIntent();
        video_path=intent.getStringExtra("video_path");
        videoLength=intent.getIntExtra("video_time",-1);
        videoType=intent.getIntExtra("video_type",-1);
        areaNo=intent.getIntExtra("areaNo",-1);
        childNo=intent.getIntExtra("childNo",-1);
        initView();
        setUpView();
        init();
    }

    private void init(){
        playView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        playView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceChanged(SurfaceHolder holder, int format,
                                       int width, int height) {
            }

            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // Playback waits for the surface because setDisplay needs the holder's surface to
                // exist.
                if (null!=video_path){
                    play();
                }
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // onPause may already have released the player, so a null player is skipped.
                if (player == null) return;
                player.stop();
                player.release();
                player = null;
            }
        });
    }

    private void initView(){
        playView=findViewById(R.id.play_surfaceV);
        tv_back=findViewById(R.id.tv_back);
        tv_video_edit_sure=findViewById(R.id.tv_video_edit_sure);
        tv_video_play=findViewById(R.id.tv_video_play);
        tv_video_pause=findViewById(R.id.tv_video_pause);
        tv_rerecord_video=findViewById(R.id.tv_rerecord_video);

    }
    private void setUpView(){
        tv_back.setOnClickListener(this);
        tv_video_edit_sure.setOnClickListener(this);
        tv_video_play.setOnClickListener(this);
        tv_video_pause.setOnClickListener(this);
        tv_rerecord_video.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_video_edit_sure:
                if (video_path==null)
                    return;
                // The cover frame is taken at time 0. If no frame is returned, the cover path
                // stays an empty string.
                Bitmap videoCover_bmp= MediaUtil.getFrameFromVideo(video_path,0);
                String videoCover="";
                if (videoCover_bmp!=null) {
                    FileUtils.saveBitmap(videoCover_bmp,"video_cover");
                    videoCover = FileUtils.SDPATH + "video_cover.JPEG";
                }
                AttachmentLocalBean videoBean=new AttachmentLocalBean();
                videoBean.setCategory(2);
                // Integer division truncates to whole seconds. For example, 15800 ms becomes 15.
                videoBean.setTimelength(videoLen/1000);
                videoBean.setUri(Uri.fromFile(new File(video_path)).toString());
                videoBean.setVideocover(videoCover);
                videoBean.setVideotype(videoType);
                PostNormalActivity.launchPostNormalActivity(VideoEditActivity.this,videoBean,PostNormalActivity.FROM_POST_VIDEO,areaNo,childNo);
                finish();
                break;
            case R.id.tv_video_play:
                // Play only starts a player that is stopped or paused. The pause button toggles
                // between the two.
                if (player != null && !player.isPlaying()) player.start();
                break;
            case R.id.tv_video_pause:
                if (player != null) {
                    if (player.isPlaying()){          //如果正在播放
                        player.pause();
                    } else {
                        player.start();
                    }
                }
                break;
            case R.id.tv_back:
                // The recorded file is deleted only when a duration extra was supplied (not the -1
                // default).
                if (video_path!=null&&videoLength>=0){
                    File video_file=new File(video_path);
                    if (video_file.exists()){
                        video_file.delete();
                    }
                }
                PostVideoActivity.launchPostVideoActivity(VideoEditActivity.this,areaNo,childNo);
                finish();
                break;
            case R.id.tv_rerecord_video:
                finish();
                break;
                default:
                    break;
        }
    }

    @Override
    protected void onPause() {
        if (player != null) {
            // The position is kept whether playing or paused, so the video resumes from there.
            position=player.getCurrentPosition();
            // The player is released here rather than just paused, so returning to the screen
            // rebuilds it through the surface callback and play().
            player.stop();
            player.release();
            player = null;
        }
        super.onPause();
    }

    private void play() {           //播放视频
        if (video_path==null)
            return;

        // Reuses an existing player, resetting it so that a new data source can be set. videoLen
        // is cleared until the prepared callback supplies the new duration.
        if (player == null) {
            player = new MediaPlayer();
            player.setOnPreparedListener(this);
            player.setOnSeekCompleteListener(this);
        }
        player.reset();
        videoLen=0;
        try {
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setDataSource(video_path);
            player.setDisplay(playView.getHolder());
            // prepare() is synchronous. On any failure the player is released and nulled, so later
            // play and pause taps do nothing.
            player.prepare();
        } catch (Exception e) {
            player.release();
            player = null;
        }
    }

    /**
     * Puts the extras under the same keys that onCreate reads.
     */
    public static void launchVideoEditActivity(Context context,String video_path,int video_time,String cover_path,int video_type,int areaNo,int childNo){
        Intent intent=new Intent(context, VideoEditActivity.class);
        intent.putExtra("video_path",video_path);
        intent.putExtra("video_time",video_time);
        intent.putExtra("cover_path",cover_path);
        intent.putExtra("video_type",video_type);
        intent.putExtra("areaNo",areaNo);
        intent.putExtra("childNo",childNo);
        context.startActivity(intent);
    }

    @Override
    public void onPrepared(MediaPlayer mp) { //视频可以播放的时候才调用此函数
        if (player == null) return;
        // Starts playback and then seeks to the position saved in onPause, which is 0 on first
        // play. It also records the duration used for timelength.
        player.start();
        player.seekTo(position);
        videoLen = player.getDuration();
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        // Cleared once the resume seek is done; onPause saves it again before the next prepare.
        position=0;
    }
}
