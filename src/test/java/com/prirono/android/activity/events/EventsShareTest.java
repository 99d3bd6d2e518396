/*
 * Opens events from the news footer and waits for the first of two items. It then shares through
 * the first share choice and checks that the dialog message is the item's title and link,
 * separated by a line break.
 */
package com.prirono.android.activity.events;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.prirono.android.AppTest;
import com.prirono.android.R;
import com.prirono.android.Wait;
import com.prirono.android.activity.news.NewsActivity;
import com.prirono.android.activity.news.NewsShareTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class EventsShareTest extends AppTest {

	@Test
	public void facebookShowsTheEventsTitleAndLink() {
		NewsActivity news = start();
		news.findViewById(R.id.btnEvents).performClick();
		EventsActivity events = open(news, EventsActivity.class);
		Wait.until(() -> "1/2".contentEquals(((TextView) events.findViewById(R.id.txtPageNum)).getText()));
		// Choice 0 is the first entry of the share list.
		NewsShareTest.share(events, 0);
		assertEquals("Home fair\nhttp://company.example/events/1",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
