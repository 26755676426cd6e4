package com.braratro.yunyacommunity.utils;

import android.content.Context;

import java.io.File;

/**
 * Size and clearing of the app's internal cache folder.
 */
public class DataCleanManager {

    /**
     * Bytes held under the internal cache folder.
     */
    public static long getCacheSize(Context context) {
        return sizeOf(context.getCacheDir());
    }

    /**
     * Deletes everything under the internal cache folder, keeping the folder.
     */
    public static void cleanInternalCache(Context context) {
        File[] files = context.getCacheDir().listFiles();
        if (files != null) {
            for (File f : files) {
                delete(f);
            }
        }
    }

    private static long sizeOf(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                size += sizeOf(f);
            }
        }
        return size;
    }

    private static void delete(File file) {
        File[] files = file.listFiles();
        if (files != null) {
            for (File f : files) {
                delete(f);
            }
        }
        file.delete();
    }
}
