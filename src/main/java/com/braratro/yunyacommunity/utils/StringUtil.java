/*
 * Static helpers that treat null strings leniently, split and join comma lists, add one to
 * zero-padded numeric strings, and build thumbnail image URLs by inserting a suffix before the
 * file extension. The methods share no state; the four int constants pick the suffix used by
 * getAreaLogoPath.
 */
package com.braratro.yunyacommunity.utils;

public class StringUtil {

    /**
     * 空或null
     */
    public static boolean isNullOrEmpty(String value) {
        // Whitespace-only input counts as empty because trim() runs before the length check.
        return (value == null || value.trim().length() == 0);
    }

    /**
     * 相等
     */
    public static boolean equals(String a, String b) {
        // Two nulls are equal through the reference check; a single null gives false.
        return (a == b || (a != null && a.equals(b)));
    }

    /**
     * 忽略大小写相等
     */
    public static boolean equalsIgnoreCase(String a, String b) {
        // A null first argument gives false, even when both arguments are null.
        return (a != null && a.equalsIgnoreCase(b));
    }

    /**
     * 取得前台返回图片URL地址类型
     */
    public static final int ORIGINAL = 0;
    public static final int NO_AUTHORIZE = 1;
    public static final int SMALL_UNSELECTED = 2;
    public static final int SMALL_SELECTED = 3;

    /**
     * 包含
     */
    public static boolean contains(String a, String b) {
        return (a != null && a.contains(b));
    }

    /**
     * null转空字串
     */
    public static String getString(String input) {
        return (input == null ? "" : input);
    }

    /**
     * 将用逗号分割的字符串转换为数组，空字符串返回null
     */
    public static String[] fStringToArray(String str) {
        // str must not be null; only a zero-length string yields null, so " " splits to a
        // one-element array.
        if (str.isEmpty()) {
            return null;
        } else {
            return str.split(",");
        }
    }

    /**
     * 将数组中的字符串依次拼接，空数组返回null
     */
    public static String fArrayToString(String[] str) {
        // Starting from null makes an empty array return null rather than ""; no separator is
        // inserted, so {"a","b"} gives "ab".
        String stringSum = null;
        for (int i = 0; i < str.length; i++) {
            stringSum = stringSum == null ? str[i].toString() : stringSum + str[i].toString();
        }
        return stringSum;
    }

    /**
     * 判断给定数组 中是否包含一些字符串
     *
     * @param str       给定的数组
     * @param aimString 指定字符串
     * @return true 包含，false不包含
     */
    public static boolean fCheckStringInArray(String[] str, String aimString) {
        if (str == null) {
            return false;
        }
        for (int i = 0; i < str.length; i++) {
            if (str[i].equals(aimString)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 将字符串转换 为 int+1 ，原长度不变，自动加上了0
     */
    public static String fStringPlusOne(String str) {
        // Pads to the input's own length, e.g. "0099" becomes "0100".
        return fStringPlusOne(str, str.length());
    }

    /**
     * 将字符串转换 为 int+1, 固定长度，自动加0
     */
    public static String fStringPlusOne(String str, int length) {
        //怕输入一些 app 意外的字符串，所以捕获一些异常，当然，正常情况是不会出现异常了，输入什么是什么。
        long value = 0;
        try {
            // Text that does not parse as an int leaves value at 0, so the result is 1 padded,
            // e.g. "ab" with length 3 gives "001".
            value = Integer.parseInt(str);
        } catch (Exception e) {
        }
        value += 1;
        // Prepends length zeros and then keeps the last length characters: "99" with length 2
        // gives "00100" and then "00", so digits past the width are dropped.
        String stringer = fNewStringLenght("0", length) + value;
        stringer = stringer.substring(stringer.length() - length);
        return stringer;
    }

    /**
     * 生成一个字符串 给定的长度 需要加的字符串 如用"0",生成 0000，
     *
     * @param needString 需要重复的字符串
     * @param length     重复次数
     */
    public static String fNewStringLenght(String needString, int length) {
        String string = "";
        for (int i = 0; i < length; i++) {
            string += needString;
        }
        return string;
    }

    /**
     * 获取小图片的URL地址 ，type
     * <p>
     * 头像 || 公共图片 || 图片 自定义 ： _small.jpg
     * <p>
     * 图片 官方 ：          _small_s.jpg || _nrnw.jpg
     */
    public static String getAreaLogoPath(String originalUrl, int type) {
        // The last dot-separated piece is the extension and everything before the final dot is the
        // base, e.g. "a/b.jpg" with SMALL_UNSELECTED gives "a/b_small.jpg"; ORIGINAL returns the
        // input unchanged and an unknown type returns null.
        String[] splitUrl = originalUrl.split("[.]");
        String types = splitUrl[splitUrl.length - 1];
        String baseUrl = originalUrl.substring(0, originalUrl.length() - types.length() - 1);
        StringBuilder sb = new StringBuilder(baseUrl);
        switch (type) {
            case ORIGINAL:
                break;
            case NO_AUTHORIZE:
                originalUrl = sb.append("_nrnw.").append(types).toString();
                break;
            case SMALL_UNSELECTED:
                originalUrl = sb.append("_small.").append(types).toString();
                break;
            case SMALL_SELECTED:
                originalUrl = sb.append("_small_s.").append(types).toString();
                break;
            default:
                originalUrl = null;
                break;
        }
        return originalUrl;
    }
}
