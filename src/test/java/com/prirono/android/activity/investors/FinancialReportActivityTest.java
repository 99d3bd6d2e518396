/*
 * Exercises the financial report list and the PDF viewer under Robolectric, with shadow PDF
 * renderer classes in place. A report row downloads its file into external storage, and its view
 * button then opens the viewer, which is driven by clicks and by hand-built touch events. Stored
 * files are compared byte for byte with the stub copies. Tests that need a report already stored
 * copy it into place first.
 */
package com.prirono.android.activity.investors;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prirono.android.AppTest;
import com.prirono.android.R;
import com.prirono.android.Wait;
import com.prirono.android.activity.PdfRendererBasicActivity;
import com.prirono.android.shadows.ShadowPdfRenderer;
import com.prirono.android.shadows.ShadowPdfRendererPage;

import java.io.File;
import java.nio.file.Files;
import java.util.function.Predicate;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

@Config(shadows = { ShadowPdfRenderer.class, ShadowPdfRendererPage.class })
public class FinancialReportActivityTest extends AppTest {

	// The file the stub serves for the first report; a download must match it byte for byte.
	private static final File SERVED = new File("stubs/data/vendor.example/mobile/iphone/financialreports/annual2025.pdf");
	// Where the app is expected to keep the report; tests seed it by copying SERVED here, or read
	// it after a download.
	private final File stored = new File(Environment.getExternalStorageDirectory(), "annual2025.pdf");

	@Test
	public void reportDownloadsThenOpensInTheViewerAndPagesOn() throws Exception {
		FinancialReportActivity reports = openReports();
		View row = firstRow(reports);
		assertEquals("Annual Report 2025", ((TextView) row.findViewById(R.id.txtReportTitle)).getText().toString());
		ProgressBar bar = row.findViewById(R.id.downloadReportProgressBar);

		row.findViewById(R.id.btnReportDownload).performClick();
		assertEquals(View.VISIBLE, bar.getVisibility());
		Wait.until(() -> row.findViewById(R.id.btnReportView).getVisibility() == View.VISIBLE);
		// A full progress bar, a hidden download button and a shown view button together are the
		// finished-download state.
		assertEquals(bar.getMax(), bar.getProgress());
		assertEquals(View.GONE, row.findViewById(R.id.btnReportDownload).getVisibility());
		assertArrayEquals(Files.readAllBytes(SERVED.toPath()), Files.readAllBytes(stored.toPath()));

		row.findViewById(R.id.btnReportView).performClick();
		PdfRendererBasicActivity viewer = open(reports, PdfRendererBasicActivity.class);
		TextView pageNumber = viewer.findViewById(R.id.pdfReader_NumberOfPage);
		assertEquals("1 / 3", pageNumber.getText().toString());
		// On page one of three the previous button is disabled, and the next button moves to 2 /
		// 3.
		assertFalse(viewer.findViewById(R.id.pdfPreviousButton).isEnabled());
		viewer.findViewById(R.id.pdfNextButton).performClick();
		assertEquals("2 / 3", pageNumber.getText().toString());

		// on the screen as a device sends it: two fingers spread apart, then one swipes left
		View page = viewer.findViewById(R.id.pdfImageView);
		int[] at = new int[2];
		page.getLocationInWindow(at);
		float x = at[0] + page.getWidth() / 2f, y = at[1] + page.getHeight() / 2f;
		// Pointer index 1 shifted into the action's index bits marks the second finger as the one
		// going down or up.
		int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		Predicate<MotionEvent> screen = viewer::dispatchTouchEvent;
		long down = SystemClock.uptimeMillis();
		touch(screen, down, 0, MotionEvent.ACTION_DOWN, y, x - 30);
		// The fingers start 60 px apart and spread to 200 and then 280 px: a growing span, which
		// the scaleX > 1 check below reads as a zoom in.
		touch(screen, down, 10, MotionEvent.ACTION_POINTER_DOWN | second, y, x - 30, x + 30);
		touch(screen, down, 20, MotionEvent.ACTION_MOVE, y, x - 100, x + 100);
		touch(screen, down, 30, MotionEvent.ACTION_MOVE, y, x - 140, x + 140);
		touch(screen, down, 40, MotionEvent.ACTION_POINTER_UP | second, y, x - 140, x + 140);
		touch(screen, down, 50, MotionEvent.ACTION_UP, y, x - 140);
		assertTrue(page.getScaleX() > 1);
		// After the pinch, a swipe to the left moves on from page 2 to page 3, where the next
		// button is disabled.
		swipeLeft(screen, x, y);
		Wait.until(() -> pageNumber.getText().toString().equals("3 / 3"));
		assertFalse(viewer.findViewById(R.id.pdfNextButton).isEnabled());
	}

	@Test
	public void deleteAfterAFlingRemovesTheFileAndDownloadWorksAgain() throws Exception {
		Files.copy(SERVED.toPath(), stored.toPath());
		View row = firstRow(openReports());
		View delete = row.findViewById(R.id.btnReportDelete);
		assertEquals(View.VISIBLE, row.findViewById(R.id.btnReportView).getVisibility());

		// A swipe across the row swaps the view button for delete; deleting removes the file and
		// brings the download button back.
		swipeLeft(row::dispatchTouchEvent, row.getWidth() / 2f, row.getHeight() / 2f);
		assertEquals(View.VISIBLE, delete.getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.btnReportView).getVisibility());
		delete.performClick();
		assertFalse(stored.exists());
		View download = row.findViewById(R.id.btnReportDownload);
		assertEquals(View.VISIBLE, download.getVisibility());

