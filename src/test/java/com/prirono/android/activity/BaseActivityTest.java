/*
 * Exercises behaviour shared by every screen: the drawer menu and footer buttons open other
 * screens, and the back key asks before the app exits. Each test starts from the news screen or
 * the splash and acts on views. It then idles the main looper so posted work and dialog clicks
 * take effect before asserting. Confirming the exit dialog on one screen must finish every screen
 * opened so far, and destroying a screen must remove it from BaseActivity.activityList.
 */
package com.prirono.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.ListView;

import com.prirono.android.AppTest;
import com.prirono.android.R;
import com.prirono.android.Wait;
import com.prirono.android.activity.events.EventsActivity;
import com.prirono.android.activity.favorite.FavoriteActivity;
import com.prirono.android.activity.news.NewsActivity;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class BaseActivityTest extends AppTest {

	@Test
	public void drawerRowAndFooterButtonOpenTheirScreensAndExitFinishesAll() {
		NewsActivity news = start();
		news.findViewById(R.id.root_menubar).performClick();
		DrawerLayout drawer = news.findViewById(R.id.drawer_layout);
		// no frames are drawn here: each step of the wait does a frame's computeScroll of the slide
		Wait.until(() -> {
			drawer.computeScroll();
			return drawer.isDrawerOpen(Gravity.LEFT);
		});
		ListView rows = news.findViewById(R.id.left_drawer);
		// The drawer has eight rows; row 2 is the one expected to open the favourites screen.
		assertEquals(8, rows.getCount());
		// The position is passed as the row id as well.
		rows.performItemClick(rows.getChildAt(2), 2, 2);
		FavoriteActivity favourites = open(news, FavoriteActivity.class);

		news.findViewById(R.id.btnEvents).performClick();
		EventsActivity events = open(news, EventsActivity.class);

		// The key goes straight to onKeyDown, so the key-down half alone brings up the exit dialog
		// here.
		events.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idles so that the finishing queued by the positive button runs before the screens are
		// checked.
		shadowOf(Looper.getMainLooper()).idle();
		// The key reached only the events screen, yet news and favourites must be finishing too.
		assertTrue(news.isFinishing() && favourites.isFinishing() && events.isFinishing());
	}

	@Test
	public void backAsksBeforeExitAndCancelKeepsTheScreen() {
		NewsActivity news = start();
		pressBack(news);
		AlertDialog exit = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("Exit the app?", shadowOf(exit).getMessage().toString());
		assertFalse(news.isFinishing());
		// The negative button dismisses the dialog, and the looper is idled so any work it posts
		// has run before the check.
		exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(news.isFinishing());

		pressBack(news);
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(news.isFinishing());
	}

	@Test
	public void aClosedScreenLeavesTheScreensTheExitFinishes() {
		// setup takes the splash through create, start, resume and visible in one call.
		ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
		// The splash finishes itself once it hands over to news, and Wait keeps the looper and the
		// app's threads running until then.
		Wait.until(splash.get()::isFinishing);
		NewsActivity news = open(splash.get(), NewsActivity.class);
		// Destroying the splash must drop it from the shared list, leaving news as its only entry.
		splash.pause().stop().destroy();
		assertEquals(Arrays.asList(news), BaseActivity.activityList);
	}

	/** Back as the device sends it: the key goes down, then up. */
	private static void pressBack(Activity screen) {
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// Idles so that the dialog raised by the key is shown before the caller looks for it.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
