/*
 * Stand-in for ShareSDK's OnekeyShare share menu, not to be had here. Its setters keep
 * their values; show opens Android's own share chooser with the title and the text.
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.content.Intent;

public class OnekeyShare {
	private boolean ssoWhenAuthorize = true;
	private int notificationIcon;
	private String notificationText, title, titleUrl, text, imageUrl, url, comment, site, siteUrl;

	public void disableSSOWhenAuthorize() {
		ssoWhenAuthorize = false;
	}

	public void setNotification(int icon, String text) {
		notificationIcon = icon;
		notificationText = text;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleUrl(String titleUrl) {
		this.titleUrl = titleUrl;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setSite(String site) {
		this.site = site;
	}

	public void setSiteUrl(String siteUrl) {
		this.siteUrl = siteUrl;
	}

	public void show(Context context) {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, title);
		send.putExtra(Intent.EXTRA_TEXT, text);
		context.startActivity(Intent.createChooser(send, title));
	}
}
