/*
 * Likes the first news item, opens favourites through drawer row 2 and shares the single liked
 * item through the first share choice. The dialog message must be its title and link separated by
 * a line break. It uses the same share helper as the news share test.
 */
package com.prirono.android.activity.favorite;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import com.prirono.android.AppTest;
import com.prirono.android.R;
import com.prirono.android.Wait;
import com.prirono.android.activity.news.NewsActivity;
import com.prirono.android.activity.news.NewsShareTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class FavoriteShareTest extends AppTest {

	@Test
	public void facebookShowsTheLikedItemsTitleAndLink() {
		NewsActivity news = start();
		// The feed must have loaded before the like, or there would be no item to like.
		Wait.until(() -> "1/3".contentEquals(((TextView) news.findViewById(R.id.txtPageNum)).getText()));
		news.findViewById(R.id.btnMyFavourite).performClick();
		news.findViewById(R.id.root_menubar).performClick();
		ListView rows = news.findViewById(R.id.left_drawer);
		rows.performItemClick(rows.getChildAt(2), 2, 2);
		FavoriteActivity favourites = open(news, FavoriteActivity.class);
		// One liked item gives the page text 1/1.
		Wait.until(() -> "1/1".contentEquals(((TextView) favourites.findViewById(R.id.txtPageNum)).getText()));
		NewsShareTest.share(favourites, 0);
		assertEquals("Showroom opens\nhttp://company.example/news/1",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
