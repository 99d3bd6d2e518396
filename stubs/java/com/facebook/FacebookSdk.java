/*
 * Stand-in for the Facebook SDK (a sign-in and share service that is not rebuilt here): only the
 * members the app calls, so that its share code runs. See README.md.
 */
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

	private static Context applicationContext;

	public static synchronized void sdkInitialize(Context context) {
		applicationContext = context;
	}
}
