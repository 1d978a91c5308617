/*
 * Turns the JSON string in a push message Bundle's "messageBody" entry into alert, appeal or news
 * items. Each parse method reads every key in the item's tags list as a string into setAttribute.
 * It then passes the "locations" array to parseLocations, which builds one YcContentLocation per
 * element with a single shared date formatter. Errors are caught and logged, so callers always
 * receive an item, possibly only partly filled.
 */
package com.elvaro.pushnotifications;

import android.os.Bundle;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YcJsonParser {

	public static YcAlert parseAlert(Bundle intent){
		YcAlert alertItem = new YcAlert();
		// Get json payload
		String jsonString = intent.getString("messageBody");		
		JSONObject jsonObj = null;
		// Locations are read before tags here, and a missing "locations" array leaves jsonObj
		// already set, so the tags below are still read.
		try {
			jsonObj = new JSONObject(jsonString);
			// parse locations array
			JSONArray locationJSON = jsonObj.getJSONArray("locations");
			ArrayList<YcContentLocation> locations = YcJsonParser.parseLocations(locationJSON);
			alertItem.setLocations(locations);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// payload could not be parsed at all
		if(jsonObj == null){
			return alertItem;
		}
		// parse global tags
		for(String key:YcAlert.tags){
			// Each tag has its own try, so one missing key skips only that attribute, unlike in
			// the appeal and news parsers.
			try {
				alertItem.setAttribute(key, jsonObj.getString(key));
			} catch (JSONException e) {
				e.printStackTrace();
			}	
		}
		
		return alertItem;
	}
	
	public static YcAppeal parseAppeal(Bundle intent){
		YcAppeal appealItem = new YcAppeal();
		try{
			String jsonString = intent.getString("messageBody");
			JSONObject jsonObj = new JSONObject(jsonString);
			// read global tags 
			for(String key:YcAppeal.tags){
				appealItem.setAttribute(key, jsonObj.getString(key));	
			}
			// parse locations
			JSONArray locationJSON = jsonObj.getJSONArray("locations");
			ArrayList<YcContentLocation> locations = YcJsonParser.parseLocations(locationJSON);
			appealItem.setLocations(locations);			
		} catch (Exception e){	    
	    	Log.d("TAG", e.getMessage());
	    }
		return appealItem;
	}
	
	public static YcNews parseNews(Bundle intent){
		YcNews newsItem = new YcNews();
		try{
			String jsonString = intent.getString("messageBody");
			JSONObject jsonObj = new JSONObject(jsonString);
			// read global tags 
			for(String key:YcNews.tags){
				newsItem.setAttribute(key, jsonObj.getString(key));	
			}
			// parse locations
			JSONArray locationJSON = jsonObj.getJSONArray("locations");
			ArrayList<YcContentLocation> locations = YcJsonParser.parseLocations(locationJSON);
			newsItem.setLocations(locations);			
		} catch (Exception e){	    
	    	Log.d("TAG", e.getMessage());
	    }
		return newsItem;
	}
	
	static YcContentLocation parseLocation(JSONObject json_data, SimpleDateFormat df){
		YcContentLocation location = null;
		try{
			// Fixed layout: lat, lng, innerRadius, outerRadius, innerDuration, outerDuration,
			// time, the same indices that YcUserLocation's string-array constructor reads.
			String locElements[] = new String[7];
			locElements[0] = json_data.getString("lat");
			locElements[1] = json_data.getString("lng");
			locElements[2] = json_data.getString("innerRadius");
			locElements[3] = json_data.getString("outerRadius");
			locElements[4] = json_data.getString("innerDuration");
			locElements[5] = json_data.getString("outerDuration");
			locElements[6] = json_data.getString("time");
			location = new YcContentLocation(locElements, df);
		}catch(Exception e){
			Log.d("TAG", e.getMessage());
		}
		// Null when any key is missing or the constructor throws.
		return location;
	}
	
	static ArrayList<YcContentLocation> parseLocations(JSONArray locationJSON){
		// Day, abbreviated month, year, hour, minute and second, joined by dashes. One formatter
		// is shared by every element of this array only. Locale.ENGLISH reads the English month
		// abbreviations on devices set to other languages.
		SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy-HH-mm-ss", Locale.ENGLISH);		
		ArrayList<YcContentLocation> locations = new ArrayList<YcContentLocation>();
		for(int i=0; i < locationJSON.length(); i++){											
			try {
				JSONObject jsonData = locationJSON.getJSONObject(i);
				YcContentLocation location = YcJsonParser.parseLocation(jsonData, df);
				// A null from parseLocation is still added, so the list can hold null entries;
				// only elements that are not JSON objects are dropped.
				locations.add(location);
			} catch (Exception e){
				Log.d("TAG", e.getMessage()); 
			}
		}
		return locations;
	}

}
