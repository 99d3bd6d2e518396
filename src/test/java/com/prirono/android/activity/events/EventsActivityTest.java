/*
 * Tests the events screen reached through the news footer: paging and liking items, a refresh that
 * gets an empty feed, and like and share while offline with nothing read before. eventsOpened
 * builds a fresh news screen and taps its events button each time. Likes are read back from
 * FavoriteHelper's list, and each test likes at most one item.
 */
package com.prirono.android.activity.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Gallery;
import android.widget.TextView;

import com.prirono.android.AppTest;
import com.prirono.android.R;
import com.prirono.android.Wait;
import com.prirono.android.activity.news.NewsActivity;
import com.prirono.android.activity.news.NewsActivityTest;
import com.prirono.android.database.FavoriteHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class EventsActivityTest extends AppTest {

	private EventsActivity eventsOpened() {
		NewsActivity news = start();
		news.findViewById(R.id.btnEvents).performClick();
		return open(news, EventsActivity.class);
	}

	@Test
	public void footerOpensTheEventsFeedWhoseItemsPageAndLike() {
		EventsActivity events = eventsOpened();
		TextView page = events.findViewById(R.id.txtPageNum);
		// The events feed holds two items, and the first is shown first.
		Wait.until(() -> "1/2".contentEquals(page.getText()));
		assertEquals("Home fair", ((TextView) events.findViewById(R.id.txtTitle)).getText().toString());

		((Gallery) events.findViewById(R.id.eventsGallery)).setSelection(1);
		Wait.until(() -> "2/2".contentEquals(page.getText()));
		events.findViewById(R.id.btnMyFavourite).performClick();
		// Liking stores the shown item's title and picture URL.
		assertEquals("Cabinet workshop", FavoriteHelper.getInstance(events).getDataList().get(0).getTitle());
		assertEquals("http://www.vendor.example/mobile/iphone/eventsv2/event2.png",
				FavoriteHelper.getInstance(events).getDataList().get(0).getPicUrl());
	}

	@Test
	public void aRefreshServedAnEmptyFeedKeepsTheItemShownLikeable() throws Exception {
		EventsActivity events = eventsOpened();
		TextView page = events.findViewById(R.id.txtPageNum);
		Wait.until(() -> "1/2".contentEquals(page.getText()));
		// The refresh button sits beside the page number in the same parent, and it is passed with
		// the events feed's path.
		NewsActivityTest.refreshServedAnEmptyFeed(((View) page.getParent()).findViewById(R.id.btnRefreshContent),
				"company.example/mobile/iphone/eventsv2/events.xml");
		events.findViewById(R.id.btnMyFavourite).performClick();
		// After the empty refresh the screen still likes the item it showed, the first one.
		assertEquals("Home fair", FavoriteHelper.getInstance(events).getDataList().get(0).getTitle());
	}

	@Test
	public void offlineWithNothingReadBeforeLikeAndShareDoNothing() {
		// Going offline before the screen opens leaves it with no items.
		goOffline();
		EventsActivity events = eventsOpened();
		events.findViewById(R.id.btnMyFavourite).performClick();
		events.findViewById(R.id.btnShare).performClick();
		assertTrue(FavoriteHelper.getInstance(events).getDataList().isEmpty());
		// Share shows no dialog when there is nothing to share.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
