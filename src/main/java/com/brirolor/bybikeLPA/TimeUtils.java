/*
 * Two string helpers for dates and clock times that slice fixed character positions and do no date
 * parsing.
 */
package com.brirolor.bybikeLPA;

public class TimeUtils {

	public TimeUtils(){}

	// Turns a "yyyy-MM-dd HH:mm..." date into "dd-MM\nHH:mm"
	public String formatDate(String date){
		String time;
		String day, month, hour;
		// Reads the month from characters 5 to 6, the day from 8 to 9 and the time from 11 to 15
		// of the input; any input shorter than 16 characters throws.
		time = date.substring(5);
		day = time.substring(3, 5);
		month = time.substring(0, 2);
		hour = time.substring(6, 11);
		String formatedTime = day + "-" + month+"\n"+hour;
		return formatedTime;
	}
	public String toMinutes(String time){
		String [] timeUnits = time.split("\\:");
		// "09:15" gives 9 * 60 + 15 = 555 and returns "555"; seconds or any later parts are
		// ignored.
		return String.valueOf(Integer.parseInt(timeUnits[0]) * 60 + Integer.parseInt(timeUnits[1]));
	}
}
