package com.elvaro.pushnotifications;

import java.util.Calendar;

public class YcAlert extends YcContentItem {
public String JSON_KEY_DAILY_START_TIME = "dailyStartTime";
public String JSON_KEY_DAILY_END_TIME = "dailyEndTime";
public String JSON_KEY_START_DATE = "startDate";
public String JSON_KEY_END_DATE = "endDate";
public String JSON_KEY_DAYS_OF_THE_WEEK = "daysOfTheWeek";
public String JSON_KEY_CATEGORY_ID = "newsCategoryId";
	/**
	 * These are the JSON keys an alert carries: the base item keys plus the daily time, date range
	 * and weekday keys.
	 */
	public static String[] tags = {"id","publishedDate","title","body","fileUrl","fileType","externalLink","dailyStartTime","dailyEndTime","startDate","endDate","daysOfTheWeek"};
	

	private String startTime;
	private String endTime;
	private String startDate;
	private String endDate;
	private String daysOfWeek;


	public YcAlert() {
	}
	
	public String getStartDate() {
		return startDate;
	}


	public String getEndDate() {
		return endDate;
	}


	public String getStartTime() {
		return startTime;
	}


	public String getEndTime() {
		return endTime;
	}


	public String getDaysOfWeek() {
		return daysOfWeek;
	}
	/**
	 * True on one of the alert's days when the user's location lies within a location's (outer)
	 * radius, in metres. daysOfWeek must be set before the call, or contains throws. The
	 * weekday is Calendar's number, Sunday = 1 to Saturday = 7. It is matched as a substring, so
	 * "2,4" matches Monday and Wednesday.
	 */
	public boolean isTriggeredBy(YcUserLocation userLocation) {
		Calendar c = Calendar.getInstance();   // this takes current date
	    int dayOfWeek = c.get(Calendar.DAY_OF_WEEK);
	    
	    // check day of week
	    if (this.daysOfWeek.contains(Integer.toString(dayOfWeek))){
	    	
	    	for (YcContentLocation loc : this.locations) {
	    		if (YcLogic.distanceInMetres(loc.getLat(), loc.getLng(), userLocation.getLat(), userLocation.getLng())
	    				<= loc.getRadius(YcContentLocation.OUTER)) {
	    			return true;
	    		}
	    	}
	    	
	    }
	    
		return false;
	}
	
	/**
	 * The base class keys are tried first, and the alert keys only when the base does not
	 * recognize the key. Returns false and changes nothing for an unknown key.
	 */
	public boolean setAttribute (String key, String value) {
		  boolean ret = super.setAttribute(key, value);
		  if (!ret) {
			  if (key.equals(JSON_KEY_DAILY_START_TIME)) {
				  startTime = value;
	              ret = true;
			  }
			  else if (key.equals(JSON_KEY_DAILY_END_TIME)) {
				  endTime = value;
	              ret = true;
			  }
			  else if (key.equals(JSON_KEY_START_DATE)) {
				  startDate = value;
	              ret = true;
			  }
			  else if (key.equals(JSON_KEY_END_DATE)) {
				  endDate = value;
	              ret = true;
			  }
			  else if (key.equals(JSON_KEY_DAYS_OF_THE_WEEK)) {
				  daysOfWeek = value;
	              ret = true;
			  }

		  }
		  return ret;
	}
	
}
