/*
 * Stand-in for the ShareSDK share service, not to be had here: initSDK is its start,
 * and the share menu (OnekeyShare) needs nothing more from it.
 */
package cn.sharesdk.framework;

import android.content.Context;
import android.util.Log;

public class ShareSDK {
	public static void initSDK(Context context) {
		Log.i("ShareSDK", "started for " + context.getPackageName());
	}
}
