package com.elvaro.pushnotifications;

import android.app.Activity;
import android.os.Bundle;

/**
 * The settings screen: shows SettingsFragment, opened from MainActivity's menu.
 */
public class SettingsActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getFragmentManager().beginTransaction()
				.replace(android.R.id.content, new SettingsFragment()).commit();
	}
}
