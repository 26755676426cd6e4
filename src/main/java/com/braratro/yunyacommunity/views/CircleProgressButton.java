/*
 * Draws a ring over the view's own background that grows clockwise from the top while a linear
 * ValueAnimator runs from 0 to 1. startCartoom builds a fresh animator on every call, cancelling
 * the running one first. The update listener stores the animated fraction in progress and asks for
 * a redraw, and onDraw turns that fraction into the sweep of an arc. When an animator ends,
 * progress drops back to 0 so the ring disappears before the completion listener runs.
 */
package com.braratro.yunyacommunity.views;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Play button (its icon is the background) with a ring that fills over mPlayTime seconds once
 * startCartoom() is called. When the ring is full, or a new start cuts it short, the
 * OnCompletedListener is told, with isStop true for the cut-short case.
 */
public class CircleProgressButton extends View {

    private int mPlayTime;
    private float progress;
    private ValueAnimator animator;
    private OnCompletedListener onCompletedListener;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF oval = new RectF();

    public CircleProgressButton(Context context) {
        this(context, null);
    }

    public CircleProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        // The stroke is 3 dp, so at density 2 it is 6 px wide.
        paint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
        paint.setColor(0xFF2D9CF0);
    }

    public void setOnCompletedListener(OnCompletedListener listener) {
        onCompletedListener = listener;
    }

    /** Length of one turn of the ring, in seconds. */
    public void setmPlayTime(int playTime) {
        mPlayTime = playTime;
    }

    public void startCartoom() {
        // Cancelling fires the old animator's onAnimationCancel and then its onAnimationEnd, so
        // its listener hears isStop true before the new run starts.
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        // Multiplying by the long 1000L keeps large second counts from overflowing int. A play
        // time of 0 gives a zero-length run that goes straight to onAnimationEnd.
        animator.setDuration(mPlayTime * 1000L);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            // Each start adds a new adapter, so this flag belongs to one run and a cancel never
            // leaks into the next one.
            private boolean stopped;

            @Override
            public void onAnimationCancel(Animator animation) {
                stopped = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Resetting to 0 makes onDraw skip the arc, which clears the ring both after a
                // full turn and after a cut-short one.
                progress = 0;
                invalidate();
                if (onCompletedListener != null) {
                    onCompletedListener.OnCompleted(CircleProgressButton.this, stopped);
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (progress > 0) {
            // The stroke straddles the oval's edge, so insetting by half the stroke keeps the ring
            // inside the view. A 6 px stroke gives an inset of 3 px.
            float inset = paint.getStrokeWidth() / 2;
            oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
            // A start angle of -90 degrees is twelve o'clock. Progress 0.25 sweeps 90 degrees, and
            // 1 draws the full circle.
            canvas.drawArc(oval, -90, 360 * progress, false, paint);
        }
    }

    public interface OnCompletedListener {
        void OnCompleted(CircleProgressButton view, boolean isStop);
    }
}
