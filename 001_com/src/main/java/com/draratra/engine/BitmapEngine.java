/*
 * Decodes an image from a stream at reduced resolution. The whole stream is copied into a byte
 * array, which is decoded once for its dimensions only. calculateInSampleSize then picks a
 * power-of-two reduction, and the array is decoded again at that scale. Any failure is printed and
 * the method returns null.
 */
package com.draratra.engine;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapEngine {
	private static final String TAG = "BitmapUtil";

	public static Bitmap decodeSampledBitmapFromStream(InputStream ins,
			int reqWidth, int reqHeight) {
		ByteArrayOutputStream swapStream = null;
		try {
			swapStream = new ByteArrayOutputStream();
			// 创建一个Buffer字符串
			byte[] buffer = new byte[1024];
			// 每次读取的字符串长度，如果为-1，代表全部读取完毕
			int len = 0;
			// 使用一个输入流从buffer里把数据读取出来
			while ((len = ins.read(buffer)) != -1) {
				// 用输出流往buffer里写入数据，中间参数代表从哪个位置开始读，len代表读取的长度
				swapStream.write(buffer, 0, len);
			}
			// Keeping the bytes lets the same data be decoded twice without reading the stream a
			// second time.
			byte[] data = swapStream.toByteArray();

			// First decode with inJustDecodeBounds=true to check dimensions
			final BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			// With inJustDecodeBounds set, only outWidth and outHeight are filled in, and no
			// bitmap is allocated.
			BitmapFactory.decodeByteArray(data, 0, data.length, options);
			// Calculate inSampleSize
			options.inSampleSize = calculateInSampleSize(options, reqWidth,
					reqHeight);
			// Decode bitmap with inSampleSize set
			options.inJustDecodeBounds = false;
			return BitmapFactory.decodeByteArray(data, 0, data.length, options);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Only the buffer is closed here; the input stream stays open and belongs to the
			// caller.
			if (swapStream != null) {
				try {
					swapStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	
	// 比例
	public static int calculateInSampleSize(BitmapFactory.Options opt,
			int reqWidth, int reqHeight) {

		int height = opt.outHeight;
		int width = opt.outWidth;
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {

			int halfHeight = height / 2;
			int halfWidth = width / 2;

			// Double inSampleSize while both halved dimensions stay at or above
			// the requested width and height.
			while ((halfWidth / inSampleSize) >= reqWidth
					&& (halfHeight / inSampleSize) >= reqHeight) {
				// Example: 4000x3000 with a 500x500 request gives halves of 2000x1500. The factor
				// doubles to 2 and then to 4, stops because 1500/4 = 375 is below 500, and the
				// image is decoded at 1000x750.
				inSampleSize *= 2;
			}
		}

		return inSampleSize;

	}

}
