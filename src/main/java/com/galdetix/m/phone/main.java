/*
 * Shows a site in a WebView and connects it to push, analytics and sharing libraries. onCreate
 * first checks connectivity. It then reads the push registration ID and an optional pushed article
 * number from the launching intent to build the start URL. init must run before any load, because
 * it looks up the WebView and attaches its settings and clients. The chrome client restores the
 * title, hides the image view and sets up sharing once progress passes 75 percent, and it sends
 * page file uploads through onActivityResult. Page JavaScript calls back into the activity through
 * the name androidObj to open the share sheet.
 */
package com.galdetix.m.phone;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.umeng.analytics.MobclickAgent;

public class main extends Activity {
	WebView wv;
	float DownX = 0, DownY = 0;
	long currentMS = 0;
	ImageView iv;
	int wv_height = 0;

	public static final int EXIT_ID = Menu.FIRST;
	static String distURL;


	/**
	 * Holds the page's pending upload callback. Each openFileChooser overload sets it, replacing
	 * any earlier one, and onActivityResult answers it and then clears it.
	 */
	private ValueCallback<Uri> mUploadMessage;
	private final static int FILECHOOSER_RESULTCODE = 1;
	final Activity MyActivity = this;
	public WebChromeClient mChromeClient = new WebChromeClient() {
		public void onProgressChanged(WebView view, int progress) {
			MyActivity.setTitle(" 正在加载..................");
			// WebView progress runs from 0 to 100, while the window progress bar runs from 0 to
			// 10000, hence the factor: 40 becomes 4000.
			MyActivity.setProgress(progress * 100);
			// Past 75 percent the page counts as loaded. This branch runs on every later callback
			// above 75, not just the first.
			if (progress > 75) {
				MyActivity.setTitle(R.string.app_name);

				iv.setVisibility(View.INVISIBLE);
				initshare();
			}
		}
		
		
		
		
		public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {    
			  // Location access is granted only when the origin's host equals this fixed host. The
			  // false flag tells WebView not to retain the decision, so each prompt is decided
			  // again.
			  callback.invoke(origin, "cq.people.com.cn".equals(Uri.parse(origin).getHost()), false);    
			  super.onGeolocationPermissionsShowPrompt(origin, callback);    
			}
		

		// Each overload stores the callback and opens a picker for openable content. The one- and
		// three-argument forms pick images, the two-argument form picks any type, and acceptType
		// and capture are ignored.
		public void openFileChooser(ValueCallback<Uri> uploadMsg) {
			mUploadMessage = uploadMsg;
			Intent i = new Intent(Intent.ACTION_GET_CONTENT);
			i.addCategory(Intent.CATEGORY_OPENABLE);

			i.setType("image/*");
			startActivityForResult(Intent.createChooser(i, "File Chooser"),
					FILECHOOSER_RESULTCODE);
		}

		public void openFileChooser(ValueCallback<Uri> uploadMsg,
				String acceptType) {
			mUploadMessage = uploadMsg;
			Intent i = new Intent(Intent.ACTION_GET_CONTENT);
			i.addCategory(Intent.CATEGORY_OPENABLE);
			i.setType("*/*");
			startActivityForResult(
					Intent.createChooser(i, "File Browser"),
					FILECHOOSER_RESULTCODE);
		}

		public void openFileChooser(ValueCallback<Uri> uploadMsg,
				String acceptType, String capture) {
			mUploadMessage = uploadMsg;
			Intent i = new Intent(Intent.ACTION_GET_CONTENT);
			i.addCategory(Intent.CATEGORY_OPENABLE);
			i.setType("image/*");
			startActivityForResult(Intent.createChooser(i, "File Chooser"),
					FILECHOOSER_RESULTCODE);
		}
	};

