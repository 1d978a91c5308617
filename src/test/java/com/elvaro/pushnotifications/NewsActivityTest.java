/*
 * Opens the Your Patch tab over two stored news items, one with a link and one with "null" as its
 * link. The tests then exercise the expandable list: group expansion, and the link, share and
 * delete image buttons in each child row.
 */
package com.elvaro.pushnotifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.widget.ExpandableListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class NewsActivityTest {

	private NewsActivity yourPatch;

	@Before
	public void openYourPatch() {
		MainActivity main = AppHost.start();
		YcDatabaseHandler db = new YcDatabaseHandler(main);
		db.addToYourPatch(AppHost.news(1001, "Market day", "http://news.example/market"));
		db.addToYourPatch(AppHost.news(1002, "Bridge repairs", "null"));
		yourPatch = AppHost.openTab(main, "Your Patch");
	}

	@Test
	public void onlyOneGroupIsOpenAtATime() {
		ExpandableListView list = yourPatch.findViewById(R.id.expandableListView2);
		list.performItemClick(null, 0, 0);
		assertTrue(list.isGroupExpanded(0));

		list.performItemClick(null, 2, 0); // the second group, below the first one's child
		assertTrue(list.isGroupExpanded(1));
		assertFalse(list.isGroupExpanded(0));
	}

	@Test
	public void linkShareAndDeleteActOnTheirItem() {
		// As the asserts show, artImageView2 opens the link, artImageView4 shares and
		// artImageView3 deletes.
		AppHost.childRow(yourPatch, R.id.expandableListView2, 0).findViewById(R.id.artImageView2).performClick();
		assertEquals(Uri.parse("http://news.example/market"), shadowOf(yourPatch).getNextStartedActivity().getData());

		AppHost.childRow(yourPatch, R.id.expandableListView2, 1).findViewById(R.id.artImageView2).performClick();
		assertEquals("Link Not Available", shadowOf(AppHost.latestDialog()).getTitle());

		AppHost.childRow(yourPatch, R.id.expandableListView2, 1).findViewById(R.id.artImageView4).performClick();
		Intent shared = shadowOf(yourPatch).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		// The share text is the body, two newlines, then the external link, which here is the
		// literal string null.
		assertEquals("Bridge repairs this weekend\n\nnull", shared.getStringExtra(Intent.EXTRA_TEXT));

		AppHost.childRow(yourPatch, R.id.expandableListView2, 0).findViewById(R.id.artImageView3).performClick();
		// Deletion goes through the activity's static dbHelper, and fetchAll(2) reads the Your
		// Patch table. News rows keep the pushed id, so 1002 is checked directly.
		Cursor left = NewsActivity.dbHelper.fetchAll(2);
		assertEquals(1, left.getCount());
		assertEquals(1002, left.getInt(0));
	}
}
