package com.prirono.android.activity.information;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.webkit.WebView;

import com.prirono.android.AppTest;
import com.prirono.android.R;
import com.prirono.android.Wait;
import com.prirono.android.activity.ImageGalleryActivity;
import com.prirono.android.customview.SuperGallery;

import java.io.InputStream;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowTelephonyManager;

public class InformationDetailActivityTest extends AppTest {

	/**
	 * Prefix of every page URL asserted here; each expected value is this plus a file name, such
	 * as info3.html for the kitchen button.
	 */
	private static final String INFO = "http://company.example/mobile/iphone/info/";

	/** Taps a button of the information screen and returns the page it opens. */
	private InformationDetailActivity openPage(int button) {
		// setup() runs create, start and resume, so the buttons are laid out and clickable before
		// the click.
		InformationActivity information = Robolectric.buildActivity(InformationActivity.class).setup().get();
		information.findViewById(button).performClick();
		return open(information, InformationDetailActivity.class);
	}

	private static String loadedUrl(InformationDetailActivity detail) {
		return shadowOf((WebView) detail.findViewById(R.id.informationWebView)).getLastLoadedUrl();
	}

	/** Taps the link of that kind in the page the WebView was given, as the page has it. */
	private static void tap(InformationDetailActivity detail, String kind) throws Exception {
		WebView page = detail.findViewById(R.id.informationWebView);
		String html;
		// The page is fetched again from the URL the WebView was given, because the test needs the
		// links in the page itself.
		try (InputStream in = new URL(shadowOf(page).getLastLoadedUrl()).openStream()) {
			html = new String(in.readAllBytes(), UTF_8);
		}
		Matcher link = Pattern.compile("href=\"(http://action/" + kind + "/[^\"]*)\"").matcher(html);
		assertTrue("no " + kind + " link", link.find());
		// Calling the client directly stands in for the tap, and its return value is not checked.
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link.group(1));
	}

	@Test
	public void informationButtonLoadsItsPage() {
		assertEquals(INFO + "info3.html", loadedUrl(openPage(R.id.btnKitchen)));
	}

	@Test
	public void telLinkAsksThenCallsAndComesBackAfterTheCall() throws Exception {
		InformationDetailActivity detail = openPage(R.id.btnOffice);
		tap(detail, "tel");
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(detail.getString(R.string.confirm_telephone), shadowOf(ask).getMessage().toString());
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs work posted by the button click before the started activity
		// is read.
		shadowOf(Looper.getMainLooper()).idle();

		Intent call = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:85221234567", call.getDataString());

		// The phone state goes off-hook and then back to idle, as for a call that has ended; after
		// that the page is finishing and is reopened on info1.html.
		ShadowTelephonyManager phone = shadowOf((TelephonyManager) detail.getSystemService(TelephonyManager.class));
		phone.setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
		assertTrue(detail.isFinishing());
		assertEquals(INFO + "info1.html", loadedUrl(open(detail, InformationDetailActivity.class)));
	}

	@Test
	public void mapEmailAndUrlLinksOpenTheirApps() throws Exception {
		InformationDetailActivity detail = openPage(R.id.btnShanghai);
		// A maps component with a VIEW filter for the geo scheme is registered so that a geo
		// intent has an activity to resolve to in the shadow package manager.
		ComponentName maps = new ComponentName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
		ShadowPackageManager packages = shadowOf(detail.getPackageManager());
		packages.addActivityIfNotPresent(maps);
		IntentFilter geo = new IntentFilter(Intent.ACTION_VIEW);
		geo.addCategory(Intent.CATEGORY_DEFAULT);
		geo.addDataScheme("geo");
		packages.addIntentFilterForActivity(maps, geo);

		tap(detail, "map");
		// getNextStartedActivity removes the intent it returns, so each of the three taps is
		// checked against its own intent in turn.
		Intent map = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, map.getAction());
		assertEquals("geo:31.2304,121.4737", map.getDataString());

		tap(detail, "email");
		// E-mail goes through a chooser, and the SEND intent with the address array sits inside it
		// as EXTRA_INTENT.
		Intent chooser = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertArrayEquals(new String[] { "shanghai@company.example" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

		tap(detail, "url");
		Intent browser = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://www.company.example/", browser.getDataString());
	}

	@Test
	public void slideshowLinkOpensTheGalleryWithTheFeedImages() throws Exception {
		InformationDetailActivity detail = openPage(R.id.btnFitment);
		tap(detail, "slideshow");
		// The gallery is started some time after the tap, so the test waits until an activity has
		// been started.
		Wait.until(() -> shadowOf(detail).peekNextStartedActivity() != null);
		ImageGalleryActivity slides = open(detail, ImageGalleryActivity.class);
		assertArrayEquals(new String[] { INFO + "slide1.png", INFO + "slide2.png", INFO + "slide3.png" },
				slides.getIntent().getStringArrayExtra("slideUrl"));
		// A count of 3 shows that the three URLs in the intent's slideUrl array reached the
		// gallery view.
		assertEquals(3, ((SuperGallery) slides.findViewById(R.id.imgGallery)).getCount());
	}
}
