package com.braratro.yunyacommunity.utils.PhotoUtil;

import android.graphics.Bitmap;

/**
 * One picked picture: its bitmap and the path of its file.
 */
public class ImageItem {

    private Bitmap bitmap;
    private String imagePath;

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }
}
