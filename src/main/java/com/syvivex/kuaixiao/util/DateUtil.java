package com.syvivex.kuaixiao.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * Date and time text in the server's formats: dates "yyyy-MM-dd", date-times "yyyy-MM-dd HH:mm:ss",
 * times "HH:mm:ss". Durations are whole seconds.
 */
public class DateUtil {

	public static final String DATE_FORMAT = "yyyy-MM-dd";

	public static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";

	public static final String TIME_FORMAT = "HH:mm:ss";

	private static final Random RANDOM = new Random();

	private static String format(Date date, String pattern) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
	}

	/**
	 * @return the parsed date, or null when text does not match pattern
	 */
	private static Date parse(String text, String pattern) {
		if (text == null) {
			return null;
		}
		try {
			return new SimpleDateFormat(pattern, Locale.CHINA).parse(text.trim());
		} catch (ParseException e) {
			return null;
		}
	}

	/**
	 * @return seconds between the two texts, always positive, "0" when one does not parse
	 */
	private static String distanceSeconds(String one, String two, String pattern) {
		Date first = parse(one, pattern);
		Date second = parse(two, pattern);
		if (first == null || second == null) {
			return "0";
		}
		return String.valueOf(Math.abs(first.getTime() - second.getTime()) / 1000);
	}

	/**
	 * @return the current date and time, e.g. "2024-05-01 08:30:00"
	 */
	public static String getCurTimeStr() {
		return format(new Date(), DATE_TIME_FORMAT);
	}

	/**
	 * @return today, e.g. "2024-05-01"
	 */
	public static String getCurDate() {
		return format(new Date(), DATE_FORMAT);
	}

	/**
	 * @return the date days after today
	 */
	public static String getAfterDate(int days) {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DATE, days);
		return format(calendar.getTime(), DATE_FORMAT);
	}

	/**
	 * @return the date-time minutes after dateTime, or "" when dateTime does not parse
	 */
	public static String getAfterTime(String dateTime, int minutes) {
		Date date = parse(dateTime, DATE_TIME_FORMAT);
		if (date == null) {
			return "";
		}
		return format(new Date(date.getTime() + minutes * 60000L), DATE_TIME_FORMAT);
	}

	/**
	 * @return a new order number: the current time to the millisecond and three random digits
	 */
	public static String getOrderNum() {
		return format(new Date(), "yyyyMMddHHmmssSSS") + (100 + RANDOM.nextInt(900));
	}

	/**
	 * @return the current time in milliseconds
	 */
	public static String getSysHaoMiao() {
		return String.valueOf(System.currentTimeMillis());
	}

	/**
	 * @return the seconds between two date-times, whichever comes first
	 */
	public static String getDistanceTimeSecondByDateTime(String dateTime1, String dateTime2) {
		return distanceSeconds(dateTime1, dateTime2, DATE_TIME_FORMAT);
	}

	/**
	 * @return the seconds between two times of day, e.g. "10:30:00" and "12:00:00" give "5400"
	 */
	public static String getDistanceTimeSecond(String time1, String time2) {
		return distanceSeconds(time1, time2, TIME_FORMAT);
	}

	/**
	 * @return the time of day of a date-time, e.g. "10:30:00"
	 */
	public static String getTime(String dateTime) {
		Date date = parse(dateTime, DATE_TIME_FORMAT);
		return date == null ? "" : format(date, TIME_FORMAT);
	}

	/**
	 * @return the hour of a date-time, 0 to 23
	 */
	public static int getHour(String dateTime) {
		Date date = parse(dateTime, DATE_TIME_FORMAT);
		if (date == null) {
			return 0;
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return calendar.get(Calendar.HOUR_OF_DAY);
	}

	/**
	 * @return a duration as "m分s秒", with hours in front once it reaches an hour: "h小时m分s秒"
	 */
	public static String getTimeBetweenBySecond(long seconds) {
		long hours = seconds / 3600;
		String rest = (seconds % 3600) / 60 + "分" + seconds % 60 + "秒";
		return hours > 0 ? hours + "小时" + rest : rest;
	}

	/**
	 * @return a duration as "d天h小时m分s秒"
	 */
	public static String getDateTimeBetweenBySecond(long seconds) {
		return seconds / 86400 + "天" + (seconds % 86400) / 3600 + "小时"
				+ (seconds % 3600) / 60 + "分" + seconds % 60 + "秒";
	}

	/**
	 * @return the whole hours of a duration, two digits at least, e.g. "3725" gives "01"
	 */
	public static String getTimeHourBySecond(String seconds) {
		return twoDigits(Long.parseLong(seconds) / 3600);
	}

	/**
	 * @return the minutes past the whole hours, e.g. "3725" gives "02"
	 */
	public static String getTimeMinuteBySecond(String seconds) {
		return twoDigits(Long.parseLong(seconds) % 3600 / 60);
	}

	/**
	 * @return the seconds past the whole minutes, e.g. "3725" gives "05"
	 */
	public static String getTimeSecondBySecond(String seconds) {
		return twoDigits(Long.parseLong(seconds) % 60);
	}

	private static String twoDigits(long value) {
		return value < 10 ? "0" + value : String.valueOf(value);
	}
}
