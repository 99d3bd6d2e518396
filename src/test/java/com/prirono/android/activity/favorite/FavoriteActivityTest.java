/*
 * Tests the favourites screen. While nothing is liked it shows the no-record view. It lists an
 * item liked on the news or products screens, and unliking there empties the list and turns the
 * like button off. The drawer helper opens the menu bar, clicks a drawer row and returns the
 * screen that started, so tests move between screens as a user would.
 */
package com.prirono.android.activity.favorite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ListView;

import com.prirono.android.AppTest;
import com.prirono.android.R;
import com.prirono.android.Wait;
import com.prirono.android.activity.news.NewsActivity;
import com.prirono.android.activity.products.ProductsActivity;
import com.prirono.android.activity.products.ProductsCatalogActivity;
import com.prirono.android.database.FavoriteHelper;

import org.junit.Test;
import org.robolectric.Robolectric;

public class FavoriteActivityTest extends AppTest {

	/** Opens the screen of the drawer row at position (Favourites 2, News 0) from `from`. */
	private static <T extends Activity> T drawer(Activity from, int position, Class<T> screen) {
		from.findViewById(R.id.root_menubar).performClick();
		ListView rows = from.findViewById(R.id.left_drawer);
		// The position is passed as the row id as well.
		rows.performItemClick(rows.getChildAt(position), position, position);
		return open(from, screen);
	}

	@Test
	public void showsTheNoRecordTextThenTheLikedItemWhichUnlikeRemoves() {
		NewsActivity news = start();
		FavoriteActivity empty = drawer(news, 2, FavoriteActivity.class);
		// With nothing liked yet, the no-record view is shown.
		assertEquals(View.VISIBLE, empty.findViewById(R.id.favorite_norecord).getVisibility());

		NewsActivity again = drawer(empty, 0, NewsActivity.class);
		// Back on news, wait for its three items before liking the first.
		Wait.until(() -> "1/3".equals(text(again, R.id.txtPageNum)));
		again.findViewById(R.id.btnMyFavourite).performClick();

		FavoriteActivity favourites = drawer(again, 2, FavoriteActivity.class);
		// One liked item gives a single page, 1/1.
		Wait.until(() -> "1/1".equals(text(favourites, R.id.txtPageNum)));
		assertEquals("Showroom opens", text(favourites, R.id.txtTitle));
		// The no-record view hides once there is an item.
		assertEquals(View.GONE, favourites.findViewById(R.id.favorite_norecord).getVisibility());
		// On the favourites screen the same button unlikes the item shown.
		favourites.findViewById(R.id.btnMyFavourite).performClick();
		assertTrue(FavoriteHelper.getInstance(favourites).getDataList().isEmpty());
		// The shadow tells which resource the button's drawable came from; it must be the off
		// state.
		assertEquals(R.drawable.button_like_off,
				shadowOf(((ImageButton) favourites.findViewById(R.id.btnMyFavourite)).getDrawable())
						.getCreatedFromResId());
	}

	@Test
	public void aLikedProductWithoutSlideshowIsListed() {
		ProductsCatalogActivity catalog = Robolectric.buildActivity(ProductsCatalogActivity.class).setup().get();
		ListView catalogues = catalog.findViewById(R.id.cataloglist);
		// The catalog list holds two catalogues.
		Wait.until(() -> catalogues.getChildCount() == 2);
		catalogues.getChildAt(0).findViewById(R.id.img).performClick();
		ProductsActivity furniture = open(catalog, ProductsActivity.class);
		Wait.until(() -> "1/3".equals(text(furniture, R.id.txtPageNum)));
		((Gallery) furniture.findViewById(R.id.productsGallery)).setSelection(2);
		Wait.until(() -> "3/3".equals(text(furniture, R.id.txtPageNum)));
		furniture.findViewById(R.id.btnMyFavourite).performClick();

		FavoriteActivity favourites = drawer(furniture, 2, FavoriteActivity.class);
		Wait.until(() -> "1/1".equals(text(favourites, R.id.txtPageNum)));
		// The product liked from the products screen is listed even though it has no slideshow.
		assertEquals("Wall shelf", text(favourites, R.id.txtTitle));
	}
}
