/*
 * Opens the office map screen with latitude and longitude passed as float extras. It checks that
 * the map view is centred on that point at zoom level 18.
 */
package com.prirono.android.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.RelativeLayout;

import com.google.android.maps.MapView;
import com.prirono.android.AppTest;
import com.prirono.android.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class OfficeMapActivityTest extends AppTest {

	@Test
	public void mapIsCentredOnTheOfficeAtZoom18() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), OfficeMapActivity.class)
				.putExtra("latitude", 22.2855f).putExtra("longitude", 114.1577f);
		OfficeMapActivity office = Robolectric.buildActivity(OfficeMapActivity.class, intent).setup().get();
		RelativeLayout page = office.findViewById(R.id.mappagelayout);
		// The map is the second child of the page layout.
		MapView map = (MapView) page.getChildAt(1);
		// getLatitudeE6 gives microdegrees, so dividing by 1E6 gives degrees; the 1E-4 tolerance
		// absorbs float rounding of 22.2855f.
		assertEquals(22.2855, map.getMapCenter().getLatitudeE6() / 1E6, 1E-4);
		assertEquals(114.1577, map.getMapCenter().getLongitudeE6() / 1E6, 1E-4);
		assertEquals(18, map.getZoomLevel());
	}
}
