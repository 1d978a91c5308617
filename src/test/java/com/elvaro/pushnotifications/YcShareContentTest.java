/*
 * Checks that YcShareContent maps package names to share codes, so that an unlisted package such
 * as org.example.smsapp gets the sms code. It also checks the send intent built for an appeal: the
 * subject puts a prefix before the title, and the text is the title plus "needs help", a blank
 * line and the appeal's link.
 */
package com.elvaro.pushnotifications;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class YcShareContentTest {

	@Test
	public void shareCodeByPackageAndShareIntentByItem() {
		assertEquals(YcShareContent.email, YcShareContent.getShareType("com.google.android.gm"));
		assertEquals(YcShareContent.email, YcShareContent.getShareType("com.android.email"));
		assertEquals(YcShareContent.mms, YcShareContent.getShareType("com.android.mms"));
		assertEquals(YcShareContent.sms, YcShareContent.getShareType("org.example.smsapp"));
		assertEquals(YcShareContent.facebook, YcShareContent.getShareType("com.facebook.katana"));
		assertEquals(YcShareContent.googleplus, YcShareContent.getShareType("com.google.android.apps.plus"));

		Intent intent = YcShareContent.getIntent(AppHost.appeal(901, "Lost dog", "http://news.example/dog"));
		assertEquals(Intent.ACTION_SEND, intent.getAction());
		assertEquals("YourCallApp - Lost dog", intent.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Lost dog needs help\n\nhttp://news.example/dog", intent.getStringExtra(Intent.EXTRA_TEXT));
	}
}