	/**
	 * Returns true only when a context is given and an active network exists and reports itself
	 * available; with no active network it returns false.
	 */
	private boolean isNetworkConnected(Context context) {
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager
					.getActiveNetworkInfo();
			if (mNetworkInfo != null) {
				return mNetworkInfo.isAvailable();
			}
		}
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		// The page receives the picked URI, or null when the user cancels or no data returns, so a
		// pending upload is answered either way. Clearing the field lets the next chooser start
		// fresh.
		if (requestCode == FILECHOOSER_RESULTCODE) {
			if (null == mUploadMessage)
				return;
			Uri result = null;
			if (intent != null && resultCode == RESULT_OK) {
				result = intent.getData();
			}
			mUploadMessage.onReceiveValue(result);
			mUploadMessage = null;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 极光推送
		JPushInterface.setDebugMode(true);
		// Push setup runs before the network check, so it happens on both branches.
		JPushInterface.init(this);
		// 极光推送 end

		setContentView(R.layout.main);
		// On this path the WebView is never initialised or loaded. Both dialog buttons finish the
		// activity, one after opening Wi-Fi settings.
		if (!isNetworkConnected(MyActivity)) {
			// 不存在可用的网络
			new AlertDialog.Builder(MyActivity)
					.setTitle("友情提示：")
					.setMessage("当前没有活动的网络连接？")
					.setNegativeButton("打开网络设置",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialoginterface,
										int i) {
									startActivity(new Intent(
											Settings.ACTION_WIFI_SETTINGS));
									finish();
								}

								
							})
				
