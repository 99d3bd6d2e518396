/*
 * Stand-in for the Google Maps v1 add-on (not served; a map renderer that is not rebuilt here):
 * the activity base a map screen extends. See README.md.
 */
package com.google.android.maps;

import android.app.Activity;

public abstract class MapActivity extends Activity {

	protected abstract boolean isRouteDisplayed();
}
