/*
 * Drives main under Robolectric and checks how it behaves: the start URL built from the push
 * registration id, the no-network dialog, link routing, the progress title and splash, the
 * geolocation and file chooser callbacks, back and menu exit, sharing, and the lifecycle calls to
 * analytics and push. Before each test, register creates a registration id. Tests then start main
 * with start, run queued work with idle and press dialog buttons with click. The static helpers
 * are also used by Launcher and MyReceiverTest.
 */
package com.galdetix.m.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import cn.jpush.android.api.JPushInterface;

@RunWith(RobolectricTestRunner.class)
public class mainTest {
	/**
	 * Base of every URL main is expected to load; tests append a path and main's query parameters.
	 */
	static final String HOME = "http://cq.people.com.cn/m/phone/";
	Application app = RuntimeEnvironment.getApplication();
	/**
	 * The id stored by init, expected as the regid query value.
	 */
	String RegId;

	/**
	 * init only posts its work, so idle must run before getRegistrationID or the id would still be
	 * empty. Clearing started activities drops the main restart that the registration broadcast
	 * triggers, so nextStarted in a test sees only that test's intents.
	 */
	@Before
	public void register() {
		JPushInterface.init(app);
		idle();
		RegId = JPushInterface.getRegistrationID(app);
		shadowOf(app).clearNextStartedActivities();
	}

	/**
	 * Runs every task queued on the main looper, such as init's registration or a dialog button's
	 * handler.
	 */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * setup drives create, start, resume and visible, so main's onCreate and onResume have both
	 * run when it returns.
	 */
	static main start(Intent intent) {
		return Robolectric.buildActivity(main.class, intent).setup().get();
	}

	/**
	 * Removes and returns the oldest intent the activity started, or null when none is left, so
	 * each call consumes one intent.
	 */
	static Intent nextStarted(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	static WebChromeClient chrome(main activity) {
		return shadowOf(activity.wv).getWebChromeClient();
	}

	/**
	 * Presses a button on the most recent dialog and idles so its handler finishes; the dialog is
	 * returned so callers can read its message afterwards.
	 */
	static AlertDialog click(int button) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(button).performClick();
		idle();
		return dialog;
	}

	@Test
	public void startWithNetworkLoadsHomeWithRegistrationId() {
		main activity = start(new Intent());
		assertFalse(activity.isFinishing());
		// The query for a plain start with a network is regid, androidapp=1 and version=210, in
		// that order.
		assertEquals(HOME + "?regid=" + RegId + "&androidapp=1&version=210",
				shadowOf(activity.wv).getLastLoadedUrl());
		WebSettings settings = activity.wv.getSettings();
		assertTrue(settings.getJavaScriptEnabled());
		assertTrue(settings.getDomStorageEnabled());
		// The page reaches main's own methods, such as fun1FromAndroid, through the androidObj
		// JavaScript bridge.
		assertSame(activity, shadowOf(activity.wv).getJavascriptInterface("androidObj"));
	}

