/*
 * Finds each [img]name[/img] tag in the text, makes the tag clickable when a listener is given,
 * and passes the tag's range with a 100-by-100 StickerSpan to RichTexts.setImageSpan. It then asks
 * the view to redraw.
 */
package com.braratro.yunyacommunity.utils.RichTextUtil;

import android.content.Context;
import android.text.Spannable;
import android.util.SparseArray;
import android.widget.TextView;

import com.braratro.yunyacommunity.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

//处理[img]xxx[/img]
public class ImageResolver implements Resolver {
	/**
	 * Group 1 matches only word characters. A name with dots, slashes or spaces does not match and
	 * stays plain text.
	 */
	public static final String IMG_MATCH_REGULAR = "\\[img](\\w+)\\[/img]";
	public static Pattern PATTERN = Pattern.compile(IMG_MATCH_REGULAR);
	@Override
	public void resolve(TextView textView, Spannable spannable,SparseArray<Object> mArrayMap, RichTexts.RichTextClickListener clickListener) {
		Matcher matcher = PATTERN.matcher(spannable);
 
		Context context = textView.getContext();
		while (matcher.find()) {
			String emojiStr = matcher.group(1);
			RichTexts.TaggedInfo taggedInfo = new RichTexts.TaggedInfo(matcher.start(), matcher.end(), emojiStr);
			if (clickListener != null) {
				spannable.setSpan(new RichTexts.RichTextClickSpan(clickListener, taggedInfo.content), taggedInfo.start, taggedInfo.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			RichTexts.setImageSpan(spannable, taggedInfo,new RichTexts.StickerSpan(context, R.mipmap.icon_delete,100,100));
			textView.postInvalidate();
		}
	}

}
