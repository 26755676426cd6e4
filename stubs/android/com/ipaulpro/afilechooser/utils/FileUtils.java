// Stand-in for aFileChooser's utils.FileUtils (with the FileFilterBySuffixs the app's copy of the module
// had): file paths from file: and content: URIs, and the intent to pick a file. A small replacement, not the
// library's code.
package com.ipaulpro.afilechooser.utils;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileFilter;
import java.util.Locale;

public class FileUtils {

    /** The file path behind a file: URI, or the MediaStore DATA column of a content: URI; else null. */
    public static String getPath(Context context, Uri uri) {
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
                    }
                } finally {
                    cursor.close();
                }
            }
        }
        return null;
    }

    /** True unless the path is a web address. */
    public static boolean isLocal(String url) {
        return url != null && !url.startsWith("http://") && !url.startsWith("https://");
    }

    public static Intent createGetContentIntent() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        return intent;
    }

    /** Accepts directories and the files whose suffix is one of those given to acceptSuffixs. */
    public static class FileFilterBySuffixs implements FileFilter {

        private String[] mSuffixs = new String[0];

        public FileFilterBySuffixs acceptSuffixs(String... suffixs) {
            mSuffixs = suffixs;
            return this;
        }

        @Override
        public boolean accept(File file) {
            if (file.isDirectory()) {
                return true;
            }
            String name = file.getName().toLowerCase(Locale.ROOT);
            for (String suffix : mSuffixs) {
                if (name.endsWith("." + suffix.toLowerCase(Locale.ROOT))) {
                    return true;
                }
            }
            return false;
        }
    }
}
