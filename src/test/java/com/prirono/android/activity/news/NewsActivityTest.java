/*
 * Robolectric tests of the news screen. They cover paging and refreshing, liking and unliking an
 * item into the favourites database, showing a feed offline after it was read online, a refresh
 * that gets an empty feed, and offline taps with nothing read. newsShown is the shared starting
 * point, and refreshServedAnEmptyFeed is public static so product tests reuse it.
 */
package com.prirono.android.activity.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirono.android.AppTest;
import com.prirono.android.R;
import com.prirono.android.Wait;
import com.prirono.android.activity.BaseActivity;
import com.prirono.android.database.FavoriteHelper;
import com.prirono.android.model.Favorite;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

public class NewsActivityTest extends AppTest {

	/** Starts the app and waits until News shows its first item with its picture. */
	private NewsActivity newsShown() {
		NewsActivity news = start();
		TextView page = news.findViewById(R.id.txtPageNum);
		// The counter reads position/total, so "1/3" means the first of three feed items is shown.
		Wait.until(() -> "1/3".contentEquals(page.getText()));
		ImageView picture = news.findViewById(R.id.imgTitle);
		// The picture arrives separately from the text, so the wait covers both before any test
		// acts.
		Wait.until(() -> picture.getDrawable() != null);
		return news;
	}

	@Test
	public void refreshThenLikeThenUnlikeAddsAndRemovesTheFavourite() {
		NewsActivity news = newsShown();
		TextView page = news.findViewById(R.id.txtPageNum);
		((Gallery) news.findViewById(R.id.newsGallery)).setSelection(1);
		// The test moves to item 2 first, so the refresh can be seen to bring the screen back to
		// "1/3".
		Wait.until(() -> "2/3".contentEquals(page.getText()));
		news.refreshBtn.performClick();
		Wait.until(() -> "1/3".contentEquals(page.getText()));

		ImageButton like = news.findViewById(R.id.btnMyFavourite);

		like.performClick();
		// The list is read straight after the click with no wait, so the like must write to the
		// database at once.
		List<Favorite> rows = FavoriteHelper.getInstance(news).getDataList();
		assertEquals(1, rows.size());
		assertEquals("Showroom opens", rows.get(0).getTitle());
		assertEquals("http://www.vendor.example/mobile/iphone/newsv2/news1.png", rows.get(0).getPicUrl());
		// The slide URLs are compared as an ordered list, so their order in the favourite row
		// matters.
		assertEquals(Arrays.asList("http://company.example/mobile/iphone/newsv2/slide1a.png",
				"http://company.example/mobile/iphone/newsv2/slide1b.png"), rows.get(0).getImgUrl());
		// getCreatedFromResId tells which drawable resource the button now shows, on or off.
		assertEquals(R.drawable.button_like_on, shadowOf(like.getDrawable()).getCreatedFromResId());

		// A second tap on the same item removes its row and turns the button back off.
		like.performClick();
		assertTrue(FavoriteHelper.getInstance(news).getDataList().isEmpty());
		assertEquals(R.drawable.button_like_off, shadowOf(like.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void offlineShowsTheFeedAndPictureReadWhileOnline() {
		newsShown();
		// The first newsShown read the feed while online. The second start, made after going
		// offline, must still show its first item.
		goOffline();

		NewsActivity offline = newsShown();
		assertEquals("Showroom opens", ((TextView) offline.findViewById(R.id.txtTitle)).getText().toString());
		assertFalse(BaseActivity.isOnline);
	}

	/**
	 * Taps refresh while the server serves the feed (a path under stubs/data) with no items, and
	 * runs the app until it has read it: the fetch runs at the tap.
	 */
	public static void refreshServedAnEmptyFeed(View refresh, String feed) throws IOException {
		// Files under stubs/data are named by host and path, so the feed argument is a path such
		// as "company.example/mobile/iphone/newsv2/news.xml".
		Path path = Paths.get("stubs/data", feed);
		// The original bytes are kept so the finally block can restore the file even if the click
		// throws.
		byte[] items = Files.readAllBytes(path);
		// Each AsyncTask runs on the calling thread, so the fetch happens inside performClick
		// while the file still holds "<items/>". Without this it could run after the restore and
		// read the full feed.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		try {
			Files.write(path, "<items/>".getBytes(StandardCharsets.UTF_8));
			refresh.performClick();
		} finally {
			Files.write(path, items);
			// Passing null restores the default executor for later tests.
			ShadowPausedAsyncTask.overrideExecutor(null);
		}
		// Idling the main looper runs whatever the task posted back, after the file is already
		// restored.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void aRefreshServedAnEmptyFeedKeepsTheItemShownLikeable() throws Exception {
		NewsActivity news = newsShown();
		refreshServedAnEmptyFeed(news.refreshBtn, "company.example/mobile/iphone/newsv2/news.xml");
		// After an empty feed the counter still reads "1/3", and liking stores the item shown
		// before the refresh.
		assertEquals("1/3", text(news, R.id.txtPageNum));
		news.findViewById(R.id.btnMyFavourite).performClick();
		assertEquals("Showroom opens", FavoriteHelper.getInstance(news).getDataList().get(0).getTitle());
	}

	@Test
	public void offlineWithNothingReadBeforeLikeAndShareDoNothing() {
		goOffline();
		// Nothing was read before going offline, so the screen starts with no items.
		NewsActivity news = start();
		news.findViewById(R.id.btnMyFavourite).performClick();
		news.findViewById(R.id.btnShare).performClick();
		assertTrue(FavoriteHelper.getInstance(news).getDataList().isEmpty());
		// No dialog at all means the share tap did not even open its menu.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
