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
		
		for (YcAlert thisAlert : alertList) {
			
			thisAlert.isTriggeredBy(userLocation);
			
			}
		
	}
	
}
