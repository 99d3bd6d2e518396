/*
 * Broadcasts the same push intent twice through the application. It checks that each delivery
 * writes one log line under the tag "Push", and that the first line names the intent's action. It
 * uses the plain Robolectric runner.
 */
package com.prirono.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class IntentReceiverTest {

	@Test
	public void logsEachPushItReceives() {
		Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory("com.prirono.android")
				.putExtra("message", "Winter sale");
		RuntimeEnvironment.getApplication().sendBroadcast(push);
		RuntimeEnvironment.getApplication().sendBroadcast(push);
		// Broadcasts are delivered on the main looper, so the log is read only after idling it.
		ShadowLooper.idleMainLooper();

		// Two sends must give two log lines.
		assertEquals(2, ShadowLog.getLogsForTag("Push").size());
		assertTrue(ShadowLog.getLogsForTag("Push").get(0).msg.contains("com.google.android.c2dm.intent.RECEIVE"));
	}
}
