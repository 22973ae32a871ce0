package com.syvivex.kuaixiao.model;

/**
 * An image shown in a voucher list. is_local_image is "1" for a file on the device and "0" for an
 * image on the server; image_path is then a file path or a full URL.
 */
public class ImageInfo {

	private String image_name;
	private String image_path;
	private String image_size;
	private String is_local_image;

	public String getImage_name() {
		return image_name;
	}

	public void setImage_name(String image_name) {
		this.image_name = image_name;
	}

	public String getImage_path() {
		return image_path;
	}

	public void setImage_path(String image_path) {
		this.image_path = image_path;
	}

	public String getImage_size() {
		return image_size;
	}

	public void setImage_size(String image_size) {
		this.image_size = image_size;
	}

	public String getIs_local_image() {
		return is_local_image;
	}

	public void setIs_local_image(String is_local_image) {
		this.is_local_image = is_local_image;
	}
}
