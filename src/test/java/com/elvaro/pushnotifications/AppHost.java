package com.elvaro.pushnotifications;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Robolectric's TabHost keeps each tab's content intent but starts no activity: as the host, this
 * starts MainActivity and the activity that a tab names.
 */
final class AppHost {

	private AppHost() {
	}

	static MainActivity start() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	static Intent tabIntent(MainActivity main, String tag) {
		return shadowOf(shadowOf(main.getTabHost()).getSpecByTag(tag)).getContentAsIntent();
	}

	@SuppressWarnings("unchecked")
	static <T extends Activity> T openTab(MainActivity main, String tag) {
		return (T) start(tabIntent(main, tag));
	}

	/** Starts the activity that an intent the app sent names, with that intent. */
	static Activity start(Intent intent) {
		try {
			Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class);
			return Robolectric.buildActivity(cls, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Types into the latest dialog's text field, as the user would. */
	static void typeInDialog(String text) {
		((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText(text);
	}

	/** Presses a button (AlertDialog.BUTTON_POSITIVE, ...) of the latest dialog. */
	static void press(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static AlertDialog latestDialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** The child row that a screen's list shows under group 'position', with its listeners. */
	static View childRow(Activity screen, int listId, int position) {
		ExpandableListView list = screen.findViewById(listId);
		return list.getExpandableListAdapter().getChildView(position, 0, true, null, list);
	}

	static YcAppeal appeal(int id, String title, String link) {
		YcAppeal appeal = new YcAppeal();
		appeal.setAttribute("id", String.valueOf(id));
		appeal.setAttribute("title", title);
		appeal.setAttribute("body", title + " needs help");
		appeal.setAttribute("externalLink", link);
		appeal.setAttribute("publishedDate", "05-Mar-2014-13-45-30");
		return appeal;
	}

	static YcNews news(int id, String title, String link) {
		YcNews news = new YcNews();
		news.setAttribute("id", String.valueOf(id));
		news.setAttribute("title", title);
		news.setAttribute("body", title + " this weekend");
		news.setAttribute("externalLink", link);
		news.setAttribute("newsCategoryName", "Events");
		return news;
	}

	/** A pushed item's JSON, with one location: radius in metres, duration in seconds. */
	static JSONObject item(int id, String title, double lat, double lng, int radius, int duration,
			long timeInSeconds) throws JSONException {
		JSONObject location = new JSONObject().put("lat", lat).put("lng", lng)
				.put("innerRadius", radius).put("outerRadius", radius)
				.put("innerDuration", duration).put("outerDuration", duration)
				.put("time", new SimpleDateFormat("dd-MMM-yyyy-HH-mm-ss", Locale.ENGLISH).format(new Date(timeInSeconds * 1000)));
		return new JSONObject().put("id", id).put("title", title).put("body", title + ", more to read")
				.put("publishedDate", "05-Mar-2014-13-45-30").put("externalLink", "null")
				.put("fileType", "image").put("fileUrl", "file:/nowhere/picture.jpg")
				.put("locations", new JSONArray().put(location));
	}

	static JSONObject alert(int id, String title, double lat, double lng, int radius, String days)
			throws JSONException {
		return item(id, title, lat, lng, radius, 0, 0).put("daysOfTheWeek", days)
				.put("dailyStartTime", "08:00").put("dailyEndTime", "20:00")
				.put("startDate", "01-Jan-2014").put("endDate", "31-Dec-2030");
	}

	/** The intent that the push service delivers. */
	static Intent push(String messageType, JSONObject body) {
		return new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory("com.elvaro.pushnotifications")
				.putExtra("messageType", messageType).putExtra("messageBody", body.toString());
	}
}
