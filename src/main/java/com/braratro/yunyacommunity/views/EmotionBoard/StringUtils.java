/*
 * Builds a spannable copy of a message in which each recognised bracketed code is drawn as an
 * image sized to a TextView's text size; unknown codes stay as plain text.
 */
package com.braratro.yunyacommunity.views.EmotionBoard;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {
    public static SpannableString getEmotionContent(Context context, TextView emotionsEasy, String message) {
        SpannableString spannableString = new SpannableString(message);
        Resources res = context.getResources();
        // Matches a bracket, one or more characters from the given range or word characters, then
        // a bracket; in "[[smile]]" the match starts at the inner bracket.
        String regexAt = "\\[([\u4e00-\u9fa5\\w])+\\]";
        Pattern patternAt = Pattern.compile(regexAt);//正则表达式
        Matcher matcherAt = patternAt.matcher(spannableString);
        while (matcherAt.find()) {
            // 获取匹配到的具体字符
            String key = matcherAt.group();
            // 匹配字符串的开始位置
            int start = matcherAt.start();
            // 利用表情名字获取到对应的图片
            Integer imgRes = EmotionUtils.getImgByName(key);
            if (imgRes != -1) {
                int size = (int) emotionsEasy.getTextSize();
                Bitmap bitmap = BitmapFactory.decodeResource(res, imgRes);
                // Scales to a square whose side equals the view's text size in pixels, so the
                // image matches the font size.
                bitmap = Bitmap.createScaledBitmap(bitmap, size, size, true);
                ImageSpan imageSpan = new ImageSpan(context, bitmap);
                // The span covers exactly the matched token's characters.
                spannableString.setSpan(imageSpan, start, start + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        return spannableString;

    }
}
