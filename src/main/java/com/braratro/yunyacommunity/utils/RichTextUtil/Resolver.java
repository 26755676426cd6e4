/*
 * Contract for one markup pass: scan the spannable text and attach spans to it in place for the
 * given TextView.
 */
package com.braratro.yunyacommunity.utils.RichTextUtil;

import android.text.Spannable;
import android.util.SparseArray;
import android.widget.TextView;

public interface Resolver {
	void resolve(TextView textView, Spannable spannable, SparseArray<Object> mArrayMap,RichTexts.RichTextClickListener clickListener);
}
