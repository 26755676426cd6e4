package com.braratro.yunyacommunity.utils.RichTextUtil;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.View;

/**
 * Pieces the resolvers use to turn tagged text into clickable pictures.
 */
public class RichTexts {

    /**
     * Told the content of the tag the user tapped.
     */
    public interface RichTextClickListener {
        void onRichTextClick(String content);
    }

    /**
     * A tag found in the text: where it starts and ends, and what stood between its markers.
     */
    public static class TaggedInfo {
        public int start;
        public int end;
        public String content;

        public TaggedInfo(int start, int end, String content) {
            this.start = start;
            this.end = end;
            this.content = content;
        }
    }

    public static class RichTextClickSpan extends ClickableSpan {
        private final RichTextClickListener listener;
        private final String content;

        public RichTextClickSpan(RichTextClickListener listener, String content) {
            this.listener = listener;
            this.content = content;
        }

        @Override
        public void onClick(View widget) {
            listener.onRichTextClick(content);
        }
    }

    /**
     * A picture from a drawable resource, drawn at width x height pixels in place of text.
     */
    public static class StickerSpan extends ImageSpan {
        public StickerSpan(Context context, int resId, int width, int height) {
            super(sized(ContextCompat.getDrawable(context, resId), width, height));
        }

        private static Drawable sized(Drawable drawable, int width, int height) {
            drawable.setBounds(0, 0, width, height);
            return drawable;
        }
    }

    /**
     * Draws the sticker over the whole tag.
     */
    public static void setImageSpan(Spannable spannable, TaggedInfo info, StickerSpan span) {
        spannable.setSpan(span, info.start, info.end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
