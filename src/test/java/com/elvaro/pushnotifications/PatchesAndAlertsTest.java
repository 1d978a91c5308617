/*
 * Tests YcLogic's patch finding and the alert checks against the stored location history. Every
 * location is stamped from the fixed seconds value NOW. Only the alerts' day of week follows the
 * real clock, through today().
 */
package com.elvaro.pushnotifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class PatchesAndAlertsTest {

	private static final long NOW = 1387119600L;
	private YcDatabaseHandler db;

	@Before
	public void startApp() {
		db = new YcDatabaseHandler(AppHost.start());
	}

	private static String today() {
		// Calendar numbers the days from 1 to 7, starting with Sunday.
		return String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_WEEK));
	}

	private void storeAlert(int id, String title, double lat, String days) throws Exception {
		db.addToYourFutureAlerts(YcJsonParser.parseAlert(
				AppHost.push("alert", AppHost.alert(id, title, lat, -0.1, 300, days)).getExtras()));
	}

	@Test
	public void patchesComeFromTheDenseSpotOfTheHistory() {
		YcLogic logic = new YcLogic(db);
		logic.updatePatches(); // no history yet
		assertTrue(db.getPatches().isEmpty());

		// Three scattered points, each more than ten kilometres from the others and from the
		// cluster, too sparse to make a patch.
		db.addLocation(new YcUserLocation(51.60f, -0.20f, 20, NOW - 9000));
		db.addLocation(new YcUserLocation(51.40f, -0.40f, 20, NOW - 8000));
		db.addLocation(new YcUserLocation(51.45f, 0.10f, 20, NOW - 7000));
		for (int i = 0; i < 30; i++) { // about 11 m apart
			db.addLocation(new YcUserLocation(51.5f + i * 0.0001f, -0.1f, 20, NOW - 3000 + i * 60));
		}
		logic.updatePatches();

		List<YcUserLocation> patches = db.getPatches();
		assertEquals(1, patches.size());
		// The run spans 0.0029 degrees of latitude over 29 minutes, so the 0.004 tolerance accepts
		// a centre anywhere along it.
		assertEquals(51.5, patches.get(0).getLat(), 0.004);
		assertEquals(-0.1, patches.get(0).getLng(), 0.001);
	}

	@Test
	public void alertTriggersNearTheLastLocationOnItsDaysOnly() throws Exception {
		db.addLocation(new YcUserLocation(51.0f, 0.5f, 20, NOW - 60));
		db.addLocation(new YcUserLocation(51.5f, -0.1f, 20, NOW));
		storeAlert(1, "near, today", 51.501, today());
		// today % 7 + 1 gives the next day and wraps 7 to 1: 3 gives 4, and 7 gives 1.
		storeAlert(2, "near, another day", 51.501, String.valueOf(Integer.parseInt(today()) % 7 + 1));
		// 0.1 degrees north is about 11 km away, far outside the 300 m radius. 51.501 is about 110
		// m away, inside it.
		storeAlert(3, "far, today", 51.6, today());

		// Only the newest location counts, so the earlier point further east must not trigger
		// anything.
		YcUserLocation last = db.getLastUserLocation();
		Map<String, Boolean> triggered = new HashMap<String, Boolean>();
		for (YcAlert alert : db.getFutureAlerts()) {
			triggered.put(alert.getTitle(), alert.isTriggeredBy(last));
		}
		assertEquals(3, triggered.size());
		assertTrue(triggered.get("near, today"));
		assertEquals(false, triggered.get("near, another day"));
		assertEquals(false, triggered.get("far, today"));
	}

	@Test
	public void timerRunShowsATriggeredAlertOnceALocationIsStored() throws Exception {
		storeAlert(4, "Storm warning", 51.501, today());

		new YcAlertTimerTask().run(); // no location stored yet
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowToast.getTextOfLatestToast());

		db.addLocation(new YcUserLocation(51.5f, -0.1f, 20, NOW));
		new YcAlertTimerTask().run();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Storm warning", ShadowToast.getTextOfLatestToast());
	}
}
