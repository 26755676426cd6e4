package com.braratro.yunyacommunity.views.EmotionBoard;

/**
 * Tells whether text holds emoji: code points outside the Basic Multilingual Plane (written as
 * surrogate pairs), the symbol and dingbat blocks U+2600..U+27BF, or the emoji variation selector.
 */
public class CheckEmoji {

    public static boolean containsEmoji(String source) {
        int i = 0;
        while (i < source.length()) {
            int codePoint = source.codePointAt(i);
            if (codePoint > 0xFFFF
                    || (codePoint >= 0x2600 && codePoint <= 0x27BF)
                    || codePoint == 0xFE0F) {
                return true;
            }
            i += Character.charCount(codePoint);
        }
        return false;
    }
}
