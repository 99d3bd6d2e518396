/*
 * Goes from row 5 of the investors screen's drawer to the catalogue screen, then taps the hardware
 * button. It checks the report list that follows: one row with its title, its size text and a
 * thumbnail that finishes loading.
 */
package com.prirono.android.activity.catalogue;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.prirono.android.AppTest;
import com.prirono.android.R;
import com.prirono.android.Wait;
import com.prirono.android.activity.investors.FinancialReportActivity;
import com.prirono.android.activity.investors.InvestorsActivity;
import com.prirono.android.customview.CustomImageView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CatalogueActivityTest extends AppTest {

	@Test
	public void catalogueButtonListsThatCataloguesReports() {
		InvestorsActivity investors = Robolectric.buildActivity(InvestorsActivity.class).setup().get();
		// The shadow clicks the row by position alone.
		shadowOf((ListView) investors.findViewById(R.id.left_drawer)).performItemClick(5);
		CatalogueActivity catalogue = open(investors, CatalogueActivity.class);
		catalogue.findViewById(R.id.btnHardware).performClick();
		FinancialReportActivity reports = open(catalogue, FinancialReportActivity.class);

		ListView list = reports.findViewById(R.id.financialReportListView);
		// Rows appear only after the list's loading ends on a background thread.
		Wait.until(() -> list.getChildCount() > 0);
		// The hardware catalogue has a single report.
		assertEquals(1, list.getCount());
		View row = list.getChildAt(0);
		assertEquals("Hardware & Ironmongery 2026", ((TextView) row.findViewById(R.id.txtReportTitle)).getText().toString());
		// The size is shown in megabytes with four decimals and a MB suffix.
		assertEquals("0.0009MB", ((TextView) row.findViewById(R.id.txtReportSize)).getText().toString());
		// the thumbnail comes from the catalogues' folder
		Wait.until(((CustomImageView) row.findViewById(R.id.imgReport))::isLoaded);
	}
}
