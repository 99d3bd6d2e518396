package com.prirono.android.activity.favorite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;

import com.prirono.android.AppTest;
import com.prirono.android.R;
import com.prirono.android.Wait;
import com.prirono.android.activity.news.NewsActivity;
import com.prirono.android.database.FavoriteHelper;

import org.junit.Test;

public class FavoriteActivityTest extends AppTest {

	/** Opens the screen of the drawer row at position (Favourites 2, News 0) from `from`. */
	private static <T extends Activity> T drawer(Activity from, int position, Class<T> screen) {
		from.findViewById(R.id.root_menubar).performClick();
		ListView rows = from.findViewById(R.id.left_drawer);
		rows.performItemClick(rows.getChildAt(position), position, position);
		return open(from, screen);
	}

	@Test
	public void showsTheNoRecordTextThenTheLikedItemWhichUnlikeRemoves() {
		NewsActivity news = start();
		FavoriteActivity empty = drawer(news, 2, FavoriteActivity.class);
		assertEquals(View.VISIBLE, empty.findViewById(R.id.favorite_norecord).getVisibility());

		NewsActivity again = drawer(empty, 0, NewsActivity.class);
		Wait.until(() -> "1/3".equals(text(again, R.id.txtPageNum)));
		again.findViewById(R.id.btnMyFavourite).performClick();

		FavoriteActivity favourites = drawer(again, 2, FavoriteActivity.class);
		Wait.until(() -> "1/1".equals(text(favourites, R.id.txtPageNum)));
		assertEquals("Showroom opens", text(favourites, R.id.txtTitle));
		assertEquals(View.GONE, favourites.findViewById(R.id.favorite_norecord).getVisibility());
		favourites.findViewById(R.id.btnMyFavourite).performClick();
		assertTrue(FavoriteHelper.getInstance(favourites).getDataList().isEmpty());
		assertEquals(R.drawable.button_like_off,
				shadowOf(((ImageButton) favourites.findViewById(R.id.btnMyFavourite)).getDrawable())
						.getCreatedFromResId());
	}
}
