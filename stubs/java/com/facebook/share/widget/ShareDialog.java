/*
 * Stand-in for the Facebook SDK's ShareDialog (a sign-in and share service that is not rebuilt
 * here): instead of Facebook's own share screen it shows a plain dialog with the link content the
 * app hands it. See README.md.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.app.AlertDialog;

import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {

	private final Activity activity;

	public ShareDialog(Activity activity) {
		this.activity = activity;
	}

	public static boolean canShow(Class<?> contentType) {
		return ShareLinkContent.class.equals(contentType);
	}

	public void show(ShareLinkContent content) {
		new AlertDialog.Builder(activity)
				.setTitle("Facebook")
				.setMessage(content.getContentTitle() + "\n" + content.getContentUrl())
				.setPositiveButton(android.R.string.ok, null)
				.show();
	}
}
