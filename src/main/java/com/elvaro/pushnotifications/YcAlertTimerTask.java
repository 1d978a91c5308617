package com.elvaro.pushnotifications;

import java.util.ArrayList;
import java.util.TimerTask;

/**
 * Runs on the Timer thread. Each run checks every future alert against the last stored user
 * location.
 */
public class YcAlertTimerTask extends TimerTask {

	@Override
	public void run() {
		
		YcDatabaseHandler db = new YcDatabaseHandler(MainActivity.getAppContext());

		ArrayList<YcAlert> alertList = db.getFutureAlerts();

		YcUserLocation userLocation = db.getLastUserLocation();
		// With no stored location there is nothing to check yet; the next run tries again.
		if (userLocation == null) {
			return;
		}
		
		for (YcAlert thisAlert : alertList) {
			
			if (thisAlert.isTriggeredBy(userLocation)) {
				CommonUtilities.displayMessage(MainActivity.getAppContext(), thisAlert.getTitle());
			}
			
			}
		
	}
	
}
