package com.syvivex.shop.bean;

/**
 * A cart entry with its checked flag.
 */
public class ShoppingCart {

	private boolean isChecked;

	public boolean isChecked() {
		return isChecked;
	}
}
