package com.galdetix.m.phone;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The app's start under Robolectric, its Android host here; not a test, it asserts nothing.
 * It opens main as the launcher does, and again each time the app starts main.
 * Run: mvn -B -q test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
	@Test
	public void start() {
		Application app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		while (intent != null) {
			System.out.println("start: " + intent);
			main activity = mainTest.start(intent);
			mainTest.idle();
			System.out.println("title: " + activity.getTitle());
			if (activity.wv != null)
				System.out.println("loaded: " + shadowOf(activity.wv).getLastLoadedUrl());
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			if (dialog != null)
				System.out.println("dialog: " + shadowOf(dialog).getTitle() + " " + shadowOf(dialog).getMessage());
			System.out.println(activity.isFinishing() ? "main finished" : "main running");
			intent = shadowOf(app).getNextStartedActivity();
			if (intent != null && !main.class.getName().equals(intent.getComponent().getClassName()))
				intent = null;
		}
	}
}
