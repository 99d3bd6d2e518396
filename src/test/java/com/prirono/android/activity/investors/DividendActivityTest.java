/*
 * Checks that the dividend button of the investors screen starts DividendActivity and that its
 * WebView is given the dividend history page URL.
 */
package com.prirono.android.activity.investors;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.prirono.android.AppTest;
import com.prirono.android.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class DividendActivityTest extends AppTest {

	@Test
	public void dividendScreenLoadsTheDividendPage() {
		// setup() brings the investors screen to resumed so its button can be clicked.
		InvestorsActivity investors = Robolectric.buildActivity(InvestorsActivity.class).setup().get();
		investors.findViewById(R.id.btnDividend).performClick();
		DividendActivity dividend = open(investors, DividendActivity.class);

		WebView page = dividend.findViewById(R.id.dividendWebView);
		assertEquals("http://company.example/mobile/iphone/stock/dividendhistory.html",
				shadowOf(page).getLastLoadedUrl());
	}
}
