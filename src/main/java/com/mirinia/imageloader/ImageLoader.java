/*
 * download looks in the memory cache first. On a miss it starts a BitmapTask on the shared thread
 * pool, which calls downloadBitmap off the main thread and hands the bitmap back in onPostExecute.
 * Each successful decode is put in the cache. The ImageView's tag holds the url it last asked for,
 * and a finished task draws only when the tag still matches.
 */
package com.mirinia.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads pictures from URLs into ImageViews on a background thread, keeping the loaded bitmaps in
 * an in-memory cache so that a picture is fetched only once.
 */
public class ImageLoader {

	private static final int TIMEOUT = 10000;

	private LruCache<String, Bitmap> mMemoryCache;

	public ImageLoader(Context context) {
		// 使用最大可用内存的1/8作为缓存
		int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
		mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				// Row bytes times height is the pixel memory: a 100x100 ARGB_8888 bitmap counts
				// 400 * 100 = 40000.
				return bitmap.getRowBytes() * bitmap.getHeight();
			}
		};
	}

	/**
	 * 显示url对应的图片：缓存中有时直接显示，否则在后台下载后显示
	 */
	public void download(String url, ImageView imageView) {
		if (url == null || imageView == null) {
			return;
		}
		// The tag marks which url the view waits for, so a recycled list row keeps the newest one.
		imageView.setTag(url);
		Bitmap bitmap = mMemoryCache.get(url);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		// THREAD_POOL_EXECUTOR runs tasks in parallel, not one after another on the serial
		// executor.
		new BitmapTask(url, imageView).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * 同步下载图片（不可在主线程调用），失败时返回null
	 */
	public Bitmap downloadBitmap(String url) {
		Bitmap bitmap = mMemoryCache.get(url);
		if (bitmap != null) {
			return bitmap;
		}
		HttpURLConnection conn = null;
		InputStream is = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			is = conn.getInputStream();
			// decodeStream returns null for data it cannot decode. Null is not cached, so a later
			// call fetches the url again.
			bitmap = BitmapFactory.decodeStream(is);
			if (bitmap != null) {
				mMemoryCache.put(url, bitmap);
			}
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				if (is != null) {
					is.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private class BitmapTask extends AsyncTask<Void, Void, Bitmap> {

		private String url;
		private ImageView imageView;

		BitmapTask(String url, ImageView imageView) {
			this.url = url;
			this.imageView = imageView;
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			return downloadBitmap(url);
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			// A tag that no longer equals this url means a newer download call owns the view, so
			// this result is dropped.
			if (bitmap != null && url.equals(imageView.getTag())) {
				imageView.setImageBitmap(bitmap);
			}
		}
	}
}
