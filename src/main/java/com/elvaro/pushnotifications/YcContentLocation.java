/*
 * A geographic point with inner and outer radii, inner and outer durations, and a time parsed from
 * text, built from one string-array row. INNER and OUTER choose which value getRadius and
 * getDuration return; any other filter value gives -1.
 */
package com.elvaro.pushnotifications;

import java.text.SimpleDateFormat;
import java.util.Date;

public class YcContentLocation {

	public static final int INNER = 0x01;
	public static final int OUTER = 0x02;
	
	protected float lat;
	protected float lng;
	protected String timeString;
	protected long timeInSeconds; 
	protected float innerRadius;
	protected float outerRadius;
	protected int innerDuration;
	protected int outerDuration;
	
	public float getLat() {
		return this.lat;
	}

	public float getLng() {
		return this.lng;
	}
	
	public long getTimeInSeconds () {
		return this.timeInSeconds;
	}
	
	public float getInnerRadius() {
		return this.innerRadius;
	}
	public float getOuterRadius() {
		return this.outerRadius;
	}
	public float getRadius(int filterType) {
		if (filterType == INNER)
			return this.innerRadius;
		else if (filterType == OUTER)
			return this.outerRadius;
		else
			return -1;
	}
	
	
	
	/**
	 * Row layout: 0 lat, 1 lng, 2 inner radius, 3 outer radius, 4 inner duration, 5 outer
	 * duration, 6 time text. A row with fewer than seven entries throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public YcContentLocation(String[] data, SimpleDateFormat dateFormat) {
		setPos(data[0],data[1]);
		setRadius(data[2],data[3]);
		setTime(data[6],data[4],data[5], dateFormat);
	}

	/**
	 * Parse failures are ignored and fields keep their values, 0 on a new object. If lat parses
	 * but lng fails, only lat changes.
	 */
	public void setPos(String latStr, String lngStr) {
		try {
			this.lat = Float.parseFloat(latStr);
			this.lng = Float.parseFloat(lngStr);
		} catch (Exception e) {}
	}
	

	public void setRadius(String inner, String outer) {
		try {
			this.innerRadius = Float.parseFloat(inner);
			this.outerRadius = Float.parseFloat(outer);
		} catch (Exception e) {}
	}
	
	public void setTime(String time, String inner, String outer, SimpleDateFormat dateFormat) {
		// The raw text is kept even when it cannot be parsed.
		this.timeString = time;
		try {
			this.innerDuration = Integer.parseInt(inner);
			this.outerDuration = Integer.parseInt(outer);
		} catch (Exception e) {}
		try {
			Date d = dateFormat.parse(time);
			// Milliseconds since the epoch divided by 1000, truncated, so 1999 ms gives 1.
			// Unparsable text gives 0.
			this.timeInSeconds = d.getTime()/1000;
		} catch (Exception e) {
			this.timeInSeconds = 0;
		}
	}
	
	public String getTimeString() {
		return this.timeString;
	}

	public int getDuration( int filterType ) {
		if (filterType == INNER)
			return this.innerDuration;
		else if (filterType == OUTER)
			return this.outerDuration;
		else
			return -1;
	}
}
