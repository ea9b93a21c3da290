/*
 * Static file helpers that pick a root folder, write a text file and copy a file. Failures in
 * createFile reach the caller as IOException, while copyFile logs them and reports false.
 */
package com.draratra.engine;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 文件常用功能
 */
public class FileEngine {

    /**
     * 获取根目录：有SD卡或未给上下文时为SD卡目录，否则为程序的files目录
     */
    public static String getRootPath(Context aContext) {
        // A null context forces the SD card path even when no card is mounted.
        if (aContext == null || Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        return aContext.getFilesDir().getAbsolutePath();
    }

    /**
     * 在目录aDir下创建文件aName并写入aContent（UTF-8），已有文件被覆盖
     */
    public static void createFile(String aDir, String aName, String aContent) throws IOException {
        File dir = new File(aDir);
        // The result of mkdirs is not checked; if the folder cannot be made, opening the stream
        // below throws.
        dir.mkdirs();
        OutputStream os = new FileOutputStream(new File(dir, aName));
        // The stream is closed even when the write fails.
        try {
            os.write(aContent.getBytes("UTF-8"));
        } finally {
            os.close();
        }
    }

    /**
     * 复制文件，成功返回true
     */
    public static boolean copyFile(String aSrc, String aDst) {
        InputStream is = null;
        OutputStream os = null;
        try {
            File dst = new File(aDst);
            // A path with no parent folder skips folder creation.
            if (dst.getParentFile() != null) {
                dst.getParentFile().mkdirs();
            }
            is = new FileInputStream(aSrc);
            os = new FileOutputStream(dst);
            byte[] buffer = new byte[4096];
            int len;
            // Copies in 4096-byte chunks until read returns -1 at the end of the file.
            while ((len = is.read(buffer)) != -1) {
                os.write(buffer, 0, len);
            }
            return true;
        } catch (IOException e) {
            // Any IOException, including a missing source file, is logged and gives false.
            LogEngine.e("FileEngine", "copyFile()" + e.toString());
            return false;
        } finally {
            // Closes whichever streams were opened before a failure; errors while closing are
            // ignored.
            try {
                if (is != null) is.close();
                if (os != null) os.close();
            } catch (IOException e) {
            }
        }
    }
}
