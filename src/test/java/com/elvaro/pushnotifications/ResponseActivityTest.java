package com.elvaro.pushnotifications;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppTestRunner.class)
public class ResponseActivityTest {

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	private MainActivity main;
	private YcDatabaseHandler db;
	private int appealId;

	@Before
	public void storeAnAppeal() throws Exception {
		// ReplyStub.start returns at once while both ports accept connections, so the server
		// process is started once per run and again only after stop(), as in
		// aReplyThatCannotReachTheServerSaysSo.
		ReplyStub.start();
		// Registers the provider under its authority so that the Uri built by
		// MediaPickerProvider.uriOf in pick can be resolved inside Robolectric.
		Robolectric.setupContentProvider(MediaPickerProvider.class, MediaPickerProvider.AUTHORITY);
		main = AppHost.start();
		db = new YcDatabaseHandler(main);
		db.addToYourCall(AppHost.appeal(107, "Flood on the High Street", "null"));
		// The first column read from fetchAll(1) is kept as appealId; the first test expects
		// exactly this value as the reply's postId on the server.
		appealId = db.fetchAll(1).getInt(0);
	}

	/** Your Call, the appeal's Reply button, then Respond. */
	private ResponseActivity respond() {
		AppealsActivity yourCall = AppHost.openTab(main, "Your Call");
		AppHost.childRow(yourCall, R.id.expandableListView1, 0).findViewById(R.id.replyButton).performClick();
		// The Reply button opens a dialog, and only its positive button leads on; the activity it
		// asked for is then taken from the tab's shadow and started.
		AppHost.press(AlertDialog.BUTTON_POSITIVE);
		return (ResponseActivity) AppHost.start(shadowOf(yourCall).getNextStartedActivity());
	}

	private File pick(ResponseActivity screen, int button, String name, String content) throws Exception {
		File file = temp.newFile(name);
		Files.write(file.toPath(), content.getBytes("UTF-8"));
		screen.findViewById(button).performClick();
		ShadowActivity shadow = shadowOf(screen);
		// The attach button must start an activity for a result; the test answers that request
		// itself with RESULT_OK and the file's provider Uri as data, as a picker would.
		shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().setData(MediaPickerProvider.uriOf(file)));
		return file;
	}

	private static void submit(ResponseActivity screen, String text, String contact) throws Exception {
		((EditText) screen.findViewById(R.id.ReplyText)).setText(text);
		((EditText) screen.findViewById(R.id.ContctDeatails)).setText(contact);
		screen.findViewById(R.id.submit).performClick();
		// Waits up to 30 s for the screen's send thread, then runs what is queued on the main
		// looper, so the toast and started activity checked afterwards already exist.
		screen.mBackground1.join(30000);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void submitSendsTheReplyThenEachPickedFileWithItsReplyId() throws Exception {
		ResponseActivity screen = respond();
		File image = pick(screen, R.id.addImageFile, "street.jpg", "image bytes");
		File video = pick(screen, R.id.addfiles, "river.mp4", "video bytes");
		// Names are listed in the order picked; kept[0] and kept[1] below are likewise expected as
		// image then video, relying on ReplyStub.files sorting the reply-ID-N-NAME names.
		assertEquals("[street.jpg, river.mp4]", ((TextView) screen.findViewById(R.id.fileNames)).getText().toString());

		submit(screen, "I have sandbags", "07700 900123");

		// lastReplyId suffices here, without awaitReplyAfter, because submit already joined the
		// send thread.
		int replyId = ReplyStub.lastReplyId();
		Properties reply = ReplyStub.reply(replyId);
		assertEquals(String.valueOf(appealId), reply.getProperty("postId"));
		assertEquals("I have sandbags", reply.getProperty("text"));
		assertEquals("07700 900123", reply.getProperty("contDetails"));
		File[] kept = ReplyStub.files(replyId);
		assertEquals(2, kept.length);
		assertArrayEquals(Files.readAllBytes(image.toPath()), Files.readAllBytes(kept[0].toPath()));
		assertArrayEquals(Files.readAllBytes(video.toPath()), Files.readAllBytes(kept[1].toPath()));
		assertEquals("Your message has been successfully received. Thank-you very much for your co-operation.",
				ShadowToast.getTextOfLatestToast());
		assertEquals(MainActivity.class.getName(),
				shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aSecondTapOnSubmitSendsNothingMore() throws Exception {
		ResponseActivity screen = respond();
		int before = ReplyStub.lastReplyId();

		// This tap comes before any text is set, and submit taps again; exactly one new id (before
		// + 1) shows the second tap sent nothing more.
		screen.findViewById(R.id.submit).performClick(); // submit taps it once more
		submit(screen, "I have sandbags", "");

		assertEquals(before + 1, ReplyStub.lastReplyId());
	}

	@Test
	public void openedWithNoAppealIdTheTickedReplyIsStillSent() throws Exception {
		ResponseActivity screen = (ResponseActivity) AppHost.start(new Intent(main, ResponseActivity.class));
		int before = ReplyStub.lastReplyId();
		((CheckBox) screen.findViewById(R.id.anonymityCheck)).setChecked(true);

		submit(screen, "I have sandbags", "");

		assertEquals(before + 1, ReplyStub.lastReplyId());
	}

	@Test
	public void aReplyThatCannotReachTheServerSaysSo() throws Exception {
		ResponseActivity screen = respond();
		// Kills the server process and waits for it, so nothing listens on 80 or 443 while
		// submitting; the next test's start() brings it back.
		ReplyStub.stop();

		submit(screen, "I have sandbags", "");

		assertEquals("Your message could not be sent. Please try again.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void tickedCheckBoxKeepsTheReplyOnTheAppeal() throws Exception {
		ResponseActivity screen = respond();
		((CheckBox) screen.findViewById(R.id.anonymityCheck)).setChecked(true);

		submit(screen, "I have sandbags", "");

		AppealsActivity yourCall = AppHost.openTab(main, "Your Call");
		// The reply text is read back from the appeal's first child row in a freshly opened Your
		// Call tab.
		TextView response = AppHost.childRow(yourCall, R.id.expandableListView1, 0).findViewById(R.id.postRespond);
		assertEquals("I have sandbags", response.getText().toString());
	}
}
