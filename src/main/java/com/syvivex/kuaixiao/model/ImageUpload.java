/*
 * Groups an int image_url, a type string, a saved-path string and two Android Bitmap references,
 * current and old. Each is stored and returned exactly as given through plain accessors.
 */
package com.syvivex.kuaixiao.model;

import android.graphics.Bitmap;

import java.io.Serializable;

public class ImageUpload implements Serializable{
	private int image_url;
	private String image_type;
	public String getIamge_save_url() {
		return iamge_save_url;
	}

	public void setIamge_save_url(String iamge_save_url) {
		this.iamge_save_url = iamge_save_url;
	}

	private String iamge_save_url;
	/**
	 * Setters keep the caller's Bitmap objects themselves, not copies, and nothing here recycles
	 * either one.
	 */
	private Bitmap bitmap,oldBitmap;
	public Bitmap getOldBitmap() {
		return oldBitmap;
	}

	public void setOldBitmap(Bitmap oldBitmap) {
		this.oldBitmap = oldBitmap;
	}
	public int getImage_url() {
		return image_url;
	}

	public void setImage_url(int image_url) {
		this.image_url = image_url;
	}

	public String getImage_type() {
		return image_type;
	}

	public void setImage_type(String image_type) {
		this.image_type = image_type;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

}
