/*
 * Starts subview with an actionurl extra and checks that its WebView loaded exactly that URL with
 * JavaScript enabled.
 */
package com.galdetix.m.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class subviewTest {
	@Test
	public void showsActionUrl() {
		String url = "http://cq.people.com.cn/m/phone/news.cqr300?Num=7";
		// setup runs onCreate, where the extra is read and loaded, before the assertions run.
		subview activity = Robolectric.buildActivity(subview.class,
				new Intent().putExtra("actionurl", url)).setup().get();
		assertEquals(url, shadowOf(activity.subwv).getLastLoadedUrl());
		assertTrue(activity.subwv.getSettings().getJavaScriptEnabled());
	}
}
