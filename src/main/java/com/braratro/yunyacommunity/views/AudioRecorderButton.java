/*
 * Press-and-hold recorder button that writes an MP3 to a single path chosen when the view is
 * built. A long click checks audio and storage permissions on API 23 and above, starts MP3Recorder
 * and sets mReady. Only after that does onTouchEvent track moves, switching between recording and
 * want-to-cancel as the finger leaves or re-enters the button area. On release it stops, measures
 * the clip with MediaPlayer, and reports finish, or reports cancel if the clip is under 0.6 s or
 * the finger was dragged away. reset clears the flags after each gesture, and endRecord and
 * reRecord let outside code finish the clip or delete it.
 */
package com.braratro.yunyacommunity.views;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.czt.mp3recorder.MP3Recorder;
import com.braratro.yunyacommunity.R;
import com.braratro.yunyacommunity.constant.yyCommunityConstant;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

/**
 * A long press starts recording. Touch events are handled only after a long press has started the
 * recorder, and releasing the finger finishes or cancels the recording; a gesture taken away
 * (a cancel event) cancels it.
 */
public class AudioRecorderButton extends ImageView {
	/**
	 * Built once around the file at mp3Path, so every recording from this view is written to the
	 * same file.
	 */
	private MP3Recorder mRecorder;
	public static final int REQUEST_CODE_ASK_RECORD_AUDIO = 2;
	private static final int STATE_NORMAL = 1;// 默认的状态
	private static final int STATE_RECORDING = 2;// 正在录音
	private static final int STATE_WANT_TO_CANCEL = 3;// 希望取消
	/**
	 * Pixels the finger may stray above or below the button before a move counts as cancel; there
	 * is no margin left or right.
	 */
	private static final int DISTANCE_Y_CANCEL = 50;

	private static final int MSG_AUDIO_PREPARED = 0X110;
	private static final int MSG_VOICE_CHANGE = 0X111;
	private static final int MSG_DIALOG_DISMISS = 0X112;

	private int mCurState = STATE_NORMAL;// 当前的状态

	/**
	 * Becomes true only after the long click has started the recorder, and gates all handling in
	 * onTouchEvent.
	 */
	private boolean mReady;// 是否触发了onlongclick

	/**
	 * Length in seconds of the last stopped clip, set by stopRecorder and cleared by reset.
	 */
	private float mTime;
	private String mp3Path;// 录音文件

	// 语音录制监听
	public interface AudioBeginRecorderListener {
		void onStart();// 开始录制
	}

	public interface AudioCancelRecorderListener {
		void onCancel();// 取消录制
	}

	public interface AudioFinishRecorderListener {// 录音完成后回调此方法
		void onFinish(float seconds, String filePath);
	}

	private AudioCancelRecorderListener cancelListener;
	private AudioFinishRecorderListener mListener;
	private AudioBeginRecorderListener beginListener;
	private Context context;

	public void setmAudioBeginRecorderListener(
			AudioBeginRecorderListener beginListener) {
		this.beginListener = beginListener;
	}

	public void setmAudioCancelRecorderListener(
			AudioCancelRecorderListener cancelListener) {
		this.cancelListener = cancelListener;
	}

	public void setmAudioFinishRecorderListener(
			AudioFinishRecorderListener listener) {
		mListener = listener;
	}

