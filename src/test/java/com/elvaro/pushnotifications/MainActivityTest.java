/*
 * Checks MainActivity's wiring. Each tab's stored intent names its activity and tab_id, and each
 * tab's activity starts with its list. The settings item starts SettingsActivity, and a message
 * sent through CommonUtilities.displayMessage comes out as a toast.
 */
package com.elvaro.pushnotifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ExpandableListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class MainActivityTest {

	@Test
	public void tabsOpenTheThreeListsWithTheirExtras() {
		MainActivity main = AppHost.start();

		assertEquals(AppealsActivity.class.getName(),
				AppHost.tabIntent(main, "Your Call").getComponent().getClassName());
		Intent patch = AppHost.tabIntent(main, "Your Patch");
		assertEquals(NewsActivity.class.getName(), patch.getComponent().getClassName());
		// 2 and 3 are the tab_id extras that MainActivity takes from YcDatabaseHandler. A result
		// of -1 would mean the extra is missing.
		assertEquals(2, patch.getIntExtra("tab_id", -1));
		assertEquals(3, AppHost.tabIntent(main, "Your Journeys").getIntExtra("tab_id", -1));

		assertNotNull(AppHost.openTab(main, "Your Call").findViewById(R.id.expandableListView1));
		ExpandableListView patchList = AppHost.openTab(main, "Your Patch").findViewById(R.id.expandableListView2);
		assertNotNull(patchList.getExpandableListAdapter());
		assertNotNull(AppHost.openTab(main, "Your Journeys").findViewById(R.id.expandableListView3));
	}

	@Test
	public void menuOpensSettingsAndBroadcastMessagesShow() {
		MainActivity main = AppHost.start();

		shadowOf(main).clickMenuItem(R.id.menu_settings);
		assertEquals(SettingsActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		CommonUtilities.displayMessage(main, "Hello from the server");
		// The broadcast is handled on the main looper, so the toast exists only after the looper
		// is idled.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("Hello from the server", ShadowToast.getTextOfLatestToast());
	}
}
