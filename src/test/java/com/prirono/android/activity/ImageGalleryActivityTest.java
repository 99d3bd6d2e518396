/*
 * Checks the slideshow's long-press save dialog. Saving one image, then saving all, must write
 * JPEG files into the public Pictures folder and hand each file to a fake media provider. The test
 * reaches the slideshow by tapping the news title picture and waits for the page count and the
 * selected image to load. It then long-presses and picks dialog buttons through longPressAndPick,
 * counting files with saved. MediaProvider's set is static and shared between threads, so the test
 * clears it first.
 */
package com.prirono.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirono.android.AppTest;
import com.prirono.android.R;
import com.prirono.android.Wait;
import com.prirono.android.customview.CustomImageView;
import com.prirono.android.activity.news.NewsActivity;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import static org.robolectric.Shadows.shadowOf;

public class ImageGalleryActivityTest extends AppTest {

	/**
	 * Stands in for the system's media provider: records the files the media scanner is asked to
	 * index, each scan taking a while as on a device.
	 */
	public static class MediaProvider extends ContentProvider {
		/**
		 * The test thread reads this set through Wait while call adds to it, hence a concurrent
		 * set; it keeps names, so a repeated name would count once.
		 */
		static final Set<String> scanned = ConcurrentHashMap.newKeySet();
		@Override public Bundle call(String method, String arg, Bundle extras) {
			try {
				// Each call blocks for 200 ms, so the test must wait for the scans rather than
				// expect them at once.
				Thread.sleep(200);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			// The argument carries a path, and only its last part is recorded.
			scanned.add(new File(arg).getName());
			return new Bundle();
		}
		@Override public boolean onCreate() { return true; }
		@Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
		@Override public String getType(Uri u) { return null; }
		@Override public Uri insert(Uri u, ContentValues v) { return null; }
		@Override public int delete(Uri u, String s, String[] a) { return 0; }
		@Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	private File[] saved() {
		// listFiles gives null when the folder does not exist yet, so the next line maps that case
		// to an empty array and the counts start at zero.
		File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
		return files == null ? new File[0] : files;
	}

	/** Long-presses the middle of the slideshow and picks a button of the save dialog. */
	private void longPressAndPick(ImageGalleryActivity slideshow, int button) {
		Gallery gallery = slideshow.findViewById(R.id.imgGallery);
		long now = SystemClock.uptimeMillis();
		// Only ACTION_DOWN is sent, with no up event, so the press stays held at the gallery's
		// centre.
		gallery.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN,
				gallery.getWidth() / 2f, gallery.getHeight() / 2f, 0));
		// Moving the looper clock on by a second passes the long-press timeout, so the gallery
		// reports a long press and the save dialog appears.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void longPressSavesThisImageThenAllIntoPictures() throws Exception {
		MediaProvider.scanned.clear();
		// Registers the fake under the authority "media", so calls to that authority reach it.
		Robolectric.setupContentProvider(MediaProvider.class, "media");
		NewsActivity news = start();
		ImageView picture = news.findViewById(R.id.imgTitle);
		// The title picture must have loaded before the tap, or the tap would open nothing to
		// show.
		Wait.until(() -> picture.getDrawable() != null);
		picture.performClick();
		ImageGalleryActivity slideshow = open(news, ImageGalleryActivity.class);
		TextView page = slideshow.findViewById(R.id.txtPageNum);
		// The slideshow holds two images.
		Wait.until(() -> "1/2".contentEquals(page.getText()));
		Gallery gallery = slideshow.findViewById(R.id.imgGallery);
		// The long press waits for the selected image to load, so the save has a picture to write.
		Wait.until(() -> ((CustomImageView) gallery.getSelectedView()).isLoaded());

		longPressAndPick(slideshow, DialogInterface.BUTTON_POSITIVE);
		// The positive button saves only the image shown: one file.
		assertEquals(1, saved().length);

		// save all: the first image is in memory, the second is fetched for it
		longPressAndPick(slideshow, DialogInterface.BUTTON_NEUTRAL);
		// Saving all adds two files: 1 + 2 = 3.
		Wait.until(() -> saved().length == 3);
		// and again; every saved file is handed to the media scanner
		longPressAndPick(slideshow, DialogInterface.BUTTON_NEUTRAL);
		// Saving all again adds two more files instead of replacing the earlier ones: 3 + 2 = 5.
		Wait.until(() -> saved().length == 5);
		// Each scan takes 200 ms, so the count is waited for until all five files are recorded.
		Wait.until(() -> MediaProvider.scanned.size() == 5);
		for (File jpeg : saved()) {
			byte[] start = Files.readAllBytes(jpeg.toPath());
			// Each file must be named .jpg and begin with the JPEG start-of-image marker FF D8.
			assertTrue(jpeg.getName().endsWith(".jpg") && (start[0] & 0xff) == 0xff && (start[1] & 0xff) == 0xd8);
		}
	}
}