	public AudioRecorderButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initRecorder();
	}

	/**
	 * Passes null attributes to the two-argument constructor, which already stores the context and
	 * builds the recorder.
	 */
	public AudioRecorderButton(Context context) {
		this(context, null);
		this.context = context;
	}

	private void initRecorder() {
		// A random name under the app audio directory, made once here and not for each recording.
		mp3Path = yyCommunityConstant.AUDIO_PATH + "/" + UUID.randomUUID().toString() + ".mp3";

		if (mRecorder == null) {
			mRecorder = new MP3Recorder(new File(mp3Path));
		}
		// longClick
		setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View arg0) {
				// 动态获取录音及操作sd卡权限
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					int audioPermission = ContextCompat.checkSelfPermission(getContext(),
							Manifest.permission.RECORD_AUDIO);
					int storagePermission = ContextCompat.checkSelfPermission(getContext(),
							Manifest.permission.WRITE_EXTERNAL_STORAGE);
					// If either permission is missing, both are requested and the long click is
					// consumed without recording. The host must be an AppCompatActivity, or the
					// casts throw ClassCastException.
					if (audioPermission != PackageManager.PERMISSION_GRANTED || storagePermission != PackageManager.PERMISSION_GRANTED) {
						mReady=false;
						((AppCompatActivity) getContext()).shouldShowRequestPermissionRationale(
								Manifest.permission.RECORD_AUDIO);
						ActivityCompat.requestPermissions((AppCompatActivity)getContext(),
								new String[]{Manifest.permission.RECORD_AUDIO,Manifest.permission.WRITE_EXTERNAL_STORAGE},
								REQUEST_CODE_ASK_RECORD_AUDIO);
						return true;
					}
				}
				// If start throws IOException, a toast is shown and mReady stays false, so the
				// following touch events are ignored.
				try {
					mRecorder.start();

					if (mCurState == STATE_NORMAL) {
						changeState(STATE_RECORDING);
					}

					if (beginListener != null) {
						beginListener.onStart();// 回调
					}

				} catch (IOException e) {// 防止无麦克风权限
					e.printStackTrace();
					Toast.makeText(getContext(), "没有麦克风权限!", Toast.LENGTH_SHORT)
							.show();
					return true;
				}

				// Set only after a successful start, which is what lets the move and up handling
				// run.
				mReady = true;

				return false;
			}
		});
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mReady) {
			int action = event.getAction();
			int x = (int) event.getX();
			int y = (int) event.getY();

			switch (action) {
			case MotionEvent.ACTION_DOWN:
				if (mCurState == STATE_NORMAL) {
					changeState(STATE_RECORDING);
				}

				if (beginListener != null) {
					beginListener.onStart();
				}
				break;

			case MotionEvent.ACTION_MOVE:// 长按开始同时移动手指的时候处理手指滑动的上下左右
				// Handled only while the recorder runs; changeState ignores repeats, so the
				// background changes only when the finger crosses the edge.
				if(mRecorder.isRecording()){
					if (wantToCancle(x, y)) {
						changeState(STATE_WANT_TO_CANCEL);
					} else {
						changeState(STATE_RECORDING);
					}
				}
				break;

			case MotionEvent.ACTION_CANCEL:// 手势被拦截（如滚动的父控件）：停止录音并当作取消
				// Stops without measuring, so mTime stays 0 and onFinish is never reached on this
				// path.
				mRecorder.stop();
				if (cancelListener != null)
					cancelListener.onCancel();// 回调
				reset();// 恢复标志位
				break;

			case MotionEvent.ACTION_UP:// 抬起手的时候总是要判断下系列的操作
				if (!mReady) {// 没有触发longclick
					reset();// 恢复标志位
					return super.onTouchEvent(event);
				}
				stopRecorder();
				// Clips under 0.6 s are reported as cancelled even if the finger stayed on the
				// button; for example, a 450 ms file gives 0.45 and cancels.
				if (mTime < 0.6f) {
					Toast.makeText(getContext(), "录音时间过短", Toast.LENGTH_SHORT).show();
					changeState(STATE_WANT_TO_CANCEL);
					if (cancelListener != null)
						cancelListener.onCancel();// 回调

				} else if (mCurState == STATE_RECORDING) {// 正常录制结束
					// 回调接口返回时长和路径
					if (mListener != null) {
						// Reached when the last move left the finger inside the button area, so
						// the state is still recording.
						mListener.onFinish(mTime, mp3Path);
					}

				} else if (mCurState == STATE_WANT_TO_CANCEL) {
					if (cancelListener != null)
						cancelListener.onCancel();// 回调
				}

				reset();// 恢复标志位
				break;
			}
		}
		// The event always reaches ImageView as well, so the standard press and long-press
		// detection keep running.
		return super.onTouchEvent(event);
	}

	// 停止录音并量出时长
	private void stopRecorder() {
		mRecorder.stop();
		Uri uri = Uri.fromFile(new File(mp3Path));
		// The duration is read by decoding the saved file, not from a timer.
		MediaPlayer mediaPlayer = MediaPlayer.create(context,uri);
		// In seconds with the fraction kept, e.g. 1999 ms gives 1.999, so the too-short check
		// catches recordings under 600 ms.
		mTime = mediaPlayer.getDuration()/1000f;
		mediaPlayer.release();
	}

	// 恢复状态标志
	private void reset() {
		// Clears only the flags and the icon; the recorder and the file are left as they are.
		mReady = false;
		mTime = 0;
		changeState(STATE_NORMAL);
	}
    // 重录
	public void reRecord(){
		// Same as reset, plus deleting the current clip; the next recording writes to the same
		// path again.
		mReady = false;
		mTime = 0;
		changeState(STATE_NORMAL);
		if(mp3Path!=null){
			File file=new File(mp3Path);
			if(file.exists()){
				file.delete();
			}
		}

	}
    // 结束录音状态并回调
	public void endRecord() {
		// Finishes the recording as releasing the finger does: the recorder stops and the clip is
		// measured.
		if (mRecorder.isRecording()) {
			stopRecorder();
		}
		// Finish is reported only in the recording state, so a clip dragged off the button ends
		// here with no callback at all.
		if (mCurState == STATE_RECORDING) {
			if (mListener != null) {
				mListener.onFinish(mTime, mp3Path);
			}
		}

		reset();
	}

	/**
	 * Coordinates are relative to the view. On a 200 px high button, y = 260 is past 250 and
	 * counts as cancel, and so does any x below 0.
	 */
	private boolean wantToCancle(int x, int y) {
		// 手指移出按钮触发
		return x < 0 || x > getWidth() || y < -DISTANCE_Y_CANCEL
				|| y > getHeight() + DISTANCE_Y_CANCEL;
	}

	/**
	 * The background changes only on a real transition. Recording and want-to-cancel use the same
	 * icon, so only the state tells them apart.
	 */
	private void changeState(int state) {
		if (mCurState != state) {
			mCurState = state;
			switch (state) {
			case STATE_NORMAL:
				setBackgroundResource(R.mipmap.icon_microphone_recorder);
				break;

			case STATE_RECORDING:
				setBackgroundResource(R.mipmap.icon_pause);
				break;

			case STATE_WANT_TO_CANCEL:
				setBackgroundResource(R.mipmap.icon_pause);
				break;
			}
		}
	}

}
