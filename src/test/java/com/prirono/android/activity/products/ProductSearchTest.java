/*
 * Robolectric tests of product search. A "walnut" search leads to results, a detail at "2/2", a
 * slideshow and a favourite keyed by the image URL. A result without images still shares. The
 * history list keeps the newest first with no repeats, re-runs and clears. A search with no match
 * and an offline search each show a message and start nothing.
 */
package com.prirono.android.activity.products;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.prirono.android.AppTest;
import com.prirono.android.R;
import com.prirono.android.Wait;
import com.prirono.android.activity.ImageGalleryActivity;
import com.prirono.android.activity.news.NewsShareTest;
import com.prirono.android.customview.AutoDownloadImageView;
import com.prirono.android.database.FavoriteHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class ProductSearchTest extends AppTest {

	@Test
	public void searchShowsResultsAndALikedResultBecomesAFavourite() {
		ProductsCatalogActivity catalog = Robolectric.buildActivity(ProductsCatalogActivity.class).setup().get();
		// The products button is not there right after setup, so the test waits for it before
		// tapping.
		Wait.until(() -> catalog.findViewById(R.id.btnProducts) != null);
		catalog.findViewById(R.id.btnProducts).performClick();
		ProductSearchActivity search = open(catalog, ProductSearchActivity.class);
		((EditText) search.findViewById(R.id.searchEditText)).setText("walnut");
		search.findViewById(R.id.productSearchBtn).performClick();
		// The results screen starts only after the search answers, hence the wait before opening
		// it.
		ProductSearchResultActivity results = openWhenStarted(search, ProductSearchResultActivity.class);

		ListView list = (ListView) results.findViewById(R.id.searchresultlist);
		// The wait also covers the second row's image, so both rows are complete before they are
		// read.
		Wait.until(() -> list.getChildCount() == 2
				&& ((AutoDownloadImageView) list.getChildAt(1).findViewById(R.id.img)).isLoaded());
		assertEquals("Giorgetti Normal armchair", title(list.getChildAt(0), R.id.productTitleView));
		assertEquals("Varenna Artex kitchen", title(list.getChildAt(1), R.id.productTitleView));

		// Tapping the second row opens the detail at that item, so the counter reads "2/2".
		list.getChildAt(1).performClick();
		ProductSearchDetailActivity detail = open(results, ProductSearchDetailActivity.class);
		TextView pageNum = (TextView) detail.findViewById(R.id.txtPageNum);
		Wait.until(() -> "2/2".contentEquals(pageNum.getText()));
		Gallery gallery = (Gallery) detail.findViewById(R.id.productsGallery);
		assertEquals("Varenna Artex kitchen", title(gallery.getSelectedView(), R.id.txtTitle));
		// trim drops whitespace around the description text.
		assertEquals("Oak kitchen with a walnut table.", title(gallery.getSelectedView(), R.id.txtDescriptions).trim());

		// Tapping the title image starts ImageGalleryActivity, with slideUrl holding the item's
		// one image.
		gallery.getSelectedView().findViewById(R.id.imgTitle).performClick();
		Intent slideshow = shadowOf(detail).getNextStartedActivity();
		assertEquals(ImageGalleryActivity.class.getName(), slideshow.getComponent().getClassName());
		assertArrayEquals(new String[] { "http://www.store.example/images/kitchen.png" },
				slideshow.getStringArrayExtra("slideUrl"));

		detail.findViewById(R.id.btnMyFavourite).performClick();
		// The favourite is looked up by its image URL.
		assertTrue(FavoriteHelper.getInstance(detail).isDataExists("http://www.store.example/images/kitchen.png"));
		assertEquals(R.drawable.button_like_on,
				shadowOf(((ImageButton) detail.findViewById(R.id.btnMyFavourite)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void aResultWithoutImagesShowsItsDetailAndShares() {
		ProductSearchActivity search = searchScreen();
		((EditText) search.findViewById(R.id.searchEditText)).setText("cabinet");
		search.findViewById(R.id.productSearchBtn).performClick();
		ProductSearchResultActivity results = openWhenStarted(search, ProductSearchResultActivity.class);
		ListView list = (ListView) results.findViewById(R.id.searchresultlist);
		Wait.until(() -> list.getChildCount() == 1);
		list.getChildAt(0).performClick();
		ProductSearchDetailActivity detail = open(results, ProductSearchDetailActivity.class);
		Wait.until(() -> "1/1".contentEquals(((TextView) detail.findViewById(R.id.txtPageNum)).getText()));
		// Facebook sharing still works without images; its message starts with the title and a
		// newline.
		NewsShareTest.share(detail, 0);
		assertTrue(latestMessage().startsWith("Kartell Componibili cabinet\n"));
		detail.findViewById(R.id.btnMyFavourite).performClick(); // no image to keep it by
		assertTrue(FavoriteHelper.getInstance(detail).getDataList().isEmpty());
	}

	@Test
	public void historyKeepsTheNewestFirstWithoutRepeatsSearchesAgainAndClears() {
		ProductSearchActivity search = searchScreen();
		ListView history = (ListView) search.findViewById(R.id.searchHistoryList);
		// Two quick-search buttons are pressed in turn, and each results screen is opened before
		// the next press.
		for (int button : new int[] { R.id.btnPoliform, R.id.btnLouisPoulsen }) {
			search.findViewById(button).performClick();
			openWhenStarted(search, ProductSearchResultActivity.class);
		}
		Wait.until(() -> history.getChildCount() == 2);
		// Newest first: "Louis Poulsen", pressed last, heads the list.
		assertEquals(Arrays.asList("Louis Poulsen", "Poliform"), rows(history));

		// Poliform again moves to the top, giving "Poliform, Louis Poulsen". Tapping history row 1
		// then searches Louis Poulsen again, so the order returns to "Louis Poulsen, Poliform"
		// with still two rows, not four.
		search.findViewById(R.id.btnPoliform).performClick();
		openWhenStarted(search, ProductSearchResultActivity.class);
		history.getChildAt(1).performClick();
		openWhenStarted(search, ProductSearchResultActivity.class);
		Wait.until(() -> history.getChildCount() == 2);
		assertEquals(Arrays.asList("Louis Poulsen", "Poliform"), rows(history));

		// A new search screen fills its field with the newest history entry.
		ProductSearchActivity again = searchScreen();
		assertEquals("Louis Poulsen", ((EditText) again.findViewById(R.id.searchEditText)).getText().toString());
		again.findViewById(R.id.btnClearSearchHistory).performClick();
		ListView cleared = (ListView) again.findViewById(R.id.searchHistoryList);
		Wait.until(() -> cleared.getChildCount() == 0);
		// Both the visible rows and the adapter must be empty after clearing.
		assertEquals(0, cleared.getAdapter().getCount());
	}

	@Test
	public void aSearchWithNoMatchShowsItsMessage() {
		ProductSearchActivity search = searchScreen();
		((EditText) search.findViewById(R.id.searchEditText)).setText("zebra");
		search.findViewById(R.id.productSearchBtn).performClick();
		Wait.until(() -> "No result found.".equals(latestMessage()));
		// No match shows the message and starts no results screen.
		assertNull(shadowOf(search).getNextStartedActivity());
	}

	@Test
	public void anOfflineSearchShowsItsMessage() {
		goOffline();
		ProductSearchActivity search = searchScreen();
		// Offline, a quick-search button shows the message at once, with no wait, and starts
		// nothing.
		search.findViewById(R.id.btnVarenna).performClick();
		assertEquals("Please connect to Internet.", latestMessage());
		assertNull(shadowOf(search).getNextStartedActivity());
	}

	private ProductSearchActivity searchScreen() {
		ProductSearchActivity search = Robolectric.buildActivity(ProductSearchActivity.class).setup().get();
		// The history adapter is set after start, so tests wait for it before using the list.
		Wait.until(() -> ((ListView) search.findViewById(R.id.searchHistoryList)).getAdapter() != null);
		return search;
	}

	private static <T extends Activity> T openWhenStarted(Activity from, Class<T> expected) {
		// peek does not consume the started intent, so open can still use it.
		Wait.until(() -> shadowOf(from).peekNextStartedActivity() != null);
		return open(from, expected);
	}

	private static String title(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/**
	 * Reads the searchString text of each visible history row in display order.
	 */
	private static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			rows.add(title(list.getChildAt(i), R.id.searchString));
		}
		return rows;
	}

	private static String latestMessage() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The helper returns null when no dialog exists yet. String.valueOf turns a null message
		// into the text "null" rather than throwing.
		return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
	}
}
