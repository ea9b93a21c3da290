/*
 * Saves an app icon drawable as a PNG file in the application cache directory and returns its
 * absolute path, or null on any exception.
 */
package com.dordavex.gamebox.appsinfo;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.draratra.engine.ContextEngine;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 应用图标的图片处理
 */
public class BitmapUtil {

    /**
     * 把图标存为程序缓存目录下的PNG文件aName，返回文件路径，失败返回null
     */
    public static String drawable2File(Drawable aDrawable, String aName) {
        try {
            Bitmap bitmap;
            // A BitmapDrawable that holds a bitmap is saved as is; any other drawable is first
            // drawn onto a new ARGB_8888 bitmap.
            if (aDrawable instanceof BitmapDrawable && ((BitmapDrawable) aDrawable).getBitmap() != null) {
                bitmap = ((BitmapDrawable) aDrawable).getBitmap();
            } else {
                // Drawables without an intrinsic size report -1, so Math.max clamps each side to
                // at least 1 pixel; a plain color drawable, for example, becomes a 1x1 image.
                bitmap = Bitmap.createBitmap(Math.max(1, aDrawable.getIntrinsicWidth()),
                        Math.max(1, aDrawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                aDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                aDrawable.draw(canvas);
            }
            File file = new File(ContextEngine.getApplicationContext().getCacheDir(), aName);
            FileOutputStream os = new FileOutputStream(file);
            // The finally closes the stream even when compress throws, and the outer catch then
            // turns that failure into null.
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
            } finally {
                os.close();
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
