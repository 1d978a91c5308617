/*
 * Sends push intents through the real broadcast path and checks where GcmBroadcastReceiver files
 * each item and which toast it shows. deliver idles the main looper because the broadcast is
 * handled there. rows reads one column of a table in cursor order, where table 1 is Your Call, 2
 * is Your Patch and 3 is Your Journeys. Stored locations at or near NOW form the history that the
 * appeal and news filters check.
 */
package com.elvaro.pushnotifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PushReceiverTest {

	private static final long NOW = 1387119600L;
	/**
	 * The drawable's resource id as text, which is the value the receiver stores when no picture
	 * can be read.
	 */
	private static final String DEFAULT_IMAGE = String.valueOf(R.drawable.app_picture);

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	private MainActivity main;
	private YcDatabaseHandler db;

	@Before
	public void startApp() {
		main = AppHost.start();
		db = new YcDatabaseHandler(main);
	}

	private void deliver(Intent push) {
		main.sendBroadcast(push);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private List<String> rows(int tableId, String column) {
		List<String> values = new ArrayList<String>();
		Cursor cursor = db.fetchAll(tableId);
		for (cursor.moveToFirst(); !cursor.isAfterLast(); cursor.moveToNext()) {
			values.add(cursor.getString(cursor.getColumnIndex(column)));
		}
		return values;
	}

	@Test
	public void appealLandsInYourCallOnlyWhereAndWhenTheUserWas() throws Exception {
		db.addLocation(new YcUserLocation(51.5f, -0.1f, 20, NOW));

		// Accepted: 0.0005 degrees north is about 55 m, within the 200 m radius, and ten minutes
		// later is within the 3600 s duration.
		deliver(AppHost.push("appeal", AppHost.item(501, "Witnesses wanted", 51.5005, -0.1, 200, 3600, NOW + 600)));
		assertEquals("Witnesses wanted", ShadowToast.getTextOfLatestToast());
		// Rejected by place, about 11 km north. The next appeal is rejected by time, two days
		// after the stored location.
		deliver(AppHost.push("appeal", AppHost.item(502, "Far away", 51.6, -0.1, 200, 3600, NOW)));
		deliver(AppHost.push("appeal", AppHost.item(503, "Two days later", 51.5005, -0.1, 200, 3600, NOW + 2 * 86400)));

		assertEquals(List.of("501"), rows(1, "_id"));
		assertEquals(List.of(DEFAULT_IMAGE), rows(1, "image")); // its fileUrl can't be read
		// Rejected items only reach the log, so only one toast is shown in all.
		assertEquals(1, ShadowToast.shownToastCount());
	}

	@Test
	public void onAFrenchDeviceAnAppealWhoseFileIsNoImageLandsWithTheDefaultImage() throws Exception {
		// Restored in finally, so a failed delivery cannot leave later tests running in French.
		Locale before = Locale.getDefault();
		Locale.setDefault(Locale.FRENCH); // the pushed dates keep their English month names
		try {
			db.addLocation(new YcUserLocation(51.5f, -0.1f, 20, NOW));
			File page = temp.newFile("page.html");
			// A readable file that is not an image, so the appeal is filed with the default image.
			Files.write(page.toPath(), "<html>not an image</html>".getBytes("UTF-8"));

			deliver(AppHost.push("appeal", AppHost.item(504, "Witnesses wanted", 51.5005, -0.1, 200, 3600, NOW)
					.put("fileUrl", page.toURI().toString())));
		} finally {
			Locale.setDefault(before);
		}

		assertEquals(List.of("504"), rows(1, "_id"));
		assertEquals(List.of(DEFAULT_IMAGE), rows(1, "image"));
	}

	@Test
	public void anAlertPushedWithNoBodyParsesAsAnEmptyAlert() {
		// An empty bundle has no messageBody, and parsing it gives an alert with null fields
		// instead of throwing.
		YcAlert alert = YcJsonParser.parseAlert(new Bundle());

		assertNull(alert.getTitle());
		assertNull(alert.getLocations());
	}

	@Test
	public void newsNearThePatchAndHistoryLandsInBothTabsWithItsImageResized() throws Exception {
		// Once the receiver runs updatePatches, these points make a patch near 51.5, -0.1. They
		// also serve as history for Your Journeys.
		for (int i = 0; i < 30; i++) { // a dense spot: a patch
			db.addLocation(new YcUserLocation(51.5f + i * 0.0001f, -0.1f, 20, NOW + i * 60));
		}
		File picture = temp.newFile("picture.png");
		try (OutputStream out = new FileOutputStream(picture)) {
			Bitmap.createBitmap(100, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		JSONObject news = AppHost.item(601, "Street party", 51.5005, -0.1, 300, 0, NOW)
				.put("newsCategoryId", "7").put("newsCategoryName", "Events")
				.put("fileUrl", picture.toURI().toString());

		deliver(AppHost.push("news", news));
		// Well over 100 km from the history, so it is filed nowhere and no toast replaces Street
		// party.
		deliver(AppHost.push("news", AppHost.item(602, "Elsewhere", 52.5, -1.9, 300, 0, NOW)
				.put("newsCategoryId", "7").put("newsCategoryName", "Events")));

		assertEquals(List.of("601"), rows(2, "_id"));
		assertEquals(List.of("601"), rows(3, "_id"));
		String patchImage = rows(2, "image").get(0);
		String journeyImage = rows(3, "image").get(0);
		// Two separate copies, because the receiver restores the remote URL before the second
		// filing.
		assertNotEquals(patchImage, journeyImage);
		for (String image : List.of(patchImage, journeyImage)) {
			assertTrue(image.startsWith(main.getFilesDir().getPath()));
			Bitmap saved = BitmapFactory.decodeFile(image);
			// The 100 x 80 source is stored as a 640 x 480 picture.
			assertEquals(640, saved.getWidth());
			assertEquals(480, saved.getHeight());
		}
		assertEquals("Street party", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void alertIsStoredAsAFutureAlertWithItsLocationsAndInYourCall() throws Exception {
		deliver(AppHost.push("alert", AppHost.alert(701, "Road works", 51.5, -0.1, 300, "23456")));

		List<YcAlert> alerts = db.getFutureAlerts();
		assertEquals(1, alerts.size());
		assertEquals(701, alerts.get(0).getId());
		assertEquals("23456", alerts.get(0).getDaysOfWeek());
		assertEquals(1, alerts.get(0).getLocations().size());
		assertEquals(300, alerts.get(0).getLocations().get(0).getRadius(YcContentLocation.OUTER), 0.01);
		// addToYourFutureAlerts also files the alert in Your Call, with no location check.
		assertEquals(List.of("701"), rows(1, "_id"));
		assertEquals("Road works", ShadowToast.getTextOfLatestToast());
	}
}
