package com.elvaro.pushnotifications;

import android.content.Context;
import android.content.Intent;

/**
 * Shared constants and broadcast helpers.
 */
public final class CommonUtilities {
	
	 /**
     * Intent used to display a message in the screen.
     */
    static final String DISPLAY_MESSAGE_ACTION =
             "com.elvaro.pushnotifications.DISPLAY_MESSAGE";

    /**
     * Intent's extra that contains the message to be displayed.
     */
    static final String EXTRA_MESSAGE = "message";
    /**
     * The key values below are what receivers look up, and some differ in spelling from the
     * constant names, so always read extras through these constants, never by retyped strings.
     */
    static final String EXTRA_DATETIME = "datetime";
    static final String EXTRA_MESSAGETYPE = "messageType";
    static final String EXTRA_JSON = "json";
    
	static final String EXTRA_TITLE = "title";
	static final String EXTRA_BODY = "body";
	static final String EXTRA_LONGITUDE = "longitude";
	static final String EXTRA_LATITUDE = "latitude";
	static final String EXTRA_SEARCHRADIUS = "searchRadius";
	static final String EXTRA_TIMEBEFOREANDAFTERACSIDENT = "timeBeforeAndAfterAcsident";
	static final String EXTRA_IMAGE = "image";
	static final String EXTRA_ID = "id";
	static final String EXTRA_EXTERNALLINK = "externaLink";
	static final String EXTRA_RESPOND = "respod";
    static final String LOCATIONS = "locations";
	
	/**
     * Notifies UI to display a message.
     *
     * @param context application's context.
     * @param message message to be displayed.
     */
    static void displayMessage(Context context, String message) {
        // All three overloads broadcast the same action; a receiver tells them apart only by which
        // extras are present, and extras that were not set read back as null.
        Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
        intent.putExtra(EXTRA_MESSAGE, message);
        context.sendBroadcast(intent);
    }
    
    /**
     * Notifies UI to display all messages content.
     *
     * @param context application's context.
     * @param id message id to be displayed.
     * @param title title  to be displayed.
     * @param body body  to be displayed.
     * @param datetime datetime to be displayed.
     * @param longitude longitude to be displayed.
     * @param latitude latitude to be displayed.
     * @param searchRadius searchRadius to be displayed.
     * @param timeBeforeAndAfterAcsident TimeBeforeAndAfterAcsident to be displayed.
     * @param image image to be displayed.
     * @param json json to be displayed.
     * @param messageType message messageType to be displayed.
     * @param externalLink externalLink to be displayed.
     * @param respond message respond to be displayed.
     */
    static void displayMessage(Context context, String id, String title, String body, String datetime,  String longitude, String latitude,String searchRadius,String timeBeforeAndAfterAcsident,String image,String json ,String messageType, String externalLink, String respond) {
        // Every argument goes out as a string extra, coordinates and radius included; null
        // arguments are passed through as null.
        Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
        intent.putExtra(EXTRA_ID, id);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_BODY, body);
        intent.putExtra(EXTRA_DATETIME, datetime);
        intent.putExtra(EXTRA_LONGITUDE, longitude);
        intent.putExtra(EXTRA_LATITUDE, latitude);
        intent.putExtra(EXTRA_SEARCHRADIUS, searchRadius);
        intent.putExtra(EXTRA_TIMEBEFOREANDAFTERACSIDENT, timeBeforeAndAfterAcsident);     
        intent.putExtra(EXTRA_MESSAGETYPE, messageType);
        intent.putExtra(EXTRA_EXTERNALLINK, externalLink);
        intent.putExtra(EXTRA_IMAGE, image);
        intent.putExtra(EXTRA_RESPOND, respond);
        intent.putExtra(EXTRA_JSON, json);
        context.sendBroadcast(intent);
    }
    
    /**
     * Json, and messagetype message.
     * Notifies UI to display a message.
     *
     * @param context application's context.
     * @param messageType type of the message.
     * @param messageBody json message to be displayed.
     */
    static void displayMessage(Context context, String messageType, String messageBody) {
        // Carries only the type and the JSON body; EXTRA_MESSAGE is absent, so code expecting the
        // one-string form gets null for it.
        Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
        intent.putExtra(EXTRA_MESSAGETYPE, messageType);
        intent.putExtra(EXTRA_JSON, messageBody);
        context.sendBroadcast(intent);
    }

    /**
     * Google API project id registered to use GCM.
     */
    static final String SENDER_ID = "YOUR_SENDER_ID";

    /**
     * Tag used on log messages.
     */
    static final String TAG = "AndroidHive GCM";
    
    /**
     * Register this account/device pair within the server.
     */
    static final String SERVER_URL = "http://studentnet.example/~student/register.php";

}
