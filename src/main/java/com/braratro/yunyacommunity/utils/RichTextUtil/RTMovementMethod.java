/*
 * Makes clickable spans in a TextView fire only on a quick tap. Pressing a span selects it and
 * records the time, and releasing runs the first span's onClick only if less than half a second
 * has passed. A touch outside any span clears the selection and goes to the standard
 * LinkMovementMethod handling.
 */
package com.braratro.yunyacommunity.utils.RichTextUtil;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

public class RTMovementMethod extends LinkMovementMethod {

    private long mLastTouchTime;
    private static final long DELAY_TIME = 500;
    private static LinkMovementMethod sInstance;

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();

        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Converts view coordinates to layout coordinates by removing padding and adding
            // scroll, so the offset lookup lands on the right character after scrolling.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            ClickableSpan[] spans = buffer.getSpans(off, off, ClickableSpan.class);

            if (spans.length != 0) {
                // 按下与抬起间隔小于DELAY_TIME才视为点击
                if (action == MotionEvent.ACTION_UP) {
                    // A press held for 800 ms fails this check, so the span is not clicked, and
                    // the up event is still consumed.
                    if (System.currentTimeMillis() - mLastTouchTime < DELAY_TIME) {
                        spans[0].onClick(widget);
                    }
                } else if (action == MotionEvent.ACTION_DOWN) {
                    Selection.setSelection(buffer, buffer.getSpanStart(spans[0]), buffer.getSpanEnd(spans[0]));
                    mLastTouchTime = System.currentTimeMillis();
                }

                // Returning true keeps the base class from seeing this down or up, so it cannot
                // fire the span a second time.
                return true;
            } else {
                Selection.removeSelection(buffer);
            }
        }

        return super.onTouchEvent(widget, buffer, event);
    }

    /**
     * Created on first call and then reused, so every TextView using it shares one press
     * timestamp.
     */
    public static MovementMethod getInstance() {
        if (sInstance == null) {
            sInstance = new RTMovementMethod();
        }
        return sInstance;
    }
}
