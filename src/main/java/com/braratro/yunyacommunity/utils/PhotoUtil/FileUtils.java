package com.braratro.yunyacommunity.utils.PhotoUtil;

import android.graphics.Bitmap;
import android.os.Environment;

import com.braratro.yunyacommunity.application.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves picked or captured pictures as JPEG files in the app's external pictures folder.
 */
public class FileUtils {

    /** The folder, ending with a separator. */
    public static String SDPATH = MyApplication.getInstance().getContext()
            .getExternalFilesDir(Environment.DIRECTORY_PICTURES) + File.separator;

    /**
     * Writes bm to SDPATH + picName + ".JPEG" and returns that path.
     */
    public static String saveBitmap(Bitmap bm, String picName) {
        new File(SDPATH).mkdirs();
        File f = new File(SDPATH, picName + ".JPEG");
        try {
            FileOutputStream out = new FileOutputStream(f);
            bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return f.getAbsolutePath();
    }
}
