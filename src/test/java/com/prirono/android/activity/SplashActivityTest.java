package com.prirono.android.activity;

import static org.junit.Assert.assertEquals;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirono.android.AppTest;
import com.prirono.android.R;
import com.prirono.android.Wait;
import com.prirono.android.activity.news.NewsActivity;
import com.prirono.android.database.SplashHelper;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SplashActivityTest extends AppTest {

	@Test
	public void showsTheServedFramesThenNewsWithTheFeedsItems() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		ImageView last = splash.findViewById(R.id.splash24);
		Wait.until(() -> last.getDrawable() != null);
		// the served frames are 120x180, the bundled ones 240x360
		assertEquals(120, ((BitmapDrawable) last.getDrawable()).getBitmap().getWidth());
		assertEquals(24, SplashHelper.getInstance(splash).getDataList().size());

		Wait.until(splash::isFinishing);
		NewsActivity news = open(splash, NewsActivity.class);
		TextView page = news.findViewById(R.id.txtPageNum);
		Wait.until(() -> "1/3".contentEquals(page.getText()));
		assertEquals("Showroom opens", ((TextView) news.findViewById(R.id.txtTitle)).getText().toString());
		assertEquals("Our new showroom & gallery opens on Harbour Road.",
				((TextView) news.findViewById(R.id.txtDescriptions)).getText().toString());
	}
}
