package com.elvaro.pushnotifications;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.io.File;

/**
 * Receives what the push service delivers: extras messageType ("appeal", "news" or "alert") and
 * messageBody, the item's JSON. Files the item where YcLogic says it belongs, with its image in
 * the app's files folder, and tells the UI its title.
 */
public class GcmBroadcastReceiver extends BroadcastReceiver {
	private static final String TAG = "GcmBroadcastReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle extras = intent.getExtras();
		String messageType = extras.getString(CommonUtilities.EXTRA_MESSAGETYPE);
		YcLogic logic = new YcLogic(new YcDatabaseHandler(context));
		File localFileFolder = context.getFilesDir();
		// SimpleCursorTreeAdapter shows a numeric image value as that drawable.
		String defaultImage = String.valueOf(R.drawable.app_picture);
		int filterType = YcContentLocation.OUTER;
		YcContentItem filed = null;

		if ("appeal".equals(messageType)) {
			YcAppeal appeal = YcJsonParser.parseAppeal(extras);
			if (logic.wereYouThere(appeal, filterType)) {
				logic.addToYourCall(appeal, localFileFolder, defaultImage);
				filed = appeal;
			}
		} else if ("news".equals(messageType)) {
			YcNews news = YcJsonParser.parseNews(extras);
			String fileUrl = news.getImage();
			logic.updatePatches();
			if (logic.isInYourPatch(news, filterType)) {
				logic.addToYourPatch(news, localFileFolder, defaultImage);
				filed = news;
			}
			if (logic.isInYourPath(news, filterType)) {
				// Filing replaces the image with its local copy: each tab fetches its own.
				news.setImage(fileUrl);
				logic.addToYourJourneys(news, localFileFolder, defaultImage);
				filed = news;
			}
		} else if ("alert".equals(messageType)) {
			YcAlert alert = YcJsonParser.parseAlert(extras);
			logic.addToYourFutureAlerts(alert, localFileFolder, defaultImage);
			filed = alert;
		}

		if (filed != null) {
			CommonUtilities.displayMessage(context, filed.getTitle());
		} else {
			Log.d(TAG, "Not filed: " + messageType);
		}
	}
}
