/*
 * A position with accuracy and a time in epoch seconds, built from numbers or from the
 * seven-string location array. Unparsable numbers keep their previous values, and an unparsable
 * time becomes 0.
 */
package com.elvaro.pushnotifications;

import java.text.SimpleDateFormat;
import java.util.Date;

public class YcUserLocation {
	// protected instance variables
	protected float 	lat, lng, accuracy;
	protected long 		timeInSeconds;
	protected String	timeString;
	
	// public constructors
	public	YcUserLocation() {};
	// Setters
	public void setLat(float value){
		this.lat = value;
	}
	public void setLng(float value){
		this.lng = value;
	}
	public void setTimeInSeconds(long value){
		this.timeInSeconds = value;
	}
	public void setAccuracy(float value){
		this.accuracy = value;
	}
	
	// Getters
	public float getLat(){
		return this.lat;
	}
	public float getLng(){
		return this.lng;
	}
	public long getTimeInSeconds(){
		return this.timeInSeconds;
	}
	public float getAccuracy(){
		return this.accuracy;
	}
	public String getTimeString(){
		// Returns the text "null" when no time string was set, as after the numeric constructor.
		if(timeString == null){
			return "null";
		} else{
			return timeString;
		}
	}
	
	public YcUserLocation(float lat, float lng, float accuracy, long timeInSeconds){
		this.lat = lat;
		this.lng = lng;
		this.accuracy = accuracy;
		this.timeInSeconds = timeInSeconds;
		this.timeString = null;
	}
	
	/**
	 * Reads indices 0, 1, 2 and 6, so innerRadius at index 2 becomes the accuracy; the two
	 * durations passed to setTime go unused.
	 */
	public YcUserLocation(String strings[], SimpleDateFormat df){
		this.setPos(strings[0], strings[1]);
		this.setAccuracy(strings[2]);
		this.setTime(strings[6], strings[4], strings[5], df);
	}
	
	public void setPos(String lat, String lng){		
		try{
			// If lat parses but lng fails, lat keeps its new value and lng its old one.
			this.lat = Float.parseFloat(lat);
			this.lng = Float.parseFloat(lng);
		}catch(Exception e){
		}
	}
	
	public void setAccuracy(String accuracy){		
		try{
			this.accuracy = Float.parseFloat(accuracy);
		}catch(Exception e){
		}
	}
	
	public void setTime(String time, String innerDuration, String outerDuration, SimpleDateFormat df){				
			// Kept even when the parse below fails.
			this.timeString = time;
		try{
            Date d = df.parse(time);
            // store seconds since the epoch
            long seconds = (d.getTime()/1000);
            // d.getTime() is in milliseconds, and integer division truncates, so 1500 ms gives 1
            // second.
            this.timeInSeconds = seconds;
        }catch(Exception ex){
        	this.timeInSeconds = 0;
        }
		
	}

}
