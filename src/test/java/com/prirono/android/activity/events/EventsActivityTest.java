package com.prirono.android.activity.events;

import static org.junit.Assert.assertEquals;

import android.widget.Gallery;
import android.widget.TextView;

import com.prirono.android.AppTest;
import com.prirono.android.R;
import com.prirono.android.Wait;
import com.prirono.android.activity.news.NewsActivity;
import com.prirono.android.database.FavoriteHelper;

import org.junit.Test;

public class EventsActivityTest extends AppTest {

	@Test
	public void footerOpensTheEventsFeedWhoseItemsPageAndLike() {
		NewsActivity news = start();
		news.findViewById(R.id.btnEvents).performClick();
		EventsActivity events = open(news, EventsActivity.class);
		TextView page = events.findViewById(R.id.txtPageNum);
		Wait.until(() -> "1/2".contentEquals(page.getText()));
		assertEquals("Home fair", ((TextView) events.findViewById(R.id.txtTitle)).getText().toString());

		((Gallery) events.findViewById(R.id.eventsGallery)).setSelection(1);
		Wait.until(() -> "2/2".contentEquals(page.getText()));
		events.findViewById(R.id.btnMyFavourite).performClick();
		assertEquals("Cabinet workshop", FavoriteHelper.getInstance(events).getDataList().get(0).getTitle());
		assertEquals("http://www.vendor.example/mobile/iphone/eventsv2/event2.png",
				FavoriteHelper.getInstance(events).getDataList().get(0).getPicUrl());
	}
}
