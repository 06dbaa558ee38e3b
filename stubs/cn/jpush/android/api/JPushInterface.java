/*
 * Stand-in for the JPush push SDK, whose push server is not to be had here.
 * init registers as the push service does, in the background: it makes a random
 * registration id once, keeps it, and broadcasts it to this app. Push messages reach
 * the app's receiver as broadcasts with the actions below; the rest only logs.
 */
package cn.jpush.android.api;

import java.util.UUID;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class JPushInterface {
	public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION_ID";
	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

	private static final String TAG = "JPushInterface";
	private static final String REGID = "registration_id";

	public static void setDebugMode(boolean debug) {
		Log.d(TAG, "debug mode " + debug);
	}

	public static void init(Context context) {
		final Context app = context.getApplicationContext();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (getRegistrationID(app).length() > 0)
					return;
				String RegId = UUID.randomUUID().toString().replace("-", "");
				prefs(app).edit().putString(REGID, RegId).commit();
				app.sendBroadcast(new Intent(ACTION_REGISTRATION_ID)
						.addCategory(app.getPackageName())
						.setPackage(app.getPackageName())
						.putExtra(EXTRA_REGISTRATION_ID, RegId));
			}
		});
	}

	public static String getRegistrationID(Context context) {
		return prefs(context).getString(REGID, "");
	}

	public static void onResume(Context context) {
		Log.d(TAG, "onResume " + context.getClass().getName());
	}

	public static void onPause(Context context) {
		Log.d(TAG, "onPause " + context.getClass().getName());
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("jpush", Context.MODE_PRIVATE);
	}
}
