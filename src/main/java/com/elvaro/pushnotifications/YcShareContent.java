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
	// Matched by name fragment, as the activities' share code matches them; mail when none fits.
	public static int getShareType(String pckg){
		int out = 0;
		if (pckg.contains("android.email") || pckg.contains("android.gm")) {
			out = email;
		} else if (pckg.contains("mms")) {
			out = mms;
		} else if (pckg.contains("facebook")) {
			out = facebook;
		} else if (pckg.contains("plus")) {
			out = googleplus;
		} else if (pckg.contains("sms")) {
			out = sms;
		}
		return out;		
	}

	// get intent for sharing the given content
	// the send intent that the activities' share chooser starts from: title, then body and link
	public static Intent getIntent(YcContentItem contentItem){
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.putExtra(Intent.EXTRA_SUBJECT, "YourCallApp - " + contentItem.getTitle());
		shareIntent.putExtra(Intent.EXTRA_TEXT, contentItem.getBody() + "\n\n" + contentItem.getLink());
		shareIntent.setType("message/rfc822");
		return shareIntent;		
	}

}
