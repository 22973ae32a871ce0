package com.example.mysidebar.utils;

/**
 * Spelling of a name for grouping it under a letter. Latin letters and digits spell themselves;
 * there is no table of Chinese readings, so a name that starts with a Chinese character keeps
 * that character and is filed under "#" by its caller.
 */
public class PinyinUtils {

	/**
	 * 取名字的拼写：去掉首尾空白后原样返回，null时返回空串
	 */
	public static String getPinyinOfHanyu(String hanyu) {
		return hanyu == null ? "" : hanyu.trim();
	}
}
