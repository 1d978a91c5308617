package com.elvaro.pushnotifications;

/**
 * Plain holder for one location fix; latitude and longitude are kept as strings exactly as given.
 */
public class Loc {
	// private variables
	int _id;
	String _timeString;
	String _lat;
	String _log;
	int _timeSec;
	int _accuracy;
	
	// Empty constructor
	public Loc(){
	
	}
	// constructor
	public Loc(int id, String timeString, String lat, String log, int timeSec, int accuracy){
		this._id = id;
		this._timeString = timeString;
		this._lat = lat;
		this._log = log;
		this._timeSec = timeSec;
		this._accuracy = accuracy;
	}
	
	// constructor
	public Loc( String timeString, String lat, String log, int timeSec,int accuracy){
		// This constructor leaves _id at 0 until setID is called.
		this._timeString = timeString;
		this._lat = lat;
		this._log = log;
		this._timeSec = timeSec;
		this._accuracy = accuracy;
	}
	// getting ID
	public int getID(){
		return this._id;
	}
	
	// setting id
	public void setID(int id){
		this._id = id;
	}
	// getting time string
	public String getTimeString(){
		return this._timeString;
	}
	
	// setting time string
	public void setTimeString(String timeString){
		this._timeString = timeString;
	}
	
	// getting latitude
	public String getLat(){
		return this._lat;
	}
	
	// setting latitude
	public void setLat(String lat){
		this._lat = lat;
	}
	
	// getting longitude
	public String getLog(){
		return this._log;
	}
	
	// setting longitude
	public void setLog(String log){
		this._log = log;
	}
	
	// getting time in seconds
	public long getTimeSec(){
		// Stored as int and widened on return, so setTimeSec caps values at 2147483647 seconds.
		return this._timeSec;
	}
	
	// setting time in seconds
	public void setTimeSec(int timeSec){
		this._timeSec = timeSec;
	}
	
	// getting accuracy
	public int getAccuracy(){
		return this._accuracy;
	}
	
	// setting accuracy
	public void setAccuracy(int accuracy){
		this._accuracy = accuracy;
	}

}
