/*
 * Reads a file from the app's assets into a UTF-8 string and closes the stream afterwards. If
 * opening or reading fails, it returns an empty string.
 */
package com.prilanor.padgram.util;

import android.content.Context;

import java.io.InputStream;

import org.apache.http.util.EncodingUtils;

public class AssetUtils {
    public static String readAsset(Context context, String path) {
        String res = "";
        InputStream inputStream = null;
        try {
            // 得到资源文件的输入流
            inputStream = context.getResources().getAssets()
                    .open(path);
            // 返回文件大小
            int length = inputStream.available();
            // 定义数据
            byte[] buffer = new byte[length];
            // 戳数据读取到缓冲区
            inputStream.read(buffer);
            // The buffer is sized from available() and filled by a single read(); whatever bytes
            // it holds are decoded as UTF-8.
            res = EncodingUtils.getString(buffer, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return res;
    }
}
