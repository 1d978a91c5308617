package com.elvaro.pushnotifications;

import android.content.Intent;

/*
 * The YcShareContent class contains utility functions to 
 * share via multiple channels
 */
public class YcShareContent {
	// public constants
	public static final int email = 0;
	public static final int sms = 1;
	public static final int facebook = 2;
	public static final int googleplus = 3;
	/**
	 * The codes are not contiguous, since no constant has the value 4.
	 */
	public static final int mms = 5;
	
	// Methods	
	
	// given package name, it returns the code used to share one type of content  
	public static int getShareType(String pckg){
		int out = 0;
		// TODO map package names to share codes
		
		return out;		
	}

	// get intent for sharing the given content
	public static Intent getIntent(YcContentItem contentItem){
		Intent shareIntent = null;
		// TODO prepare the message (title description, link) depending on whether it is mail or FB etc
		
		// null when no application suits this content type
		return shareIntent;		
	}

}
