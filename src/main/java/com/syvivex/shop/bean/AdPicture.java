package com.syvivex.shop.bean;

/**
 * An advertising picture of the shop home page: image path, link opened on a tap and sort text.
 */
public class AdPicture {

	private String ad_url;
	private String link_url;
	private String ad_sort;

	public String getAd_url() {
		return ad_url;
	}

	public String getLink_url() {
		return link_url;
	}

	public String getAd_sort() {
		return ad_sort;
	}
}