		download.performClick();
		Wait.until(() -> row.findViewById(R.id.btnReportView).getVisibility() == View.VISIBLE);
		assertArrayEquals(Files.readAllBytes(SERVED.toPath()), Files.readAllBytes(stored.toPath()));
	}

	@Test
	public void aDownloadThatFailsShowsDownloadAgain() throws Exception {
		// The interim report's served file is renamed so that its download fails; the finally
		// block renames it back, so later tests find the stub directory as it was.
		File served = new File(SERVED.getParentFile(), "interim2025.pdf"), away = new File(served + ".away");
		Files.move(served.toPath(), away.toPath()); // the server has lost the second report
		try {
			FinancialReportActivity reports = openReports();
			// firstRow is called here only to wait until both rows are in the list before the
			// second one is taken.
			firstRow(reports);
			View row = ((ListView) reports.findViewById(R.id.financialReportListView)).getChildAt(1);
			View download = row.findViewById(R.id.btnReportDownload);
			download.performClick();
			// The download button hides while the attempt runs and comes back after it fails, with
			// no view button and the progress reset to 0.
			assertEquals(View.GONE, download.getVisibility());
			Wait.until(() -> download.getVisibility() == View.VISIBLE);
			assertEquals(View.GONE, row.findViewById(R.id.btnReportView).getVisibility());
			assertEquals(0, ((ProgressBar) row.findViewById(R.id.downloadReportProgressBar)).getProgress());
		} finally {
			Files.move(away.toPath(), served.toPath());
		}
	}

	@Test
	public void viewerShowsTheBundledSampleWhenTheFileIsGone() throws Exception {
		Files.copy(SERVED.toPath(), stored.toPath());
		FinancialReportActivity reports = openReports();
		View row = firstRow(reports);
		// The file is deleted after the list is shown, so the view button stays up for a file that
		// is gone.
		stored.delete();

		row.findViewById(R.id.btnReportView).performClick();
		PdfRendererBasicActivity viewer = open(reports, PdfRendererBasicActivity.class);
		assertEquals("1 / 1", ((TextView) viewer.findViewById(R.id.pdfReader_NumberOfPage)).getText().toString());
		// The viewer falls back to the bundled one-page sample.pdf and writes it to the stored
		// path.
		assertArrayEquals(Files.readAllBytes(new File("src/main/assets/sample.pdf").toPath()),
				Files.readAllBytes(stored.toPath()));
	}

	private FinancialReportActivity openReports() {
		InvestorsActivity investors = Robolectric.buildActivity(InvestorsActivity.class).setup().get();
		investors.findViewById(R.id.btnReport).performClick();
		return open(investors, FinancialReportActivity.class);
	}

	private static View firstRow(FinancialReportActivity reports) {
		ListView list = reports.findViewById(R.id.financialReportListView);
		// The list holds two reports, so two child rows mean the report list has loaded.
		Wait.until(() -> list.getChildCount() == 2);
		return list.getChildAt(0);
	}

	/** One touch event for the target, a finger at each x, all at height y. */
	private static void touch(Predicate<MotionEvent> target, long down, int after, int action, float y, float... xs) {
		// One PointerProperties and one PointerCoords per finger, with pointer ids equal to the
		// array indexes 0, 1 and so on.
		MotionEvent.PointerProperties[] fingers = new MotionEvent.PointerProperties[xs.length];
		MotionEvent.PointerCoords[] points = new MotionEvent.PointerCoords[xs.length];
		for (int i = 0; i < xs.length; i++) {
			fingers[i] = new MotionEvent.PointerProperties();
			fingers[i].id = i;
			fingers[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			points[i] = new MotionEvent.PointerCoords();
			points[i].x = xs[i];
			points[i].y = y;
			points[i].pressure = 1;
		}
		// The event time is down plus after milliseconds, with precision 1 and a touchscreen
		// source, so the views receive it as a device touch.
		MotionEvent event = MotionEvent.obtain(down, down + after, action, xs.length, fingers, points, 0, 0, 1, 1, 0, 0,
				InputDevice.SOURCE_TOUCHSCREEN, 0);
		target.test(event);
		// Recycling returns the obtained event to the pool once it has been dispatched.
		event.recycle();
	}

	/** A quick one-finger swipe to the left, from (x, y) to a third of x (a report row: across its title). */
	private static void swipeLeft(Predicate<MotionEvent> target, float x, float y) {
		// Three events 40 ms apart: for x = 300 the finger goes 300, 200, 100, a quick move to the
		// left by two thirds of x.
		long down = SystemClock.uptimeMillis();
		touch(target, down, 0, MotionEvent.ACTION_DOWN, y, x);
		touch(target, down, 40, MotionEvent.ACTION_MOVE, y, x * 2 / 3);
		touch(target, down, 80, MotionEvent.ACTION_UP, y, x / 3);
	}
}
