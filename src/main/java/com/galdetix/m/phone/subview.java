/*
 * Shows a news page: the URL passed in the actionurl intent extra is loaded into a
 * JavaScript-enabled WebView.
 */
package com.galdetix.m.phone;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

// 新闻页：在子页面的webview里打开主页面传来的actionurl
public class subview extends Activity {
	WebView subwv;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.subview);

		subwv = (WebView) findViewById(R.id.subwv);
		subwv.getSettings().setJavaScriptEnabled(true);
		// Without a WebViewClient, followed links would leave for an outside browser instead of
		// staying in subwv.
		subwv.setWebViewClient(new WebViewClient());
		subwv.loadUrl(getIntent().getStringExtra("actionurl"));
	}
}
