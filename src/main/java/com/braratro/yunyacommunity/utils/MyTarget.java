/*
 * A Glide target for downloaded image files that decodes each file into a bitmap on a shared
 * three-thread pool instead of the calling thread. Glide hands over the file through
 * onResourceReady. The queued task first reads only the image size, then either decodes the whole
 * image or, when a side exceeds 2048, decodes one rectangle chosen from the aspect ratio. The
 * bitmap goes to onReady, which a subclass overrides to receive it, and exceptions go to
 * onLoadFailed. getSize asks Glide for the original size.
 */
package com.braratro.yunyacommunity.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MyTarget implements Target<File> {
    /**
     * Static, so all MyTarget instances share these three worker threads; further decodes wait in
     * the pool's queue.
     */
    private static ExecutorService executorService
          = Executors.newFixedThreadPool(3);
    //不做切片直接解析时允许的最大宽高
    private static final int MAX_BITMAP_SIZE = 2048;

    /**
     * The lifecycle and placeholder callbacks are empty, because this target keeps no view or
     * request state to update.
     */
    @Override
    public void removeCallback(@NonNull SizeReadyCallback cb) {

    }
    @Override
    public void setRequest(Request request) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onLoadStarted(Drawable placeholder) {

    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {

    }

    @Override
    public void onLoadCleared(Drawable placeholder) {

    }

    /**
     * This only queues the decode and returns at once; the bitmap arrives later through onReady on
     * a pool thread.
     */
    @Override
    public void onResourceReady(@NonNull final File resource,
                                @Nullable Transition<? super File> transition) {
//在子线程进行bitmap解析，防止阻塞主线程
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                //定义一个流，存储要解析的文件资源
                InputStream inputStream = null;
                //长宽
                int width = 0, height = 0;
                try {
                    //从文件资源中读出流
                    inputStream = new FileInputStream(resource);
                    //分配一个新的 BitmapFactory.Options，以配置解码。
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    //如果设置为true，则解码程序将返回null（无位图），
                    //但仍会设置选项中的out*字段
                    options.inJustDecodeBounds = true;
                    //只解析边界，获取图片尺寸
                    BitmapFactory.decodeStream(inputStream, null, options);
                    //获取位图的宽度
                    width = options.outWidth;
                    //获取位图的高度
                    height = options.outHeight;
                    //关闭流
                    inputStream.close();
                    //再次读出流
                    inputStream = new FileInputStream(resource);

                    // The bounds-only decode consumed the first stream, which is why a fresh
                    // stream was opened just above. A side over 2048 sends the image to region
                    // decoding, so 1500x3000 goes there while 2000x2000 is decoded whole.
                    if (width > MAX_BITMAP_SIZE || height > MAX_BITMAP_SIZE) {
                        //如果宽度或者高度大于限定值，进行切片解析

                        //建立options
                        options = new BitmapFactory.Options();
                        //设置解析出的bitmap格式 （ARGB_4444,ARGB_8888……）
                        options.inPreferredConfig = Bitmap.Config.RGB_565;
                        // RGB_565 takes two bytes per pixel, half of ARGB_8888. Bounds-only mode
                        // is off here so that decodeRegion returns real pixels.
                        options.inJustDecodeBounds = false;
                        //BitmapRegionDecoder解码器，用于对位图矩形区域进行解析
                        BitmapRegionDecoder decoder = BitmapRegionDecoder.newInstance(inputStream, false);
                        //宽高比
                        float aspectRatio = width * 1.0f / height;

                        //进行位图切片的截取边界
                        Rect rect = new Rect();

                        // Long images are those more than three times taller than wide: 1000x4000
                        // qualifies (4000 > 3000), while 1500x3000 does not and takes the else
                        // branch.
                        if (height > 3 * width ) {
                            //对于长图的切片边界
                            if (width < 720 * 1.5) {
                                //宽度小于1080时，从顶部截取整个宽度、高度为1280的区域
                                rect.top = 0;
                                // Takes the top strip across the full width, so 1000x4000 yields
                                // the rectangle (0,0)-(1000,1280).
                                rect.left = 0;
                                rect.right = width;

                                //在720的比例上扩大1.778
                                rect.bottom = 1280;
                            }
                            else if (aspectRatio >= 1.6666666f) {
                                //宽高比较大，截取中间720x432的区域
                                rect.left = (width / 2) - 360;
                                rect.top = (height / 2) - 216;
                                rect.right = rect.left + 720;
                                rect.bottom = rect.top + 432;
                            }
                            else if (aspectRatio >= 0.6f) {
                                //窄图
                                if (aspectRatio >= 1) {
                                    //宽度固定为720，高度按宽高比调整
                                    int bottom = (int)(720 * aspectRatio);
                                    rect.left = (width / 2) - 360;
                                    rect.top = (height / 2) - bottom / 2;
                                    rect.right = rect.left + 720;
                                    rect.bottom = rect.top + bottom;
                                } else {
                                    //高度固定为1280，宽度按宽高比调整
                                    int left = (int)(1280 * aspectRatio);
                                    rect.left = (width / 2) - left / 2;
                                    rect.top = (height / 2) - 640;
                                    rect.right = rect.left + left;
                                    rect.bottom = rect.top + 1280;
                                }
                            }
                            else {
                                //超窄的长图，截取中间768x1280的区域
                                rect.left = (width / 2) - 384;
                                // For 1200x4000 (width not below 1080, ratio 0.3) the centred
                                // 768x1280 box is (216,1360)-(984,2640): 600-384 and 2000-640.
                                rect.top = (height / 2) - 640;
                                rect.right = rect.left + 768;
                                rect.bottom = rect.top + 1280;
                            }
                        }
                        else {
                            //其他图片的切片边界
                            if (width > height) {
                                //对于宽图
                                if (aspectRatio >= 1.6666666f) {
                                    //宽高比较大，截取中间720x432的区域
                                    rect.left = (width / 2) - 360;
                                    // For 3000x1500 (ratio 2.0) the box is (1140,534)-(1860,966),
                                    // from 1500-360 and 750-216 plus 720 and 432.
                                    rect.top = (height / 2) - 216;
                                    rect.right = rect.left + 720;
                                    rect.bottom = rect.top + 432;
                                }
                                else {
                                    //宽度固定为720，高度按宽高比调整
                                    int top = (int)(720 / aspectRatio);
                                    // For 3000x2400 (ratio 1.25) the height is
                                    // (int)(720/1.25)=576, which gives the box
                                    // (1140,912)-(1860,1488).
                                    rect.left = (width / 2) - 360;
                                    rect.top = (height / 2) - top / 2;
                                    rect.right = rect.left + 720;
                                    rect.bottom = rect.top + top;
                                }
                            }
                            else {
                                //高图或适中比例
                                if (aspectRatio >= 1.6666666f) {
                                    //宽高比较大，截取中间720x432的区域
                                    rect.left = (width / 2) - 360;
                                    rect.top = (height / 2) - 216;
                                    rect.right = rect.left + 720;
                                    rect.bottom = rect.top + 432;
                                }
                                else if (aspectRatio < 1.6666666f && aspectRatio >= 1) {
                                    //宽度固定为720，高度按宽高比调整
                                    int bottom = (int)(720 * aspectRatio) ;
                                    // Because width <= height keeps the ratio at most 1, only a
                                    // square reaches this case; 3000x3000 gives a 720x720 box at
                                    // (1140,1140).
                                    rect.left = width / 2 - 360;
                                    rect.top = (height / 2) - bottom / 2;
                                    rect.right = rect.left + 720;
                                    rect.bottom = rect.top + bottom;
                                }
                                else if (aspectRatio >= 0.6f) {
                                    //高度固定为1280，宽度按宽高比调整
                                    int left = (int) (1280 * aspectRatio);
                                    // For 2400x3000 (ratio 0.8) the width is (int)(1280*0.8)=1024,
                                    // which gives the box (688,860)-(1712,2140).
                                    rect.left = (width / 2) - left / 2;
                                    rect.top = (height / 2) - 640;
                                    rect.right = rect.left + left;
                                    rect.bottom = rect.top + 1280;
                                }
                                else {
                                    //超高图，截取中间768x1280的区域
                                    rect.left = (width / 2) - 384;
                                    // For 1500x3000 (ratio 0.5) the centred 768x1280 box is
                                    // (366,860)-(1134,2140).
                                    rect.top = (height / 2) - 640;
                                    rect.right = rect.left + 768;
                                    rect.bottom = rect.top + 1280;
                                }
                            }
                        }
                        //对位图切片
                        Bitmap bitmap = decoder.decodeRegion(rect, options);
                        // Only the rectangle is decoded, so memory use depends on the box size
                        // rather than on the full image.
                        onReady(bitmap);

                    } else {
                        //对于常规位图，不用切片，直接加载
                        options = new BitmapFactory.Options();
                        options.inPreferredConfig = Bitmap.Config.RGB_565;
                        options.inJustDecodeBounds = false;
                        // Images with both sides at most 2048 are decoded whole from the reopened
                        // stream, also as RGB_565.
                        Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, options);
                        onReady(bitmap);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception in the task, such as an unreadable file, is logged and passed
                    // on as onLoadFailed with no drawable, and that method is empty in this class.
                    onLoadFailed(null);
                } finally {
                    // Closes whichever of the two streams is held at this point, on success and on
                    // failure alike.
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * Hook that receives the decoded bitmap on a pool thread, possibly null when decoding produced
     * nothing. It is empty here and is meant to be overridden; any view update from it needs a
     * switch to the main thread.
     */
    public void onReady(Bitmap bitmap) {

    }

    @Override
    public void getSize(SizeReadyCallback cb) {
        // Reports the original size at once, so Glide starts the request without waiting for a
        // layout and fetches the file at full size.
        cb.onSizeReady(SIZE_ORIGINAL, SIZE_ORIGINAL);
    }

    @Override
    public Request getRequest() {
        // setRequest keeps nothing, so this always returns null.
        return null;
    }
}
