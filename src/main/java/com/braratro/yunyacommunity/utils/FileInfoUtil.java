/*
 * Produces and parses image size strings of the form "width,height". The two readers take an image
 * either by content Uri or by file path, pass each side through DensityUtils.dip2px, and join the
 * results with a comma. getSizeFormString and isLongImage read such strings back, splitting at the
 * comma.
 */
package com.braratro.yunyacommunity.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.IOException;

/**
 * 获取图片尺寸
 */

public class FileInfoUtil {
    public static String getImageSizeByPx(Uri selectedImageUri,Context context){
        String imageSize = "";
        Bitmap bitmap = null;
        try {
            // The full bitmap is decoded just to read its size; a null bitmap or an IOException
            // leaves the empty string as the result.
            bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(),selectedImageUri);
            if (bitmap == null) {
                return imageSize;
            }
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int w = DensityUtils.dip2px(context, width);
            int h = DensityUtils.dip2px(context, height);
            imageSize = String.valueOf(w)+","+String.valueOf(h);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return imageSize;
    }
    public static String getBitmapSize(String filePath,Context context) {
        String bitmapSize = "";
        try {
            // A null or empty path returns null, whereas a failure while decoding returns the
            // empty string.
            if (TextUtils.isEmpty(filePath)) {
                return null;
            } else {
                BitmapFactory.Options opts = new BitmapFactory.Options();
                // Bounds-only decoding fills outWidth and outHeight without allocating pixel
                // memory.
                opts.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(filePath, opts);
                int width = opts.outWidth;
                int height = opts.outHeight;
                int w = DensityUtils.dip2px(context, width);
                int h = DensityUtils.dip2px(context, height);
                bitmapSize = String.valueOf(w)+","+String.valueOf(h);
            }
        } catch(Throwable e) {
            e.printStackTrace();
        }

        return bitmapSize;
    }

    public static int[] getSizeFormString(String str){
        // The character class matches a literal comma: "720,1280" yields {720,1280}, any other
        // number of parts yields null, and a non-numeric part throws NumberFormatException.
        final String[] split = str.split("[,]");
        if (split.length==2){
            return new int[]{Integer.parseInt(split[0]),Integer.parseInt(split[1])};
        }
        return null;
    }

    public static boolean isLongImage(String str){
        final String[] split = str.split("[,]");
        int w = Integer.parseInt(split[0]);
        // True only when a side exceeds 4096 and the longer side is more than 1.5 times the
        // shorter: "1000,5000" gives true (ratio 5.0), while "5000,4000" gives false (ratio 1.25).
        return (Integer.parseInt(split[1]) > 4096 || w > 4096)&&
                ((Integer.parseInt(split[1])/(float)Integer.parseInt(split[0])) >1.5 ||
                Integer.parseInt(split[0])/(float)Integer.parseInt(split[1]) > 1.5);
    }
}
