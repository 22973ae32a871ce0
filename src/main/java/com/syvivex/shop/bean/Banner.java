package com.syvivex.shop.bean;

/**
 * A banner picture of the category page, with its name.
 */
public class Banner {

	private String name;
	private String imgUrl;

	public String getName() {
		return name;
	}

	public String getImgUrl() {
		return imgUrl;
	}
}
