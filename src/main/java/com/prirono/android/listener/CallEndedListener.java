/*
 * Waits for a phone call to end, then finishes the given activity and opens the given class with
 * the stored bundle as extras. A call counts only after CALL_STATE_OFFHOOK has been seen, so an
 * idle state reported before that is ignored. All four setters must be called first.
 */
package com.prirono.android.listener;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

public class CallEndedListener extends PhoneStateListener {

	private boolean called = false;

	private Activity mActivity;

	private TelephonyManager mTelMgr;

	private Bundle bundle;

	private Class<?> detail_class;

	public void setTelephonyManager(TelephonyManager telMgr) {
		mTelMgr = telMgr;
	}

	public void setActivity(Activity act) {
		mActivity = act;
	}

	public void setBundle(Bundle bundle) {
		this.bundle = bundle;
	}

	public void setClass(Class<?> class1) {
		this.detail_class = class1;
	}

	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
		if (called && state == TelephonyManager.CALL_STATE_IDLE) {
			called = false;
			// Unregistering after the first ended call makes the redirect happen only once.
			mTelMgr.listen(this, PhoneStateListener.LISTEN_NONE);

			try {
				// finish calling activity and then go to the detail activity
				mActivity.finish();
				Intent t = new Intent(mActivity, detail_class);
				t.putExtras(this.bundle);
				mActivity.startActivity(t);
			} catch (Exception e) {
				// Any failure while finishing or starting the activity is printed and swallowed.
				e.printStackTrace();
			}

		} else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
			called = true;
		}
	}
}
