package com.syvivex.kuaixiao.handler;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.IOException;
import java.io.InputStream;

/**
 * Picks images for upload: the gallery intent, the media store uri of a photo file and the bitmap
 * behind a file or content uri.
 */
public class UploadImageHandler {

	/**
	 * @return an intent that picks one image from the gallery, or null when no app can pick one
	 */
	public static Intent selectImageFromLocal(Context context) {
		Intent intent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		return intent.resolveActivity(context.getPackageManager()) == null ? null : intent;
	}

	/**
	 * @return the media store uri of the image file behind fileUri, adding the file to the media
	 *         store when it is not there yet; fileUri itself when the store takes no entry
	 */
	public static Uri convertToConentUri(Context context, Uri fileUri) {
		ContentResolver resolver = context.getContentResolver();
		Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		String path = fileUri.getPath();
		Cursor cursor = resolver.query(images, new String[] { MediaStore.Images.Media._ID },
				MediaStore.Images.Media.DATA + "=?", new String[] { path }, null);
		if (cursor != null) {
			try {
				if (cursor.moveToFirst()) {
					return ContentUris.withAppendedId(images, cursor.getLong(0));
				}
			} finally {
				cursor.close();
			}
		}
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DATA, path);
		values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		Uri contentUri;
		try {
			contentUri = resolver.insert(images, values);
		} catch (IllegalArgumentException e) {
			// the store takes no file paths (Android 10 on)
			contentUri = null;
		}
		return contentUri == null ? fileUri : contentUri;
	}

	/**
	 * @return the image at a file or content uri, or null when it cannot be read
	 */
	public static Bitmap getBitMapFromFileOrContentUri(Context context, Uri uri) {
		if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
			return BitmapFactory.decodeFile(uri.getPath());
		}
		InputStream in = null;
		try {
			in = context.getContentResolver().openInputStream(uri);
			return BitmapFactory.decodeStream(in);
		} catch (IOException e) {
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					// the image is already read or lost
				}
			}
		}
	}
}
