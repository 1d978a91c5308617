/*
 * Drives the Your Call tab as a user would. Each test stores appeals directly in the database,
 * opens the tab through AppHost, clicks buttons in the list's child rows and answers the dialogs
 * that follow. It then checks the result in the reply stub, in the started intents or in the
 * database. ReplyStub is started before the app, and its last reply id is read before each reply
 * so that awaitReplyAfter waits for that reply only. Ids are read back through idOfGroup instead
 * of using the ids passed to AppHost.appeal.
 */
package com.elvaro.pushnotifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppealsActivityTest {

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	private MainActivity main;
	private YcDatabaseHandler db;

	@Before
	public void startApp() throws Exception {
		ReplyStub.start();
		main = AppHost.start();
		db = new YcDatabaseHandler(main);
	}

	/**
	 * Reads column 0 of the static cursor that AppealsActivity holds, so it reflects the list as
	 * the tab last loaded it.
	 */
	private static int idOfGroup(int position) {
		AppealsActivity.GroupCursor.moveToPosition(position);
		return AppealsActivity.GroupCursor.getInt(0);
	}

	/**
	 * Runs the reply up to the attachment choice: the first row's reply button, then Reply, then
	 * the text and the contact details, each confirmed with the positive button. Each press idles
	 * the main looper, so the next dialog is already showing when typeInDialog looks for it.
	 */
	private void replyUpToAttachment(AppealsActivity screen) {
		AppHost.childRow(screen, R.id.expandableListView1, 0).findViewById(R.id.replyButton).performClick();
		AppHost.press(AlertDialog.BUTTON_NEUTRAL); // Reply
		AppHost.typeInDialog("on my way");
		AppHost.press(AlertDialog.BUTTON_POSITIVE);
		AppHost.typeInDialog("07700 900123");
		AppHost.press(AlertDialog.BUTTON_POSITIVE);
	}

	/** Image or Video: the picker opens, then the confirmation; the picker answers, then Confirm Submit. */
	private static void attachAndSubmit(AppealsActivity screen, int button, int resultCode, Intent picked) {
		AppHost.press(button);
		ShadowActivity shadow = shadowOf(screen);
		// Answers the picker intent that the press queued with the given result, as the system
		// would once the user picks or cancels.
		shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, resultCode, picked);
		AppHost.press(AlertDialog.BUTTON_POSITIVE);
	}

	@Test
	public void replyWithNoneReachesTheReplyServer() throws Exception {
		db.addToYourCall(AppHost.appeal(101, "Flood on the High Street", "null"));
		AppealsActivity screen = AppHost.openTab(main, "Your Call");
		int appealId = idOfGroup(0);
		int before = ReplyStub.lastReplyId();

		replyUpToAttachment(screen);
		AppHost.press(AlertDialog.BUTTON_NEGATIVE); // None
		AppHost.press(AlertDialog.BUTTON_POSITIVE); // Confirm Submit

		Properties reply = ReplyStub.reply(ReplyStub.awaitReplyAfter(before));
		assertEquals(String.valueOf(appealId), reply.getProperty("postId"));
		assertEquals("on my way", reply.getProperty("text"));
		assertEquals("07700 900123", reply.getProperty("contDetails"));
	}

	@Test
	public void replyWithImageSendsThePickedImageAsJpeg() throws Exception {
		// Registering MediaPickerProvider lets the picked content URI resolve to the PNG written
		// below. That picture must reach the stub as a JPEG, recognised by its first two bytes FF
		// D8.
		Robolectric.setupContentProvider(MediaPickerProvider.class, MediaPickerProvider.AUTHORITY);
		File picture = temp.newFile("street.png");
		try (OutputStream out = new FileOutputStream(picture)) {
			Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		db.addToYourCall(AppHost.appeal(102, "Lost dog", "null"));
		AppealsActivity screen = AppHost.openTab(main, "Your Call");
		int before = ReplyStub.lastReplyId();

		replyUpToAttachment(screen);
		attachAndSubmit(screen, AlertDialog.BUTTON_POSITIVE, Activity.RESULT_OK, // Image
				new Intent().setData(MediaPickerProvider.uriOf(picture)));

		int replyId = ReplyStub.awaitReplyAfter(before);
		// before + 1 means exactly one new reply arrived for this submit.
		assertEquals(before + 1, replyId);
		assertEquals(String.valueOf(idOfGroup(0)), ReplyStub.reply(replyId).getProperty("postId"));
		File[] files = ReplyStub.files(replyId);
		assertEquals(1, files.length);
		byte[] jpeg = Files.readAllBytes(files[0].toPath());
		assertEquals((byte) 0xFF, jpeg[0]);
		assertEquals((byte) 0xD8, jpeg[1]);
	}

	@Test
	public void replyWithVideoWhosePickerWasCancelledGoesWithoutAFile() throws Exception {
		db.addToYourCall(AppHost.appeal(108, "Burst main", "null"));
		AppealsActivity screen = AppHost.openTab(main, "Your Call");
		int before = ReplyStub.lastReplyId();

		replyUpToAttachment(screen);
		// A cancelled picker returns no data, yet the reply still goes out with its text.
		attachAndSubmit(screen, AlertDialog.BUTTON_NEUTRAL, Activity.RESULT_CANCELED, null); // Video

		int replyId = ReplyStub.awaitReplyAfter(before);
		assertEquals("on my way", ReplyStub.reply(replyId).getProperty("text"));
		assertEquals(0, ReplyStub.files(replyId).length);
	}

	@Test
	public void linkShareAndDeleteActOnTheirAppeal() {
		// The string "null" stands for no link: clicking that row's link button shows a dialog
		// instead of starting a browser.
		db.addToYourCall(AppHost.appeal(103, "Road closed", "http://news.example/road"));
		db.addToYourCall(AppHost.appeal(104, "Fire alarm", "null"));
		AppealsActivity screen = AppHost.openTab(main, "Your Call");

		AppHost.childRow(screen, R.id.expandableListView1, 0).findViewById(R.id.urlButton).performClick();
		Intent browser = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(Uri.parse("http://news.example/road"), browser.getData());

		AppHost.childRow(screen, R.id.expandableListView1, 1).findViewById(R.id.urlButton).performClick();
		assertEquals("Link Not Available", shadowOf(AppHost.latestDialog()).getTitle());

		AppHost.childRow(screen, R.id.expandableListView1, 0).findViewById(R.id.shareButton).performClick();
		Intent chooser = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("YourCallApp - Road closed", shared.getStringExtra(Intent.EXTRA_SUBJECT));

		// Read before the delete, while position 1 still holds the fire appeal.
		int fireId = idOfGroup(1);
		AppHost.childRow(screen, R.id.expandableListView1, 0).findViewById(R.id.deleteButton).performClick();
		// Table 1 is Your Call, and only the fire appeal may be left in it.
		Cursor left = db.fetchAll(1);
		assertEquals(1, left.getCount());
		assertEquals(fireId, left.getInt(0));
	}

	@Test
	public void longPressDeletesTheResponseOfThePressedAppealOnly() {
		db.addToYourCall(AppHost.appeal(105, "First", "null"));
		db.addToYourCall(AppHost.appeal(106, "Second", "null"));
		AppealsActivity screen = AppHost.openTab(main, "Your Call");
		int first = idOfGroup(0);
		int second = idOfGroup(1);
		db.addResponse(first, "first answer");
		db.addResponse(second, "second answer");
		// The responses were stored after the tab loaded, so the list is rebuilt to show them.
		screen.displayListView();

		View secondRow = AppHost.childRow(screen, R.id.expandableListView1, 1);
		// Building another row in between checks that the long press acts on the appeal of the row
		// it was built for, not on whichever row the adapter produced last.
		AppHost.childRow(screen, R.id.expandableListView1, 0); // the list moves on to another row before the press
		secondRow.findViewById(R.id.postRespond).performLongClick();
		AppHost.press(AlertDialog.BUTTON_POSITIVE); // Yes

		assertEquals("first answer", response(first));
		assertNull(response(second));
		assertTrue(screen.findViewById(R.id.expandableListView1).isShown());
	}

	/**
	 * The cursor is read without moving, so fetchContentItem returns it already on the appeal's
	 * row. A null response means the response was deleted.
	 */
	private String response(int id) {
		Cursor row = db.fetchContentItem(id, 1);
		return row.getString(row.getColumnIndex("response"));
	}
}
