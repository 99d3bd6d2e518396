package com.prirono.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.prirono.android.activity.BaseActivity;
import com.prirono.android.activity.SplashActivity;
import com.prirono.android.activity.news.NewsActivity;
import com.prirono.android.database.FavoriteHelper;
import com.prirono.android.database.ImageCacheHelper;
import com.prirono.android.database.SplashHelper;
import com.prirono.android.database.StringCacheHelper;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Base of the tests that use the app as a person would: it starts from SplashActivity against the
 * stub server and follows each screen the app opens. Robolectric gives each test a new data
 * folder, so the app's static state (the database helpers' instances, BaseActivity's pages) is
 * cleared first.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	@Before
	public void clearAppState() throws Exception {
		for (Class<?> helper : new Class<?>[] { FavoriteHelper.class, ImageCacheHelper.class,
				SplashHelper.class, StringCacheHelper.class }) {
			Field instance = helper.getDeclaredField("helper");
			instance.setAccessible(true);
			instance.set(null, null);
		}
		BaseActivity.activityList.clear();
		BaseActivity.diaplayedPage = 0;
		BaseActivity.isOnline = true;
	}

	/** Starts the app from its launcher activity and returns the News screen it opens. */
	protected NewsActivity start() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Wait.until(splash::isFinishing);
		return open(splash, NewsActivity.class);
	}

	/** Goes offline, as a person switching off the network does. */
	protected static void goOffline() {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivity).setActiveNetworkInfo(null);
	}

	/** The text a screen's TextView shows. */
	protected static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Opens the screen that `from` has just started, checking that it is the expected one. */
	protected static <T extends Activity> T open(Activity from, Class<T> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen started from " + from.getClass().getSimpleName(), intent);
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(expected, intent).setup().get();
	}
}
