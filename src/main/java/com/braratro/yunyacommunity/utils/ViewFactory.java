/*
 * Builds a banner ImageView from a layout and loads an image URL into it.
 */
package com.braratro.yunyacommunity.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.braratro.yunyacommunity.R;

public class ViewFactory {

    public static ImageView getImageView(Context context, String imageUrl) {
        // The view_banner layout's root must be an ImageView for this cast to succeed.
        ImageView imageView = (ImageView) LayoutInflater.from(context).inflate(R.layout.view_banner, null);
        ImageUtils.loadPicture(imageView, imageUrl);
        return imageView;
    }

}
