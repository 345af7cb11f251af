/*
 * Parses a "yyyy-MM-ddHH:mm:ss" string, which has no separator between date and hour, in the
 * default time zone and returns its epoch time in seconds as a string. It returns null if parsing
 * fails.
 */
package com.brivoRa.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeStampUtil {

	/**
	 * 将时间装化为时间戳
	 */
	public static String getTime(String user_time) {  
		String re_time = null;  
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-ddHH:mm:ss");  
		Date d;  
		try {  
			d = sdf.parse(user_time);  
			long l = d.getTime(); 
			String str = String.valueOf(l);  
			// Keeps the first 10 digits of the millisecond value, e.g. 1500000000123 becomes
			// "1500000000".
			re_time = str.substring(0, 10);  
		} catch (ParseException e) {  
		}  
		return re_time;  
	}
}
