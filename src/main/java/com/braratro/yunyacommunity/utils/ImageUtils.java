/*
 * Loads network images into ImageViews through Glide and converts between media-store content URIs
 * and file paths. loadImage picks a decode size from the image's reported width and height. Every
 * load path ends in _loadPicture, which applies that size with center cropping and uses one
 * drawable as both placeholder and error image. The URI helpers query the device media store, and
 * getImageContentUri inserts a new row when a path is not yet indexed.
 */
package com.braratro.yunyacommunity.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.braratro.yunyacommunity.R;

/**
 * Glide 工具类
 */

public class ImageUtils {
  //裁切时使用的最大宽高比
 private static final float RETO = 1.6666666F;
  private static final int IMAGE_TAG = -1;
  /**
   * Images with both sides below 2048 load at original size; a side of 2048 or more makes
   * loadImage request a reduced size.
   */
  private static final int MAX_BITMAP_SIZE = 2048;
  /**
   * Caps for the reduced size: 768 on the short side and 1280 on the long side.
   */
  private static final int MAX_BITMAP_HEIGHT = 1280;
  private static final int MAX_BITMAP_WIDTH = 768;



  /**
   * Avatar variant: the avatar icon serves as placeholder and error image, and the image loads at
   * original size.
   */
  public static void loadHead(ImageView imageView, String url) {
    loadPicture(imageView, url, R.mipmap.icon_avatar);
  }

  /**
   * width and height are the image's own dimensions as supplied by the caller; they only choose
   * the target size handed to Glide.
   */
  public static void loadImage(ImageView imageView, String url, int width, int height) {

    //图片尺寸都在2048以内，直接加载普通图片
    if (width < MAX_BITMAP_SIZE && height < MAX_BITMAP_SIZE)  {
      loadPicture(imageView, url);
      return;
    }
    //超过2048，执行对图片的裁切

    //长图的情况
    if (height > width * 3) {
      //裁切宽度为768
      if (width > MAX_BITMAP_WIDTH) {
        // For a long image (taller than three widths), 1000x5000 is requested as 768x1280, while a
        // narrower 600x4000 keeps width 600 and gets height (int)(600*1.6666666)=999.
        _loadPicture(imageView, url, R.mipmap.default_picture_of_community,
                MAX_BITMAP_WIDTH, MAX_BITMAP_HEIGHT);
      }
      //宽度不大于768
      else {
        //按照宽高比最大值设置裁切大小
        _loadPicture(imageView, url, R.mipmap.default_picture_of_community,
                width, (int) (width * RETO));
      }
    }
    //超宽图的情况
    else if (width > height * 3) {
      // For a wide image, 5000x1000 is requested as 1280x768, while 5000x500 keeps height 500 and
      // gets width (int)(500*1.6666666)=833.
      if (height > MAX_BITMAP_WIDTH) {
        //按照宽高比最大值裁切
        _loadPicture(imageView, url, R.mipmap.default_picture_of_community,
                MAX_BITMAP_HEIGHT, MAX_BITMAP_WIDTH);
      }
      else {
        _loadPicture(imageView, url, R.mipmap.default_picture_of_community,
                (int) (height * RETO), height);
      }
    }
    //宽高比不超过3的情况
    else  {
      //宽度大于高度的情况，宽度固定为768，高度按比例缩放
      if (width > height) {
        // A moderate landscape image such as 3000x1000 gets width 768 and height
        // (int)(1000*768/3000)=256, which keeps its proportions.
        _loadPicture(imageView, url, R.mipmap.default_picture_of_community,
                MAX_BITMAP_WIDTH, (int) (height * (float) MAX_BITMAP_WIDTH / width));
      }
      //其他情况，高度固定为1280，宽度按比例缩放
      else {
        // Portrait or square: 2000x3000 gets height 1280 and width (int)(2000*1280/3000)=853.
        _loadPicture(imageView, url, R.mipmap.default_picture_of_community,
                (int) (width * (float) MAX_BITMAP_HEIGHT / height), MAX_BITMAP_HEIGHT);
      }
    }
  }

  public static void loadPicture(ImageView imageView, String url) {
    loadPicture(imageView, url, R.mipmap.default_picture_of_community);
  }


  public static void loadPicture(ImageView imageView, String url, int placeholderId) {

    //不裁切，按原始尺寸加载
    _loadPicture(imageView, url, placeholderId,
            Target.SIZE_ORIGINAL,
            Target.SIZE_ORIGINAL);
  }

  /**
   * A null or empty url loads the placeholder resource itself, with no override or crop. Otherwise
   * override fixes the decode size and centerCrop fills the view; with SIZE_ORIGINAL the source
   * size is kept.
   */
  private static void _loadPicture(ImageView imageView, String url, int placeholderId, int width, int height) {
    if(url == null || url.isEmpty()) {
      Glide.with(imageView.getContext())
              .load(placeholderId)
              .into(imageView);
    } else {

      //按指定尺寸裁切
      RequestOptions requestOptions = new RequestOptions()
              .override(width,
                      height)
              .placeholder(placeholderId)
              .error(placeholderId)
              .centerCrop();

      Glide.with(imageView.getContext())
              .load(url)
              .apply(requestOptions)
              .into(imageView);
    }
  }
  /**
   * 把图片的Uri转换成绝对路径
   */
  public static String getRealFilePath( final Context context, final Uri uri ) {

    // A null uri returns null, and so does any scheme other than none, file or content.
    if ( null == uri )
      return null;

    final String scheme = uri.getScheme();
    String data = null;

    if ( scheme == null )
      data = uri.getPath();
    else if ( ContentResolver.SCHEME_FILE.equals(scheme) )
      data = uri.getPath();
    else if ( ContentResolver.SCHEME_CONTENT.equals(scheme) ) {
      // For content URIs the media store's DATA column is read; a null cursor, an empty result or
      // a missing column all leave the result null.
      Cursor cursor = context.getContentResolver()
              .query(uri, new String[] {
                              MediaStore.Images.ImageColumns.DATA },
                      null, null, null );
      if ( null != cursor ) {
        if ( cursor.moveToFirst() ) {
          int index = cursor
                  .getColumnIndex(MediaStore.Images.ImageColumns.DATA);
          if ( index > -1 )
            data = cursor.getString(index);
        }
        cursor.close();
      }
    }

    return data;
  }


  /**
   * 通过绝对路径获取到图片的Uri
   */

  public static Uri getImageContentUri(Context c, String path) {
    Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    String[] projection = { MediaStore.Images.Media._ID };
    String selection = MediaStore.Images.Media.DATA + "=? ";
    String[] selectionArgs = {path};
    String sortOrder = null;
    Uri uri = null;

    // Looks for an indexed image whose DATA column equals the path exactly.
    Cursor cursor = c.getContentResolver().query(baseUri, projection, selection, selectionArgs, sortOrder);

    if (cursor != null && cursor.moveToFirst()) {
      int idx = cursor.getColumnIndex(MediaStore.Images.Media._ID);
      int id = cursor.getInt(idx);
      // The first matching row's _ID is appended as the last path segment of the fixed external
      // images URI.
      uri = Uri.withAppendedPath(Uri.parse("content://media/external/images/media"), "" + id);
    } else if (!path.equals("")) {
      ContentValues values = new ContentValues();
      values.put(MediaStore.Images.Media.DATA, path);
      uri = c.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }else {
      uri = null;
    }
    if (cursor != null) {
      cursor.close();
    }
    return uri;
  }

}
