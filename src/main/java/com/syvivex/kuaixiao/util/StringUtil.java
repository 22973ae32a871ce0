/*
 * Static string helpers: null-safe trimming, MD5 hex digests, random captcha codes, dashless
 * UUIDs, time-of-day comparison and lenient integer parsing.
 */
package com.syvivex.kuaixiao.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;
import java.util.UUID;

public class StringUtil {

	/**
	 * <p>Description:判断是否为null</p> 
	 */
	public static String nvl(Object object){
		String retString = "";
		if(object != null){
			retString = object.toString().trim();
		}
		return retString;
	}
 
	/**
	 * 返回MD5
	 */
	public static String tomd5(String plainText) throws Exception {
		// The text is hashed using the platform default charset, and a missing MD5 algorithm is
		// rethrown as a bare Exception.
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(plainText.getBytes());
			byte b[] = md.digest();

			int i;

			StringBuffer buf = new StringBuffer("");
			for (int offset = 0; offset < b.length; offset++) {
				// Java bytes are signed, so adding 256 maps them to 0–255. Values below 16 get a
				// leading zero so each byte gives two hex digits; for example, -1 gives "ff" and
				// 10 gives "0a".
				i = b[offset];
				if (i < 0)
					i += 256;
				if (i < 16)
					buf.append("0");
				buf.append(Integer.toHexString(i));
			}
			// 32位
			return buf.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			throw new Exception();
		}
	}

	/**
	 * <p>
	 * Description:生成验证码
	 * </p>
	 */
	public static String createCaptcha() {
		String c = "";
		// Length is 2 to 5 characters, and each character is a digit or a letter with even odds.
		int charNum = new Random().nextInt(4) + 2;
		// 获得当前的index，表示当前字符是数字还是字母
		Random indexr = new Random();
		for (int i = 0; i < charNum; i++) {
			int models = indexr.nextInt(2);
			String model;
			if (models % 2 == 0) {
				model = "char";
			} else {
				model = "num";
			}
			if ("char".equalsIgnoreCase(model)) {
				// A random 0–25 offset is added to 'A' or 'a', giving an uppercase or lowercase
				// letter.
				int choice = indexr.nextInt(2) % 2 == 0 ? 65 : 97;
				c = c + (char) (indexr.nextInt(26) + choice);
			} else if ("num".equalsIgnoreCase(model)) {
				c = c + String.valueOf(indexr.nextInt(10));
			}

		}
		return c;
	}

	public static String createCaptNumber() {
		String c = "";
		// Always exactly four digits.
		for (int i = 0; i < 4; i++) {
			Random idx = new Random();
			c = c + String.valueOf(idx.nextInt(10));
		}
		return c;
	}

	public static String getUUID() {
		UUID uuid = UUID.randomUUID();
		String uuidStr = uuid.toString();
		// Gives 32 uppercase hex characters.
		return uuidStr.toUpperCase().replaceAll("-", "");
	}

	/**
	 * Returns true only when startTime is strictly later than endTime. Both strings need H:M:S
	 * fields; for example, "10:00:00" against "09:30:00" gives 36000 - 34200 = 1800 > 0, so the
	 * result is true. A string with no colon gives false.
	 */
	public static boolean compTime(String startTime, String endTime) {
		boolean flag = true;

		if (startTime.indexOf(":") < 0 || endTime.indexOf(":") < 0) {
			flag = false;
		} else {
			// 将开始时间拆分为String类型的数组
			String[] startTimeSplit = startTime.split(":");
			// 计算开始处；
			int startTimeInt = Integer.valueOf(startTimeSplit[0]) * 60 * 60
					+ Integer.valueOf(startTimeSplit[1]) * 60
					+ Integer.valueOf(startTimeSplit[2]);
			// 将结束时间拆分为String类型的数组
			String[] endTimeSplit = endTime.split(":");
			// 计算结束处；
			int endTimeInt = Integer.valueOf(endTimeSplit[0]) * 60 * 60
					+ Integer.valueOf(endTimeSplit[1]) * 60
					+ Integer.valueOf(endTimeSplit[2]);
			// 减法
			int difference = startTimeInt - endTimeInt;
			if (difference <= 0)// 开始时间小于或者等于结束时间，不合法
			{
				flag = false;
			}
		}

		return flag;
	}

	public static Integer convertToInteger(String from) {
		Integer returnValue = 0;
		boolean isString = from == null || from == "";
		if (isString) {
			return returnValue;
		} else {
			if (from != null) {
				// 去除空格
				if (from.trim().length() == 0) {
					return 0;
				}
				from = from.trim();
			}
			returnValue = Integer.valueOf(0);
			// Everything from the first dot on is dropped, so "12.9" gives 12 and "-3.5" gives -3.
			// Non-numeric text makes parseInt throw.
			if (from.indexOf(".") > -1) {
				String temp = from.substring(0, from.indexOf("."));
				returnValue = Integer.parseInt(temp);
			} else {
				returnValue = Integer.parseInt(from);
			}
		}
		return returnValue;
	}

}
