/*
 * Robolectric tests of the performance section. A developer list leads to that developer's
 * properties, then to a gallery of property web pages whose slideshow links open the image
 * gallery. Another test pulls the developer list down and expects it to reload. Detail pages are
 * loaded from under FOLDER.
 */
package com.prirono.android.activity.performance;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.Gallery;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.prirono.android.AppTest;
import com.prirono.android.R;
import com.prirono.android.Wait;
import com.prirono.android.activity.ImageGalleryActivity;
import com.prirono.android.customview.CustomImageView;
import com.prirono.android.customview.WebViewGallery;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class PerformanceActivityTest extends AppTest {

	/**
	 * Base URL of the property detail pages, such as FOLDER + "dev2/villas.html".
	 */
	private static final String FOLDER = "http://company.example/mobile/iphone/performance/";

	/**
	 * Child indexes include the pull-down header, so row 1 is the first data row.
	 */
	private static String rowText(ListView list, int row, int textId) {
		return ((TextView) list.getChildAt(row).findViewById(textId)).getText().toString();
	}

	@Test
	public void developerRowOpensItsPropertiesWhoseRowOpensTheDetailGallery() {
		PerformanceActivity performance = Robolectric.buildActivity(PerformanceActivity.class).setup().get();
		ListView developers = performance.findViewById(R.id.developerListView);
		// Row 0 is the pull-down header.
		Wait.until(() -> developers.getChildCount() == 3);
		assertEquals("Harbour View Estates", rowText(developers, 1, R.id.txtDeveloper));
		assertEquals("Lee & Sons Development", rowText(developers, 2, R.id.txtDeveloper));

		// Position 2 in the adapter, counting the header at 0, is the second developer, "Lee &
		// Sons Development".
		shadowOf(developers).performItemClick(2);
		PropertyActivity properties = open(performance, PropertyActivity.class);
		ListView list = properties.findViewById(R.id.propertyListView);
		Wait.until(() -> list.getChildCount() == 3);
		assertEquals("Lee Plaza shopping arcade", rowText(list, 1, R.id.txtProperty));
		assertEquals("Hillside Villas, 12 houses", rowText(list, 2, R.id.txtProperty));

		// Position 2 is the second property, "Hillside Villas", so the detail must open on it.
		shadowOf(list).performItemClick(2);
		// The controller is kept so the detail can later be paused, stopped and restarted around
		// the image gallery.
		ActivityController<PropertyDetailActivity> shown = Robolectric.buildActivity(PropertyDetailActivity.class,
				shadowOf(properties).getNextStartedActivity()).setup();
		PropertyDetailActivity detail = shown.get();
		WebViewGallery gallery = detail.findViewById(R.id.propertyGallery);
		Wait.until(() -> gallery.getSelectedView() != null);
		// The gallery holds one page per property and opens at the tapped one: index 1, loading
		// villas.html.
		assertEquals(2, gallery.getCount());
		assertEquals(1, gallery.getSelectedItemPosition());
		assertEquals(FOLDER + "dev2/villas.html", shadowOf((WebView) gallery.getSelectedView()).getLastLoadedUrl());

		// Paged to the other property, a slideshow link in its page opens the image gallery with
		// its one URL, and it loads; back from it, the detail still shows that property.
		gallery.setSelection(0);
		// The wait is needed because setSelection loads the other page later.
		Wait.until(() -> (FOLDER + "dev2/plaza.html").equals(shadowOf((WebView) gallery.getSelectedView()).getLastLoadedUrl()));
		WebView page = (WebView) gallery.getSelectedView();
		// The client treats this URL as a slideshow command and maps "slide1.png" to the info
		// folder. peek leaves the intent queued so open can still take it.
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://action/slideshow/slide1.png");
		assertArrayEquals(new String[] { "http://company.example/mobile/iphone/info/slide1.png" },
				shadowOf(detail).peekNextStartedActivity().getStringArrayExtra("slideUrl"));
		// The detail is paused and stopped as if the image gallery covered it.
		shown.pause().stop();
		Gallery slides = open(detail, ImageGalleryActivity.class).findViewById(R.id.imgGallery);
		Wait.until(() -> slides.getSelectedView() != null && ((CustomImageView) slides.getSelectedView()).isLoaded());
		// After coming back, the selection must still be 0, the property paged to before the
		// slideshow.
		shown.restart().resume();
		assertEquals(0, gallery.getSelectedItemPosition());
	}

	@Test
	public void pullingTheListDownReloadsIt() {
		PerformanceActivity performance = Robolectric.buildActivity(PerformanceActivity.class).setup().get();
		ListView developers = performance.findViewById(R.id.developerListView);
		Wait.until(() -> developers.getChildCount() == 3);
		// The loaded adapter is kept so the wait below can tell when it has been replaced.
		ListAdapter loaded = developers.getAdapter();
		TextView tips = performance.findViewById(R.id.head_tipsTextView);

		// All four events share one down time, so they form a single gesture.
		long down = SystemClock.uptimeMillis();
		// The finger stays at x 100 and goes down at y 10, then moves to 40 and to 600 before
		// lifting. That is a pull of 590 pixels.
		for (int[] touch : new int[][] { { MotionEvent.ACTION_DOWN, 10 }, { MotionEvent.ACTION_MOVE, 40 },
				{ MotionEvent.ACTION_MOVE, 600 }, { MotionEvent.ACTION_UP, 600 } }) {
			developers.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), touch[0], 100, touch[1], 0));
		}
		// Right after the lift, the header shows the updating text.
		assertEquals(performance.getString(R.string.updating), tips.getText().toString());

		// The reload is done once the adapter is a new one and shows the header plus two rows
		// again.
		Wait.until(() -> developers.getAdapter() != loaded && developers.getChildCount() == 3);
		assertEquals(performance.getString(R.string.pulldownupdate), tips.getText().toString());
		assertEquals("Lee & Sons Development", rowText(developers, 2, R.id.txtDeveloper));
	}
}
