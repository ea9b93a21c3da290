/*
 * Converts between the current system time, epoch-millisecond longs, Date objects and text in two
 * patterns, "yyyy-MM-dd HH:mm:ss" and "yyyy-MM-dd". Parsing goes from text to Date through
 * format2Date4YMDHMS or format2Date4YMD, and then to a long through format2long4Date. Formatting
 * builds a new SimpleDateFormat on every call, so no formatter object is shared between calls or
 * threads, and all patterns use the default time zone.
 */
package com.draratra.engine;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 本类为时间引擎，实现时间的相关功能
 */
public class TimeEngine {
	
	
	/**设定时间格式， 年月日时分秒*/
	public static final String TimeFormatYMDHMS = "yyyy-MM-dd HH:mm:ss";
	
	/**设定时间格式， 年月日*/
	public static final String TimeFormatYMD = "yyyy-MM-dd";
	
	/**得到当前时间的ms数*/
	public static String getCurrentTimeMillis(){
		return String.valueOf(System.currentTimeMillis());
	}
	
	/**得到当前时间的ms数(long)*/
	public static long getCurrentTime(){
		return new Date().getTime();
	}
	
	/**延时当前System时间（单位：秒），返回具体格式*/
	public static String delayTime2YMDHMS(long delay){
		String retDelayTime = "";
		try {
			Date date = new Date();
			// The delay is in seconds, so it is scaled to milliseconds; for example, a delay of 90
			// adds 90000 ms to the current time.
			long newTime = date.getTime() + delay * 1000;
			date.setTime(newTime);
			
			// The result is formatted from newTime itself, so the pattern is applied to the
			// shifted instant; any exception leaves the empty string as the return value.
			retDelayTime = format2YMDHMS4long(newTime);
		} catch (Exception e) {
			
		}
		return retDelayTime;
	}

	public static long format2long4YMDHMS(String time){
		long retLong = 0;
		// The text must match the full date-time pattern for a Date to come back from the parse.
		Date date = format2Date4YMDHMS(time);
		retLong = format2long4Date(date);
		return retLong;
	}
	
	public static long format2long4YMD(String time){
		long retLong = 0;
		Date date = format2Date4YMD(time);
		retLong = format2long4Date(date);
		return retLong;
	}
	
	public static long format2long4Date(Date date){
		return date.getTime();
	}
	
	public static String format2YMDHMS4Date(Date date){
		String retTime = "";
		SimpleDateFormat formatter = new SimpleDateFormat(TimeFormatYMDHMS);
		retTime = formatter.format(date);
		return retTime;
	}
	
	public static String format2YMDHMS4long(long lDate){
		String retTime = "";
		SimpleDateFormat formatter = new SimpleDateFormat(TimeFormatYMDHMS);
		// DateFormat.format(Object) accepts a Number as milliseconds since the epoch, so the boxed
		// long is formatted without first building a Date.
		retTime = formatter.format(lDate);
		return retTime;
	}
	
	public static String format2YMD4Date(Date date){
		String retTime = "";
		SimpleDateFormat formatter = new SimpleDateFormat(TimeFormatYMD);
		retTime = formatter.format(date);
		return retTime;
	}
	
	public static String format2YMD4long(long lDate){
		String retTime = "";
		SimpleDateFormat formatter = new SimpleDateFormat(TimeFormatYMD);
		retTime = formatter.format(lDate);
		return retTime;
	}
	
	public static Date format2Date4YMDHMS(String time){
		Date retDate = null;
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(TimeFormatYMDHMS);
		ParsePosition simpleFormatPosition = new ParsePosition(0);
		// Parsing with a ParsePosition returns null instead of throwing when the text does not
		// match; it starts at index 0 and ignores any characters after the matched part.
		retDate = simpleDateFormat.parse(time, simpleFormatPosition);
		return retDate;
	}
	
	public static Date format2Date4YMD(String time){
		Date retDate = null;
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(TimeFormatYMD);
		ParsePosition simpleFormatPosition = new ParsePosition(0);
		retDate = simpleDateFormat.parse(time, simpleFormatPosition);
		return retDate;
	}
	
	public static Date format2Date4long(long time){
		Date retDate = null;
		// The argument is taken as milliseconds since the epoch.
		retDate = new Date(time);
		return retDate;
	}
	
}
