/*
 * Robolectric tests of the share menu on the news screen. share taps the share button and picks a
 * row of the list dialog. Twitter is followed through sign-in in TwitterWebViewActivity, the
 * result handed back to the news screen, the stored token and the posted status read back with
 * lastTweet. Facebook is checked by the dialog it shows and Weibo by having no effect. The static
 * helpers are reused by product tests.
 */
package com.prirono.android.activity.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.Gallery;
import android.widget.TextView;

import com.prirono.android.AppTest;
import com.prirono.android.R;
import com.prirono.android.Wait;
import com.prirono.android.social.TwitterWebViewActivity;
import com.prirono.android.util.PreferenceUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

public class NewsShareTest extends AppTest {

	private NewsActivity newsShown() {
		NewsActivity news = start();
		Wait.until(() -> "1/3".contentEquals(((TextView) news.findViewById(R.id.txtPageNum)).getText()));
		return news;
	}

	/** Taps the share button and picks the row of R.array.sharelist (Facebook 0, Twitter 1, Weibo 2). */
	public static void share(Activity screen, int choice) {
		screen.findViewById(R.id.btnShare).performClick();
		// clickOnItem picks by row index in the latest alert dialog, so the share menu must be the
		// newest dialog.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(choice);
	}

	static String fetch(String url) {
		// try-with-resources closes the stream. Any IOException becomes an AssertionError, so
		// callers fail with the cause without declaring throws.
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new AssertionError(e);
		}
	}

	/** The text of the newest status the Twitter stand-in keeps, or null when there is none. */
	static String lastTweet() {
		// Only the first "text" value in the timeline answer is taken, so that answer must list
		// the newest status first.
		Matcher m = Pattern.compile("\"text\":\"([^\"]*)\"")
				.matcher(fetch("https://api.twitter.com/1.1/statuses/user_timeline.json"));
		return m.find() ? m.group(1) : null;
	}

	@Test
	public void twitterSignsInPostsTheTitleThenPostsTheNextShareAtOnce() {
		NewsActivity news = newsShown();
		share(news, 1);
		// The one-element array lets the lambda store the intent it found, since a lambda can only
		// capture effectively final locals.
		Intent[] started = new Intent[1];
		Wait.until(() -> (started[0] = signInStarted(news)) != null);
		Intent signIn = started[0];
		// The sign-in screen is built from that intent, and its WebView must have loaded the
		// authenticate URL carrying a request token.
		TwitterWebViewActivity page = Robolectric.buildActivity(TwitterWebViewActivity.class, signIn).setup().get();
		WebView web = page.findViewById(R.id.twitterwebview);
		String url = shadowOf(web).getLastLoadedUrl();
		assertTrue(url, url.startsWith("https://api.twitter.com/oauth/authenticate?oauth_token="));

		// The authenticate page is fetched and its first link is followed, as a user's tap would.
		Matcher link = Pattern.compile("href=\"([^\"]+)\"").matcher(fetch(url));
		assertTrue(link.find());
		// The WebView client must take over that callback URL (returning true) and finish the
		// page.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link.group(1)));
		assertTrue(page.isFinishing());
		// receiveResult hands the page's result intent to the news screen's onActivityResult, as
		// the system would on return.
		shadowOf(news).receiveResult(signIn, Activity.RESULT_OK, shadowOf(page).getResultIntent());
		Wait.until(() -> PreferenceUtils.getIsTwitterLogin(news));
		// The stored token is expected to be the access token the server returned, which ends in
		// "-access".
		assertTrue(PreferenceUtils.getTwitterAccessToken(news).endsWith("-access"));
		// The first share posts the title of item 1 once sign-in completes.
		Wait.until(() -> "Showroom opens".equals(lastTweet()));

		((Gallery) news.findViewById(R.id.newsGallery)).setSelection(1);
		// Sharing item 2 while signed in must post "Winter sale" directly, with no new sign-in
		// screen queued.
		Wait.until(() -> "2/3".contentEquals(((TextView) news.findViewById(R.id.txtPageNum)).getText()));
		share(news, 1);
		Wait.until(() -> "Winter sale".equals(lastTweet()));
		assertNull(signInStarted(news));
	}

	/** The intent of the TwitterWebViewActivity the screen has started for a result, or null. */
	static Intent signInStarted(Activity screen) {
		// The loop takes started-for-result intents off the queue and skips those for other
		// screens. Each call consumes what it reads, so a later call sees only newer starts.
		for (ShadowActivity.IntentForResult started; (started = shadowOf(screen).getNextStartedActivityForResult()) != null;) {
			if (started.intent.getComponent().getClassName().equals(TwitterWebViewActivity.class.getName())) {
				return started.intent;
			}
		}
		return null;
	}

	@Test
	public void facebookShowsTheItemsTitleAndLink() {
		NewsActivity news = newsShown();
		share(news, 0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The Facebook choice shows a dialog titled "Facebook" whose message is the item title, a
		// newline and its link.
		assertEquals("Facebook", shadowOf(dialog).getTitle().toString());
		assertEquals("Showroom opens\nhttp://company.example/news/1", shadowOf(dialog).getMessage().toString());
	}

	@Test
	public void weiboChangesNothingElse() {
		NewsActivity news = newsShown();
		// The latest status is read first so that any post caused by Weibo would show as a change.
		String before = lastTweet();
		share(news, 2);
		AlertDialog shareDialog = ShadowAlertDialog.getLatestAlertDialog();
		// Idling the main looper lets anything the choice posted run before the checks.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(shareDialog, ShadowAlertDialog.getLatestAlertDialog());
		assertNull(shadowOf(news).getNextStartedActivity());
		assertFalse(PreferenceUtils.getIsTwitterLogin(news));
		assertEquals(before, lastTweet());
	}
}
