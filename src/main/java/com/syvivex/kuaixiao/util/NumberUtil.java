package com.syvivex.kuaixiao.util;

import android.text.TextUtils;

import java.math.BigDecimal;

/**
 * Money rounding, number parsing and phone number checks. Rounding is half up.
 */
public class NumberUtil {

	/**
	 * @return number rounded to scale decimals, always with that many, e.g. ("3.456", 2) gives
	 *         "3.46" and ("3", 2) gives "3.00"
	 */
	public static String RoundNum(String number, int scale) {
		return new BigDecimal(number.trim()).setScale(scale, BigDecimal.ROUND_HALF_UP)
				.toPlainString();
	}

	/**
	 * @return value rounded to two decimals
	 */
	public static double DoubleSave2Point(double value) {
		return new BigDecimal(Double.toString(value)).setScale(2,
				BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	/**
	 * @return the number in text, or 0 when text is empty or not a number
	 */
	public static double parseDouble(String text) {
		if (TextUtils.isEmpty(text)) {
			return 0;
		}
		try {
			return Double.parseDouble(text.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * @return whether phone is an 11 digit mobile number starting with 13, 15, 17 or 18
	 */
	public static boolean judgePhoneNums(String phone) {
		return !TextUtils.isEmpty(phone) && phone.matches("[1][3578]\\d{9}");
	}

	/**
	 * @return a file size for display, e.g. 512 gives "512B", 2048 gives "2.00KB"
	 */
	public static String toFileSize(long bytes) {
		if (bytes < 1024) {
			return bytes + "B";
		}
		if (bytes < 1024 * 1024) {
			return RoundNum(String.valueOf(bytes / 1024.0), 2) + "KB";
		}
		return RoundNum(String.valueOf(bytes / (1024.0 * 1024)), 2) + "MB";
	}
}
