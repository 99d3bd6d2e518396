/*
 * Robolectric tests of the products catalogue. Tapping a catalogue image opens a products gallery,
 * checked in the default locale and in French. A refresh that gets an empty feed keeps the product
 * likeable, and a catalogue tapped offline opens nothing to like or share. catalogueShown and
 * productsShown are the shared setup.
 */
package com.prirono.android.activity.products;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.TextView;

import com.prirono.android.AppTest;
import com.prirono.android.R;
import com.prirono.android.Wait;
import com.prirono.android.activity.news.NewsActivityTest;
import com.prirono.android.customview.AutoDownloadImageView;
import com.prirono.android.database.FavoriteHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

public class ProductsCatalogTest extends AppTest {

	private static ListView catalogueShown(ProductsCatalogActivity catalog) {
		ListView list = (ListView) catalog.findViewById(R.id.cataloglist);
		// The wait covers two rows and the second row's image, so the tap below hits a loaded row.
		Wait.until(() -> list.getChildCount() == 2
				&& ((AutoDownloadImageView) list.getChildAt(1).findViewById(R.id.img)).isLoaded());
		return list;
	}

	/** Opens the catalogue, taps its second row and waits for the first of its two products. */
	private static ProductsActivity productsShown() {
		ProductsCatalogActivity catalog = Robolectric.buildActivity(ProductsCatalogActivity.class).setup().get();
		// The tap goes to the row's image view, not the row itself.
		catalogueShown(catalog).getChildAt(1).findViewById(R.id.img).performClick();
		ProductsActivity products = open(catalog, ProductsActivity.class);
		Wait.until(() -> "1/2".contentEquals(((TextView) products.findViewById(R.id.txtPageNum)).getText()));
		return products;
	}

	@Test
	public void aCatalogueTapOpensItsProductsGallery() {
		Gallery gallery = (Gallery) productsShown().findViewById(R.id.productsGallery);
		assertEquals("Pendant lamp", ((TextView) gallery.getSelectedView().findViewById(R.id.txtTitle)).getText().toString());
	}

	@Test
	@Config(qualifiers = "fr-rFR")
	public void inFrenchACatalogueTapOpensItsProducts() {
		productsShown();
	}

	@Test
	public void aRefreshServedAnEmptyFeedKeepsTheProductShownLikeable() throws Exception {
		ProductsActivity products = productsShown();
		// The refresh button is looked up inside the counter's parent, the bar holding both.
		View bar = (View) products.findViewById(R.id.txtPageNum).getParent();
		// The products feed is served empty for one refresh, yet liking still stores "Pendant
		// lamp".
		NewsActivityTest.refreshServedAnEmptyFeed(bar.findViewById(R.id.btnRefreshContent),
				"products.example/mobile/iphone/productsv2/lighting.xml");
		products.findViewById(R.id.btnMyFavourite).performClick();
		assertEquals("Pendant lamp", FavoriteHelper.getInstance(products).getDataList().get(0).getTitle());
	}

	@Test
	public void aCatalogueTappedOfflineOpensNoProductToLikeOrShare() {
		ProductsCatalogActivity catalog = Robolectric.buildActivity(ProductsCatalogActivity.class).setup().get();
		ListView list = catalogueShown(catalog);
		// The catalogue was loaded online. Going offline before the tap leaves the products screen
		// with nothing to like or share.
		goOffline();
		list.getChildAt(1).findViewById(R.id.img).performClick();
		ProductsActivity products = open(catalog, ProductsActivity.class);
		products.findViewById(R.id.btnMyFavourite).performClick();
		products.findViewById(R.id.btnShare).performClick();
		assertTrue(FavoriteHelper.getInstance(products).getDataList().isEmpty());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
