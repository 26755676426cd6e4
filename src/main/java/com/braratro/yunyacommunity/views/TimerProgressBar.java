/*
 * Runs a countdown bar: start() shows the view and plays a scale animation that shrinks it
 * sideways to nothing over duringTime milliseconds, 15000 by default. When the animation runs out
 * while isRunning is still set, endTime is stamped and the TimeProgressListener is told. stop()
 * hides the view and cancels the animation so that the run is not reported. getTime reads the two
 * stamps, and onMeasure saves a size that restore() later writes back.
 */
package com.braratro.yunyacommunity.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;

import com.braratro.yunyacommunity.R;

public class TimerProgressBar extends LinearLayout {

	/**
	 * Animation length in milliseconds; pushed into the animation at init and again by
	 * setDuringTime.
	 */
	private int duringTime = 15000;
	private View bar;
	private ScaleAnimation animation;
	private long startTime, endTime;
	private boolean isRunning = false;
	private LayoutParams layoutParams;

	public TimerProgressBar(Context context) {
		this(context,null);
	}

	public TimerProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public TimerProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	private void init() {
		layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		// inflate with a parent attaches the layout to this view and returns the parent, so bar is
		// this widget itself and the animation and layout-param edits act on the whole view.
		bar = LayoutInflater.from(getContext())
				.inflate(R.layout.double_bar, this);
		// x scales from 1 to 0 while y stays 1, pivoting at the horizontal centre and bottom edge,
		// so the bar closes in from both ends: at the 15000 ms default, after 7500 ms it is half
		// its width.
		animation = new ScaleAnimation(1f, 0f, 1f, 1f,
				Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 1f);
		animation.setDuration(duringTime);
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Notifies the listener once per start() that runs out; the flag blocks a second report
				// and a report after stop().
				if (isRunning) {
					isRunning = false;
					endTime = System.currentTimeMillis();
					if (null != listener) {
						listener.onProgressFinish();
					}
				}
			}
		});
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Records the current layout width and height on each measure so restore() can put them
		// back.
		layoutParams.width = bar.getLayoutParams().width;
		layoutParams.height = bar.getLayoutParams().height;
	}

	public void restore() {
		bar.getLayoutParams().width = layoutParams.width;
		bar.getLayoutParams().height = layoutParams.height;
		bar.invalidate();
	}

	public void start() {
		isRunning = true;
		setVisibility(View.VISIBLE);
		startTime = endTime = System.currentTimeMillis();
		// reset rewinds the shared animation so a second start plays from full width again.
		animation.reset();
		bar.startAnimation(animation);
	}

	public void stop() {
		if (isRunning) {
			// Cleared first: clearing the animation ends it, and a stopped run is not reported as finished.
			isRunning = false;
			setVisibility(View.INVISIBLE);
			bar.clearAnimation();
		}
	}

	/**
	 * start sets both stamps to the same time, so this reads 0 while running and after stop, and
	 * gives the elapsed milliseconds only once a run has ended by itself.
	 */
	public long getTime() {
		return endTime - startTime;

	}
	
	/**
	 * Changes the one shared animation object, which the next start() plays with this length.
	 */
	public void setDuringTime(int timeMillon){
		this.duringTime = timeMillon;
		animation.setDuration(duringTime);
	}

	public void setListener(TimeProgressListener listener) {
		this.listener = listener;
	}

	private TimeProgressListener listener;

	public interface TimeProgressListener {
		public void onProgressFinish();
	}
}
