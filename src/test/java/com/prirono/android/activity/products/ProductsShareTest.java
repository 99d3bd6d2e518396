/*
 * Robolectric tests of the Facebook share message for products. From the catalogue, the message is
 * the product title and its link. From a search result, it is the product name and its image URL.
 * Both use NewsShareTest.share with row 0.
 */
package com.prirono.android.activity.products;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import com.prirono.android.AppTest;
import com.prirono.android.R;
import com.prirono.android.Wait;
import com.prirono.android.activity.news.NewsShareTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class ProductsShareTest extends AppTest {

	@Test
	public void facebookShowsTheProductsTitleAndLink() {
		ProductsCatalogActivity catalog = Robolectric.buildActivity(ProductsCatalogActivity.class).setup().get();
		ListView list = (ListView) catalog.findViewById(R.id.cataloglist);
		// The test waits for the two catalogue rows before tapping the second row's image.
		Wait.until(() -> list.getChildCount() == 2);
		list.getChildAt(1).findViewById(R.id.img).performClick();
		ProductsActivity products = open(catalog, ProductsActivity.class);
		Wait.until(() -> "1/2".contentEquals(((TextView) products.findViewById(R.id.txtPageNum)).getText()));
		NewsShareTest.share(products, 0);
		// The message is the title, a newline and the product's link.
		assertEquals("Pendant lamp\nhttp://www.vendor.example/pendant",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void facebookFromASearchResultShowsItsNameAndImage() {
		ProductSearchActivity search = Robolectric.buildActivity(ProductSearchActivity.class).setup().get();
		search.findViewById(R.id.btnLouisPoulsen).performClick();
		// The quick search starts its results screen after the search answers, so the test peeks
		// until it is queued.
		Wait.until(() -> shadowOf(search).peekNextStartedActivity() != null);
		ProductSearchResultActivity results = open(search, ProductSearchResultActivity.class);
		ListView list = (ListView) results.findViewById(R.id.searchresultlist);
		Wait.until(() -> list.getChildCount() == 1);
		list.getChildAt(0).performClick();
		ProductSearchDetailActivity detail = open(results, ProductSearchDetailActivity.class);
		NewsShareTest.share(detail, 0);
		// For a search result, the line after the name is the image URL.
		assertEquals("Louis Poulsen PH 5 pendant\nhttp://www.store.example/images/lamp.png",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
