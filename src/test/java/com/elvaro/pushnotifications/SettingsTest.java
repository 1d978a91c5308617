/*
 * Opens settings through the main menu and drives its preference entries by key, confirming each
 * entry's dialog before checking what the action left in the database or on external storage. Each
 * test first stores its own rows through YcDatabaseHandler. click finds an entry by comparing its
 * key with each item of the settings list's adapter and fails with an AssertionError when no item
 * carries that key.
 */
package com.elvaro.pushnotifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Environment;
import android.os.Looper;
import android.preference.Preference;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class SettingsTest {

	private YcDatabaseHandler db;
	private SettingsActivity settings;

	@Before
	public void openSettingsFromTheMenu() {
		MainActivity main = AppHost.start();
		db = new YcDatabaseHandler(main);
		shadowOf(main).clickMenuItem(R.id.menu_settings);
		settings = (SettingsActivity) AppHost.start(shadowOf(main).getNextStartedActivity());
		// Runs work queued while the settings screen starts, so the list and its adapter are ready
		// before click reads them.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void click(String key) {
		ListView list = settings.findViewById(android.R.id.list);
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (key.equals(((Preference) adapter.getItem(i)).getKey())) {
				// The entry's view is built by the adapter, and the position is passed as both the
				// position and the id of the click.
				list.performItemClick(adapter.getView(i, null, list), i, i);
				return;
			}
		}
		throw new AssertionError("no entry " + key);
	}

	@Test
	public void exportWritesTheLocationsEachContentTableAndTheFutureAlerts() throws Exception {
		db.addLocation(new YcUserLocation(51.25f, -0.5f, 40, 1387119600L));
		db.addToYourCall(AppHost.appeal(801, "Missing cat", "null"));
		db.addToYourPatch(AppHost.news(802, "Market day", "null"));
		db.addToYourJourneys(AppHost.news(803, "Bridge repairs", "null"));
		db.addToYourFutureAlerts(YcJsonParser.parseAlert(
				AppHost.push("alert", AppHost.alert(804, "Marathon closures", 51.5, -0.1, 300, "1")).getExtras()));

		click("db_to_file");
		AppHost.press(AlertDialog.BUTTON_POSITIVE);

		// The export is found in external storage by its DBFile- prefix, and exactly one such file
		// must be there.
		File[] exports = Environment.getExternalStorageDirectory().listFiles((dir, name) -> name.startsWith("DBFile-"));
		assertEquals(1, exports.length);
		String csv = new String(Files.readAllBytes(exports[0].toPath()), "UTF-8");
		// Each piece is checked with contains, so order and other lines are free; the location
		// line shows the time, a null field, latitude, longitude and accuracy printed as 40.0.
		for (String expected : List.of("1387119600, null,51.25 , -0.5 , 40.0", "YOUR_CALL", "801 , Missing cat",
				"YOUR_PATCH", "802 , Market day", "YOUR_JOURNEYS", "803 , Bridge repairs", "FUTURE_ALERTS",
				"804 , 05-Mar-2014-13-45-30 , Marathon closures")) {
			assertTrue(expected + " in\n" + csv, csv.contains(expected));
		}
	}

	@Test
	public void deleteEmptiesTheTablesAfterItsConfirmation() throws Exception {
		db.addLocation(new YcUserLocation(51.25f, -0.5f, 40, 1387119600L));
		db.addToYourCall(AppHost.appeal(811, "Missing cat", "null"));
		db.addToYourJourneys(AppHost.news(812, "Bridge repairs", "null"));

		click("delete_location_database");
		AppHost.press(AlertDialog.BUTTON_POSITIVE);

		// After the positive button, both the location list and the two tables read through
		// fetchAll(1) and fetchAll(3) must be empty.
		assertTrue(db.getAllUserLocations().isEmpty());
		assertEquals(0, db.fetchAll(1).getCount());
		assertEquals(0, db.fetchAll(3).getCount());
	}

	@Test
	public void phoneTwoStoresItsThreeDemoLocations() {
		click("add_demo_location");
		// The negative button picks the second phone's set: three locations, checked by the first
		// one's latitude within 0.00001 and the third one's time in seconds.
		AppHost.press(AlertDialog.BUTTON_NEGATIVE); // Phone 2

		List<YcUserLocation> locations = db.getAllUserLocations();
		assertEquals(3, locations.size());
		assertEquals(51.51717f, locations.get(0).getLat(), 0.00001f);
		assertEquals(1328178195L, locations.get(2).getTimeInSeconds());
	}
}
