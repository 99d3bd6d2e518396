/*
 * Covers the splash screen. With the network up it shows the frames the server sends, leaves 24
 * entries in SplashHelper, then finishes and opens news on the feed's first item. Backing out
 * through the exit dialog must keep news from opening afterwards. Both tests build the splash with
 * setup and rely on Wait to let the background loading run in real time.
 */
package com.prirono.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirono.android.AppTest;
import com.prirono.android.R;
import com.prirono.android.Wait;
import com.prirono.android.activity.news.NewsActivity;
import com.prirono.android.database.SplashHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class SplashActivityTest extends AppTest {

	@Test
	public void showsTheServedFramesThenNewsWithTheFeedsItems() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// The view splash24 is waited on as the last frame; once it has a drawable, the frame
		// loading is taken as done.
		ImageView last = splash.findViewById(R.id.splash24);
		Wait.until(() -> last.getDrawable() != null);
		// the served frames are 120x180, the bundled ones 240x360
		assertEquals(120, ((BitmapDrawable) last.getDrawable()).getBitmap().getWidth());
		// Twenty-four frames are expected in the helper's list.
		assertEquals(24, SplashHelper.getInstance(splash).getDataList().size());

		// The splash finishes itself when it hands over to news.
		Wait.until(splash::isFinishing);
		NewsActivity news = open(splash, NewsActivity.class);
		TextView page = news.findViewById(R.id.txtPageNum);
		// The news feed holds three items.
		Wait.until(() -> "1/3".contentEquals(page.getText()));
		assertEquals("Showroom opens", ((TextView) news.findViewById(R.id.txtTitle)).getText().toString());
		assertEquals("Our new showroom & gallery opens on Harbour Road.",
				((TextView) news.findViewById(R.id.txtDescriptions)).getText().toString());
	}

	@Test
	public void exitFromTheSplashOpensNoNewsAfterIt() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// A full key press, down then up, as a device sends it.
		splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// past the frames and the 4-second fallback
		long end = SystemClock.uptimeMillis() + 5000;
		// Wait moves the looper clock 20 ms per step, so anything the splash scheduled within the
		// next five seconds runs before this returns.
		Wait.until(() -> SystemClock.uptimeMillis() > end);
		// After the exit, the splash must not have started news or any other screen.
		assertNull(shadowOf(splash).getNextStartedActivity());
	}
}
