/*
 * Checks how the app handles push broadcasts under Robolectric. A first start of main is expected
 * to finish at once, and the registration that JPushInterface.init posts is expected to start main
 * again with the new id. Message and notification broadcasts are checked by capturing standard
 * output. An opened notification must start main with its JSON.
 */
package com.galdetix.m.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;

@RunWith(RobolectricTestRunner.class)
public class MyReceiverTest {
	Application app = RuntimeEnvironment.getApplication();

	/**
	 * Tags the intent with the package name as its category, as init's registration broadcast is
	 * tagged, then idles so the receiver has run before the caller asserts.
	 */
	void broadcast(String action, String extra, String value) {
		app.sendBroadcast(new Intent(action).addCategory(app.getPackageName()).putExtra(extra, value));
		mainTest.idle();
	}

	@Test
	public void firstStartFinishesUntilRegistrationStartsMain() {
		// This test has no @Before that registers, so the jpush preferences hold no id yet when
		// main starts.
		main first = mainTest.start(new Intent());
		assertTrue(first.isFinishing());
		// Idling runs the registration that init posted to the main looper, and its broadcast is
		// what must start main again.
		mainTest.idle();
		Intent again = shadowOf(app).getNextStartedActivity();
		assertEquals(main.class.getName(), again.getComponent().getClassName());
		// RegId must equal the id that init just stored.
		assertEquals(JPushInterface.getRegistrationID(app), again.getStringExtra("RegId"));
	}

	@Test
	public void pushesArePrintedAndOpenedNotificationOpensMain() {
		// System.out is swapped for an autoflushing buffer so the receiver's prints can be
		// searched; finally restores it even if a broadcast throws.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			broadcast(JPushInterface.ACTION_MESSAGE_RECEIVED, JPushInterface.EXTRA_MESSAGE, "hello");
			broadcast(JPushInterface.ACTION_NOTIFICATION_RECEIVED, JPushInterface.EXTRA_EXTRA, "{}");
		} finally {
			System.setOut(out);
		}
		// The whole captured output is the failure message, so a miss shows what was actually
		// printed.
		assertTrue(printed.toString(), printed.toString().contains("jpush_Received_MESSAGE：hello"));
		assertTrue(printed.toString(), printed.toString().contains("jpush_Received_NOTIFICATION"));

		// The JSON must reach main unchanged under NNum; notificationOpensItsNews in mainTest
		// checks how main turns it into a URL.
		broadcast(JPushInterface.ACTION_NOTIFICATION_OPENED, JPushInterface.EXTRA_EXTRA, "{\"Num\":\"123\"}");
		Intent opened = shadowOf(app).getNextStartedActivity();
		assertEquals(main.class.getName(), opened.getComponent().getClassName());
		assertEquals("{\"Num\":\"123\"}", opened.getStringExtra("NNum"));
	}
}
