package com.syvivex.kuaixiao.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.syvivex.kuaixiao.app.Constant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shrinks photos before they are uploaded.
 */
public class BitmapUtils {

	/**
	 * Longest side, in pixels, of an image prepared for upload.
	 */
	public static final int UPLOAD_MAX_SIDE = 1280;

	/**
	 * Decodes the image at path scaled down by a power of two until its longest side is at most
	 * UPLOAD_MAX_SIDE, and writes it as a JPEG under Constant.IM_PIC_DIR.
	 *
	 * @return the new file's path, or path itself when the image cannot be read or written
	 */
	public static String compressScaleImageUpload(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sampleSize = 1;
		while (Math.max(options.outWidth, options.outHeight) / sampleSize > UPLOAD_MAX_SIDE) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap == null) {
			return path;
		}
		File dir = new File(Constant.IM_PIC_DIR);
		dir.mkdirs();
		File file = new File(dir, "upload_" + System.currentTimeMillis() + ".jpg");
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
			return file.getPath();
		} catch (IOException e) {
			return path;
		} finally {
			bitmap.recycle();
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					// the data is already written or lost
				}
			}
		}
	}
}
