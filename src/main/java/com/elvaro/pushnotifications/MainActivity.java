/*
 * Builds the app's tab screen and keeps two background hooks alive for the activity's lifetime.
 * One is a receiver that turns each DISPLAY_MESSAGE_ACTION broadcast into a long toast. The other
 * is a timer that runs YcAlertTimerTask once a minute. onCreate sets up both and records the
 * application context in a static field, for code that has no Context of its own. onDestroy
 * cancels the timer and unregisters the receiver, so any change to one side needs the matching
 * change to the other.
 */
package com.elvaro.pushnotifications;

import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TabHost;
import android.widget.Toast;

import java.util.Timer;

/**
 * The app's start: three tabs (Your Call, Your Patch, Your Journeys), the settings menu, the
 * future alert checks, and the messages that CommonUtilities.displayMessage broadcasts.
 */
public class MainActivity extends TabActivity {

	/**
	 * How often the stored future alerts are checked against the last stored location.
	 */
	static final long ALERT_CHECK_PERIOD = 60 * 1000;
	/**
	 * Set in onCreate, so getAppContext returns null until the first MainActivity has been
	 * created.
	 */
	private static Context context;
	private Timer alertTimer;

	/**
	 * A broadcast without the EXTRA_MESSAGE extra is ignored instead of being shown as an empty
	 * toast.
	 */
	private final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String newMessage = intent.getStringExtra(CommonUtilities.EXTRA_MESSAGE);
			if (newMessage != null) {
				Toast.makeText(getApplicationContext(), newMessage, Toast.LENGTH_LONG).show();
			}
		}
	};

	public static Context getAppContext() {
		return MainActivity.context;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MainActivity.context = getApplicationContext();
		setContentView(R.layout.activity_main);

		TabHost tabHost = getTabHost();
		addTab(tabHost, "Your Call", R.drawable.icon_one_tab, new Intent(this, AppealsActivity.class));
		addTab(tabHost, "Your Patch", R.drawable.icon_two_tab,
				new Intent(this, NewsActivity.class).putExtra("tab_id", YcDatabaseHandler.yourPatch));
		addTab(tabHost, "Your Journeys", R.drawable.icon_tree_tab,
				new Intent(this, NewsActivity.class).putExtra("tab_id", YcDatabaseHandler.yourJourneys));

		registerReceiver(mHandleMessageReceiver, new IntentFilter(CommonUtilities.DISPLAY_MESSAGE_ACTION));

		// true makes the timer's thread a daemon, so it does not keep the JVM from exiting.
		// Because the delay equals the period, the first check runs one full minute after
		// creation, not at once.
		alertTimer = new Timer(true);
		alertTimer.schedule(new YcAlertTimerTask(), ALERT_CHECK_PERIOD, ALERT_CHECK_PERIOD);
	}

	private void addTab(TabHost tabHost, String label, int icon, Intent content) {
		tabHost.addTab(tabHost.newTabSpec(label)
				.setIndicator(label, getResources().getDrawable(icon))
				.setContent(content));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menu_settings) {
			startActivity(new Intent(this, SettingsActivity.class));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onDestroy() {
		alertTimer.cancel();
		unregisterReceiver(mHandleMessageReceiver);
		super.onDestroy();
	}
}