					.setPositiveButton("退出",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialoginterface,
										int i) {
									finish();
								}
							}).show();
			// The image view is made visible here because no chrome client is attached on this
			// path to hide it.
			iv = (ImageView) findViewById(R.id.iv);
			iv.setVisibility(View.VISIBLE);
			wv = (WebView) findViewById(R.id.wv);
		} else {
			// 可用的网络
			// 极光推送
			Intent intent = getIntent();
			String RegId = JPushInterface
					.getRegistrationID(getApplicationContext());
			// A missing or empty registration ID finishes the activity; MyReceiver starts it again
			// when a registration ID is broadcast.
			if (RegId == null || RegId.length() < 1) {
				finish();
			}
			// Quotes, braces, colons and the letters N, u and m are stripped, so a payload of
			// {"Num":"123"} leaves 123 as the article number.
			String NNum = intent.getStringExtra("NNum");
			if (NNum != null)
				NNum = NNum.replace("\"", "").replace("{", "").replace("}", "")
						.replace("N", "").replace("u", "").replace("m", "")
						.replace(":", "");
			// 极光推送结束

			getWindow().setFeatureInt(Window.FEATURE_PROGRESS,
					Window.PROGRESS_VISIBILITY_ON);

			iv = (ImageView) findViewById(R.id.iv);
			init();

			// Without a push, the home page loads. With one, the news page for that number opens
			// directly. Both URLs carry the registration ID and a fixed version.
			if (NNum == null)
				wv.loadUrl("http://cq.people.com.cn/m/phone/?regid=" + RegId
						+ "&androidapp=1&version=210");
			else {
				wv.loadUrl("http://cq.people.com.cn/m/phone/news.cqr300?regid="
						+ RegId + "&androidapp=1&version=210&push=1&Num="
						+ NNum);
			}
		}

	}

	/**
	 * Configures the WebView and assigns wv, so it must run before loadUrl.
	 */
	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	public void init() {
		wv = (WebView) findViewById(R.id.wv);

		WebSettings wv_webSettings = wv.getSettings();
		wv_webSettings.setJavaScriptEnabled(true);
		// The bridge is added only on API 17 and later. There, only methods marked
		// @JavascriptInterface, such as fun1FromAndroid, are visible to the page.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			wv.addJavascriptInterface(this, "androidObj");
		}
		wv_webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		wv_webSettings.setDomStorageEnabled(true);
		wv_webSettings.setAppCacheEnabled(true);
		String wv_appCacheDir = getApplicationContext().getDir("cache",
				Context.MODE_PRIVATE).getPath();
		wv_webSettings.setAppCachePath(wv_appCacheDir);
		wv_webSettings.setAllowFileAccess(true);

		wv_webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

		wv_webSettings.setAllowFileAccess(true); 
		wv.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		wv.setWebViewClient(new WebViewClient() {
			// 音视频、安装包等交给外部应用打开，新闻页在子页面中打开，其余在当前webview里加载
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				boolean ret = true;
				// Media files, packages and upload links are handed to an external app through
				// ACTION_VIEW. A match must start after index 1 to count.
				if (url.indexOf(".mp4") > 1 || url.indexOf(".mp3") > 1
						|| url.indexOf(".m4a") > 1 || url.indexOf(".apk") > 1
						|| url.indexOf("upfile_m") > 1) {

					view.stopLoading();
					Intent intent = new Intent("android.intent.action.VIEW",
							Uri.parse(url));
					startActivity(intent);
				} else if (url.indexOf("/news.cqr300") > 1) {
					view.stopLoading();
					Intent i = new Intent(main.this, subview.class);
					i.putExtra("actionurl", url);
					startActivity(i);
					ret = true;
				} else
					ret = super.shouldOverrideUrlLoading(view, url);

				return ret;
			}
		});
		
		wv.setWebChromeClient(mChromeClient);
		wv.setInitialScale(100);
	}

	/**
	 * Back steps through WebView history first and asks to exit only at its start. Returning true
	 * consumes the key so the system does not close the activity.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		if ((keyCode == KeyEvent.KEYCODE_BACK) && wv.canGoBack()) {
			wv.goBack();
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {

			ConfirmExit();
		} else
			ret = super.onKeyDown(keyCode, event);
		return ret;
	}

	/**
	 * Only "是" finishes the activity; the "否" listener is empty, so that button just closes the
	 * dialog.
	 */
	public void ConfirmExit()// 退出确认
	{
		AlertDialog.Builder ad = new AlertDialog.Builder(this);
		ad.setTitle("确认：");
		ad.setMessage("退出 人民网重庆?");
		ad.setPositiveButton("是", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int i) {
				finish();
			}
		});
		ad.setNegativeButton("否", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int i) {

			}
		});
		ad.show();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The item ID EXIT_ID (Menu.FIRST) is what onOptionsItemSelected matches.
		menu.add(0, EXIT_ID, 0, "退出   人民网重庆");
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem aitem) {
		super.onOptionsItemSelected(aitem);
		switch (aitem.getItemId()) {
		// 退出
		case EXIT_ID: {
			ConfirmExit();
			break;
		}
		}
		// Every selection is reported as handled, whichever item was chosen.
		return true;
	}

	// 友盟统计
	@Override
	public void onResume() {
		super.onResume();
		// Each analytics and push resume call here is matched by a pause call in onPause.
		MobclickAgent.onResume(this);
		// 极光推送
		JPushInterface.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// 极光推送
		JPushInterface.onPause(this);
	}

	// 友盟统计 end

	// 一键分享
	@SuppressLint("SdCardPath")
	private void initshare() {
		// Sets up the share SDK that showShare uses; the chrome client calls this once progress
		// passes 75.
		ShareSDK.initSDK(this);

	}

	/**
	 * actionurl serves as the title link, URL and site URL. actiontext serves as the notification
	 * text and title, and is joined to the URL with " : " for the body and comment.
	 */
	private void showShare(String actionurl, String actiontext, String picurl) {
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();

		// 分享时Notification的图标和文字
		oks.setNotification(R.drawable.ic_launcher, actiontext);

		// 标题和标题链接
		oks.setTitle(actiontext);
		oks.setTitleUrl(actionurl);

		oks.setText(actiontext + " : " + actionurl);

		// 图片
		if (picurl.length() > 1)
			oks.setImageUrl(picurl);
		
		oks.setUrl(actionurl);
		oks.setComment(actiontext + " : " + actionurl);

		

		oks.setSite("人民网重庆");
		oks.setSiteUrl(actionurl);
		oks.show(this);

	}

	/**
	 * Page scripts reach this as androidObj.fun1FromAndroid(url, title, picUrl), a name registered
	 * in init; it forwards straight to showShare.
	 */
	@JavascriptInterface
	public void fun1FromAndroid(String Furl, String Title, String Purl) {
		this.showShare(Furl, Title, Purl);
	}

	
}
