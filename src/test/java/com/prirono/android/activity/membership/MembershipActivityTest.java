/*
 * Checks the membership page for accounts linked to member records through MemberTest.loggedIn:
 * card details, spending toward the next level, the QR code, the point and amount histories, the
 * benefits and terms pages, and logout. Each test waits for the customer ID on the card, because
 * the page fills only after its data is fetched. The QR code is checked by decoding the shown
 * bitmap with ZXing, and history rows are built straight from the list adapters.
 */
package com.prirono.android.activity.membership;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.prirono.android.R;
import com.prirono.android.Wait;

import org.junit.Test;
import org.robolectric.Robolectric;

public class MembershipActivityTest extends MemberTest {

	private MembershipActivity memberPage() {
		MembershipActivity page = Robolectric.buildActivity(MembershipActivity.class).setup().get();
		// C900123 is the customer ID the stub returns for member M1001; once it is shown, the page
		// has its data.
		Wait.until(() -> "C900123".equals(text(page, R.id.membershipcard_userID)));
		return page;
	}

	@Test
	public void aLinkedMemberSeesBalanceNameNextLevelAndTheQrCodeOfTheCustomerId() throws Exception {
		loggedIn("M1001");
		MembershipActivity page = memberPage();
		// The name is shown last name first.
		assertEquals("Lee Ann", text(page, R.id.membershipcard_userName));
		assertEquals("Point balance\n12800", text(page, R.id.membership_pointHaveTextView));
		// HK$ 68,000 spent: Gold, HK$ 32,000 to Platinum.
		assertEquals("HK$ 68,000\nspent this year", text(page, R.id.membership_cuurentPoint));
		// HK$ 68,000 spent plus 32,000 still to go puts the Platinum level at 100,000.
		assertEquals("to Platinum", text(page, R.id.membership_pointToNext));

		page.findViewById(R.id.membershipcard_qrcodebtn).performClick();
		// The QR code is set by work posted from the click, so the main looper is idled before the
		// image is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, page.findViewById(R.id.membership_qrcodeLayout).getVisibility());
		ImageView qr = page.findViewById(R.id.membership_qrcodeImage);
		Bitmap bitmap = ((BitmapDrawable) qr.getDrawable()).getBitmap();
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		// The bitmap's ARGB pixels, row by row, feed ZXing's luminance source; decoding must give
		// the customer ID, not the membership ID.
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)));
		assertEquals("C900123", new QRCodeReader().decode(image).getText());
	}

	@Test
	public void aPlatinumMemberWithNothingSpentThisYearSeesTheEmptyCircle() throws Exception {
		loggedIn("M3003");
		MembershipActivity page = Robolectric.buildActivity(MembershipActivity.class).setup().get();
		// HK$ 0 spent and nothing left to upgrade: the spent share of nothing.
		Wait.until(() -> "C900789".equals(text(page, R.id.membershipcard_userID)));
		assertEquals("HK$ 0\nspent this year", text(page, R.id.membership_cuurentPoint));
	}

	@Test
	public void pointAndAmountHistoriesListTheRecords() throws Exception {
		loggedIn("M1001");
		MembershipActivity page = memberPage();

		page.findViewById(R.id.membership_pointtdetailsbtn).performClick();
		TranscationHistoryActivity points = open(page, TranscationHistoryActivity.class);
		// Waiting on the adapter count, three point records here and two amount records below,
		// means the fetch has finished.
		Wait.until(() -> points.myListView.getAdapter().getCount() == 3);
		assertEquals("12800", text(points, R.id.History_PointBalanceValue));
		// Position 2 is the third row, and its points are shown with a minus sign.
		assertRow(points.myListView, 2, "2025-06-01", "GIFT-031", "-500");

		page.findViewById(R.id.membership_amountdetailsbtn).performClick();
		AmountHistoryActivity amounts = open(page, AmountHistoryActivity.class);
		Wait.until(() -> amounts.myListView.getAdapter().getCount() == 2);
		assertEquals("HK$ 68,000", text(amounts, R.id.History_PointBalanceValue));
		assertRow(amounts.myListView, 1, "2025-05-18", "SO-7002", "HK$ 45,000");
	}

	private static void assertRow(ListView list, int position, String date, String reference, String figure) {
		// getView with no convertView builds a fresh row, so rows that are off screen can be
		// checked too.
		View row = list.getAdapter().getView(position, null, list);
		assertEquals(date, ((TextView) row.findViewById(R.id.transcation_date)).getText().toString());
		assertEquals(reference, ((TextView) row.findViewById(R.id.transcation_type)).getText().toString());
		assertEquals(figure, ((TextView) row.findViewById(R.id.transcation_point)).getText().toString());
	}

	@Test
	public void benefitsAndTermsOpenTheirPages() throws Exception {
		loggedIn("M1001");
		MembershipActivity page = memberPage();
		page.findViewById(R.id.membershipMain_benifits).performClick();
		assertEquals("http://company.example/mobile/iphone/info/benifits.html",
				loadedUrl(open(page, BenifitsActivity.class)));
		page.findViewById(R.id.membershipMain_tnc).performClick();
		assertEquals("http://company.example/mobile/iphone/info/tnc.html", loadedUrl(open(page, TNCActivity.class)));
	}

	private static String loadedUrl(Activity screen) {
		// The benefits and terms screens both use the benifit_webview id for their WebView.
		return shadowOf((WebView) screen.findViewById(R.id.benifit_webview)).getLastLoadedUrl();
	}

	@Test
	public void logoutDropsTheToken() throws Exception {
		loggedIn("M1001");
		MembershipActivity page = memberPage();
		page.logoutButton.performClick();
		assertTrue(page.isFinishing());
		// Logout stores an empty token rather than removing the key, so the null default is not
		// what comes back.
		assertEquals("", prefs().getString("token", null));
		// The server later rejects the old token with error code 2, so the wait polls until it
		// does.
		Wait.until(() -> api("loginWithToken?token=" + token).optInt("errorCode") == 2);
	}
}
