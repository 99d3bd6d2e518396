/*
 * Opens the quote screen from the investors screen and waits for the fetched values. It checks
 * their text and colour, then clears one field and checks that the refresh button fills it again.
 */
package com.prirono.android.activity.investors;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.widget.TextView;

import com.prirono.android.AppTest;
import com.prirono.android.R;
import com.prirono.android.Wait;

import org.junit.Test;
import org.robolectric.Robolectric;

public class QuoteActivityTest extends AppTest {

	@Test
	public void quoteShowsTheCsvValuesColouredBySignAndRefreshFetchesAgain() {
		InvestorsActivity investors = Robolectric.buildActivity(InvestorsActivity.class).setup().get();
		investors.findViewById(R.id.btnQuote).performClick();
		QuoteActivity quote = open(investors, QuoteActivity.class);
		TextView lastTrade = quote.findViewById(R.id.txtLastTrade);
		Wait.until(() -> lastTrade.length() > 0);

		// the share is up on its previous close, the index down
		assertShown(quote, R.id.txtLastTrade, "0.72", Color.GREEN);
		// A last trade of 0.72 against a previous close of 0.68 is up 0.04, and 0.04 / 0.68 is
		// 5.88%, so it is shown green.
		assertShown(quote, R.id.txtChange, "0.04 - 5.88%", Color.GREEN);
		int[] ids = { R.id.txtPreviousClose, R.id.txtOpen, R.id.txtDayHigh, R.id.txtDayLow, R.id.txtVolume };
		String[] shown = { "0.68", "0.69", "0.73", "0.68", "1234" };
		for (int i = 0; i < ids.length; i++) {
			assertEquals(shown[i], ((TextView) quote.findViewById(ids[i])).getText().toString());
		}
		assertShown(quote, R.id.txtIndexLastTrade, "17512.34", Color.RED);
		assertShown(quote, R.id.txtIndexChange, "-120.5", Color.RED);
		// For the index, -120.5 on a previous level of 17632.84 is about -0.68%, shown red.
		assertShown(quote, R.id.txtIndexChangePercent, "-0.68%", Color.RED);

		// Clearing the field first lets the wait after the refresh tell the new fill from the old
		// text.
		lastTrade.setText("");
		quote.findViewById(R.id.btnRefresh).performClick();
		Wait.until(() -> lastTrade.length() > 0);
		assertShown(quote, R.id.txtLastTrade, "0.72", Color.GREEN);
	}

	private static void assertShown(QuoteActivity quote, int id, String text, int colour) {
		TextView view = quote.findViewById(id);
		assertEquals(text, view.getText().toString());
		assertEquals(colour, view.getCurrentTextColor());
	}
}
