/*
 * Converts between files and Base64 text using Android's Base64 with DEFAULT flags, which inserts
 * line breaks into the encoded output.
 */
package com.braratro.yunyacommunity.utils;

import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class Base64Util {

    /**
     * 文件转化为base64字符串
     */
    public static String encodeBase64File(String path) throws Exception {
        File file = new File(path);
        FileInputStream inputFile = new FileInputStream(file);
        // The whole file is held in one array sized by its length.
        byte[] buffer = new byte[(int) file.length()];
        inputFile.read(buffer);
        inputFile.close();
        //进行base64编码
        //返回base64编码过的字节数组字符串
        return Base64.encodeToString(buffer ,Base64.DEFAULT);
    }

    /**
     * base64字符串解码后写入文件
     */
    public static void decoderBase64File(String base64Code, String targetPath) throws Exception {
        byte[] buffer = Base64.decode(base64Code ,Base64.DEFAULT);
        // FileOutputStream creates the target file or truncates an existing one before the decoded
        // bytes are written.
        FileOutputStream out = new FileOutputStream(targetPath);
        out.write(buffer);
        out.close();
    }
}
