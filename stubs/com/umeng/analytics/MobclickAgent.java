/*
 * Stand-in for the Umeng analytics SDK, whose service is not to be had here:
 * it logs the start and the end of each page session.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
	private static final String TAG = "MobclickAgent";

	public static void onResume(Context context) {
		Log.i(TAG, "session start " + context.getClass().getName());
	}

	public static void onPause(Context context) {
		Log.i(TAG, "session end " + context.getClass().getName());
	}
}
