package com.syvivex.kuaixiao.model;

import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;
import com.syvivex.kuaixiao.util.JSONUtil;

/**
 * One page of a list query: {"pageIndex":1,"totalPage":3,"total":25,"datas":[...]}. pageIndex
 * starts at 1, totalPage is the number of pages and total the number of rows; datas holds the
 * rows of this page as a JSON array.
 */
public class Page {

	private int pageIndex;

	private int totalPage;

	private int total;

	private JsonElement datas;

	public int getPageIndex() {
		return pageIndex;
	}

	public int getTotalPage() {
		return totalPage;
	}

	public int getTotal() {
		return total;
	}

	/**
	 * @return the rows as JSON text, or null when the page has none
	 */
	public String getDatas() {
		return datas == null ? null : datas.toString();
	}

	public <T> T getDataModel(TypeToken<T> typeToken) {
		return datas == null ? null : JSONUtil.fromJson(datas.toString(), typeToken);
	}
}
