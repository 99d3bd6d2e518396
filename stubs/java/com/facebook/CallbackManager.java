/*
 * Stand-in for the Facebook SDK's CallbackManager (a sign-in service that is not rebuilt here).
 * No Facebook activity ever returns a result here, so no result is handled. See README.md.
 */
package com.facebook;

import android.content.Intent;

public interface CallbackManager {

	boolean onActivityResult(int requestCode, int resultCode, Intent data);

	class Factory {
		public static CallbackManager create() {
			return new CallbackManager() {
				@Override
				public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
					return false;
				}
			};
		}
	}
}