	@Test
	public void startWithoutNetworkAsksForSettingsOrExit() {
		// A null active network info removes connectivity before main is started.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		main activity = start(new Intent());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("友情提示：", shadowOf(dialog).getTitle());
		assertEquals("当前没有活动的网络连接？", shadowOf(dialog).getMessage());
		// The splash image stays visible behind the dialog.
		assertEquals(View.VISIBLE, activity.iv.getVisibility());
		// The negative button must open Wi-Fi settings and finish; the positive button must only
		// finish, starting nothing.
		click(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(Settings.ACTION_WIFI_SETTINGS, nextStarted(activity).getAction());
		assertTrue(activity.isFinishing());

		// Each button needs a fresh main, because the previous press finished it.
		activity = start(new Intent());
		click(DialogInterface.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
		assertNull(nextStarted(activity));

		activity = start(new Intent());
		// Cancelling the dialog leaves main running, so Back with no page history raises the exit
		// confirmation, and its positive button finishes main.
		ShadowAlertDialog.getLatestAlertDialog().cancel();
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("退出 人民网重庆?", shadowOf(click(DialogInterface.BUTTON_POSITIVE)).getMessage());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void notificationOpensItsNews() {
		// A notification's JSON under NNum, with Num 123, must load news.cqr300 with the usual
		// query plus push=1&Num=123.
		main activity = start(new Intent().putExtra("NNum", "{\"Num\":\"123\"}"));
		assertEquals(HOME + "news.cqr300?regid=" + RegId + "&androidapp=1&version=210&push=1&Num=123",
				shadowOf(activity.wv).getLastLoadedUrl());
	}

	@Test
	public void linksGoOutsideToNewsScreenOrInPlace() {
		main activity = start(new Intent());
		WebViewClient client = shadowOf(activity.wv).getWebViewClient();

		// A .mp4 link must be overridden and handed to an ACTION_VIEW intent for that URL.
		assertTrue(client.shouldOverrideUrlLoading(activity.wv, HOME + "a/clip.mp4"));
		Intent view = nextStarted(activity);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.parse(HOME + "a/clip.mp4"), view.getData());

		// A news.cqr300 link must open subview with the URL as actionurl; the return value of this
		// call is not checked.
		client.shouldOverrideUrlLoading(activity.wv, HOME + "news.cqr300?Num=7");
		Intent news = nextStarted(activity);
		assertEquals(subview.class.getName(), news.getComponent().getClassName());
		assertEquals(HOME + "news.cqr300?Num=7", news.getStringExtra("actionurl"));

		// Any other page, such as list.html, must load in place: false is returned and no intent
		// is started.
		assertFalse(client.shouldOverrideUrlLoading(activity.wv, HOME + "list.html"));
		assertNull(nextStarted(activity));
	}

	@Test
	public void progressShowsLoadingThenAppNameAndHidesSplash() {
		main activity = start(new Intent());
		// At 50 the title shows the loading text and the splash stays visible; at 76 the app name
		// is back and the splash is hidden, so the switch happens above 50 and no later than 76.
		chrome(activity).onProgressChanged(activity.wv, 50);
		assertEquals(" 正在加载..................", activity.getTitle());
		assertEquals(View.VISIBLE, activity.iv.getVisibility());
		chrome(activity).onProgressChanged(activity.wv, 76);
		assertEquals(app.getString(R.string.app_name), activity.getTitle());
		assertEquals(View.INVISIBLE, activity.iv.getVisibility());
	}

	@Test
	public void geolocationIsGrantedForTheSiteOnly() {
		main activity = start(new Intent());
		final List<Object> granted = new ArrayList<Object>();
		// Each origin's callback records origin, allow and retain. Only the site's own origin is
		// granted, and neither grant is retained.
		for (String site : new String[] { "http://cq.people.com.cn", "http://other.example" })
			chrome(activity).onGeolocationPermissionsShowPrompt(site, (origin, allow, retain) -> {
				granted.add(origin);
				granted.add(allow);
				granted.add(retain);
			});
		assertEquals(List.of("http://cq.people.com.cn", true, false, "http://other.example", false, false), granted);
	}

	@Test
	public void fileChooserReturnsPickedUriOrNull() throws Exception {
		main activity = start(new Intent());
		final List<Uri> picked = new ArrayList<Uri>();
		ValueCallback<Uri> page = picked::add;
		Uri image = Uri.parse("content://media/external/images/1");

		for (Intent data : new Intent[] { new Intent().setData(image), null }) {
			chrome(activity).getClass()
					.getMethod("openFileChooser", ValueCallback.class, String.class, String.class)
					.invoke(chrome(activity), page, "image/*", "");
			Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
			Intent target = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals(Intent.ACTION_GET_CONTENT, target.getAction());
			assertEquals("image/*", target.getType());
			shadowOf(activity).receiveResult(chooser,
					data == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, data);
		}
		// The page callback must get the picked Uri first and then null for the cancelled pick.
		assertEquals(Arrays.asList(image, null), picked);
	}

	@Test
	public void backGoesBackThenConfirmsExitAsTheMenuDoes() {
		main activity = start(new Intent());
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// With page history, Back must call goBack once and show no dialog. Without history it
		// asks to exit, and the negative button keeps main open.
		shadowOf(activity.wv).setCanGoBack(true);
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals(1, shadowOf(activity.wv).getGoBackInvocations());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		shadowOf(activity.wv).setCanGoBack(false);
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("退出 人民网重庆?", shadowOf(click(DialogInterface.BUTTON_NEGATIVE)).getMessage());
		assertFalse(activity.isFinishing());

		// reset clears the Back dialog so click presses the one that the Exit menu item opens.
		ShadowAlertDialog.reset();
		shadowOf(activity).clickMenuItem(main.EXIT_ID);
		assertEquals("退出 人民网重庆?", shadowOf(click(DialogInterface.BUTTON_POSITIVE)).getMessage());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void pageSharesTitleAndUrlWithOrWithoutPicture() {
		main activity = start(new Intent());
		String url = HOME + "news.cqr300?Num=7";
		// The loop runs once with a picture URL and once with an empty one. Both must give the
		// same chooser subject and the text in the form "title : url".
		for (String picUrl : new String[] { "http://cq.people.com.cn/p.jpg", "" }) {
			activity.fun1FromAndroid(url, "标题", picUrl);
			Intent chooser = nextStarted(activity);
			assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
			Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals("标题", send.getStringExtra(Intent.EXTRA_SUBJECT));
			assertEquals("标题 : " + url, send.getStringExtra(Intent.EXTRA_TEXT));
		}
	}

	@Test
	public void resumeAndPauseReachAnalyticsAndPush() {
		// Pausing after setup makes both the resume and the pause entries exist. containsAll
		// checks that all four lines appear, in any order.
		ActivityController<main> controller = Robolectric.buildActivity(main.class, new Intent()).setup();
		controller.pause();
		List<String> seen = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogs())
			if (item.tag.equals("MobclickAgent") || item.tag.equals("JPushInterface"))
				seen.add(item.tag + ": " + item.msg);
		String name = main.class.getName();
		assertTrue(seen.toString(), seen.containsAll(List.of("MobclickAgent: session start " + name,
				"JPushInterface: onResume " + name, "MobclickAgent: session end " + name,
				"JPushInterface: onPause " + name)));
	}
}
