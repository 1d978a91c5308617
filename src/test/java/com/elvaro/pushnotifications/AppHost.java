package com.elvaro.pushnotifications;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Robolectric's TabHost keeps each tab's content intent but starts no activity: as the host, this
 * starts MainActivity and the activity that a tab names.
 */
final class AppHost {

	private AppHost() {
	}

	static MainActivity start() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	static Intent tabIntent(MainActivity main, String tag) {
		return shadowOf(shadowOf(main.getTabHost()).getSpecByTag(tag)).getContentAsIntent();
	}

	@SuppressWarnings("unchecked")
	static <T extends Activity> T openTab(MainActivity main, String tag) {
		return (T) start(tabIntent(main, tag));
	}

	/** Starts the activity that an intent the app sent names, with that intent. */
	static Activity start(Intent intent) {
		try {
			Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class);
			return Robolectric.buildActivity(cls, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Types into the latest dialog's text field, as the user would. */
	static void typeInDialog(String text) {
		((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText(text);
	}

	/** Presses a button (AlertDialog.BUTTON_POSITIVE, ...) of the latest dialog. */
	static void press(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static AlertDialog latestDialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** The child row that a screen's list shows under group 'position', with its listeners. */
	static View childRow(Activity screen, int listId, int position) {
		ExpandableListView list = screen.findViewById(listId);
		return list.getExpandableListAdapter().getChildView(position, 0, true, null, list);
	}

	static YcAppeal appeal(int id, String title, String link) {
		YcAppeal appeal = new YcAppeal();
		appeal.setAttribute("id", String.valueOf(id));
		appeal.setAttribute("title", title);
		appeal.setAttribute("body", title + " needs help");
		appeal.setAttribute("externalLink", link);
		appeal.setAttribute("publishedDate", "05-Mar-2014-13-45-30");
		return appeal;
	}
}
