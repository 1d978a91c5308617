/*
 * Walks the whole app under Robolectric for a look, without assertions. It creates MainActivity,
 * opens each tab's activity from that tab's stored intent, then clicks the settings item and
 * starts the activity that the click asked for. For each screen, show prints every visible
 * non-empty text in tree order and draws the decor view into a PNG under target/.
 */
package com.elvaro.pushnotifications;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app under Robolectric, its host here (see README): MainActivity, each tab's screen and
 * the settings screen; prints each screen's visible texts and writes its picture to target/.
 * Not part of the test run: mvn -B test -Dtest=AppLauncher
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

	@Test
	public void start() throws Exception {
		MainActivity main = AppHost.start();
		show("main", main);
		for (String tab : new String[] { "Your Call", "Your Patch", "Your Journeys" }) {
			show(tab, AppHost.openTab(main, tab));
		}
		shadowOf(main).clickMenuItem(R.id.menu_settings);
		show("settings", AppHost.start(shadowOf(main).getNextStartedActivity()));
	}

	private static void show(String name, Activity activity) throws Exception {
		// Idling runs the queued main-thread work first, so the texts and the picture reflect the
		// settled screen.
		shadowOf(Looper.getMainLooper()).idle();
		View decor = activity.getWindow().getDecorView();
		System.out.println("== " + name + " (" + activity.getClass().getSimpleName() + ")");
		printTexts(decor);
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		// Spaces become dashes: the tab Your Call gives target/screen-Your-Call.png.
		File file = new File("target", "screen-" + name.replace(' ', '-') + ".png");
		try (OutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("   picture: " + file);
	}

	private static void printTexts(View view) {
		// A hidden view's whole subtree is skipped, since a parent that is not visible hides its
		// children too.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("   " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				printTexts(group.getChildAt(i));
			}
		}
	}
}
