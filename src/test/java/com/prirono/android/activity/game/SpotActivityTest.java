/*
 * Plays the spot-the-difference game. The first test solves level 1 with one touch and two hints,
 * then level 2 with three touches, and checks the result screen and the saved level. The second
 * checks that the pause and leave dialogs hold the timer, that add-time restarts it, and that
 * running out of time ends the game at level 0. Both tests create the activity and resume it only
 * after the feed has filled a counter, because the feed can arrive before the first layout. touch
 * turns bitmap pixels into view coordinates.
 */
package com.prirono.android.activity.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prirono.android.AppTest;
import com.prirono.android.R;
import com.prirono.android.Wait;
import com.prirono.android.customview.CustomImageView;
import com.prirono.android.database.GameresultHelper;
import com.prirono.android.model.Gameresult;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class SpotActivityTest extends AppTest {

	@Test
	public void touchesAndHintsSolveEachPairAndTheLevelIsSaved() {
		GameActivity menu = Robolectric.buildActivity(GameActivity.class).setup().get();
		menu.findViewById(R.id.btnPhoto).performClick();
		// The feed may come in before the screen's first layout (quickly from the cache): the
		// screen is shown once it has.
		ActivityController<SpotActivity> shown = Robolectric.buildActivity(SpotActivity.class,
				shadowOf(menu).getNextStartedActivity()).create();
		SpotActivity spot = shown.get();
		// Three hints are available when the feed has arrived.
		Wait.until(() -> text(spot, R.id.txtFind).equals("X3"));
		// The screen is started, resumed and made visible only now that the feed is in.
		shown.start().resume().visible();
		CustomImageView original = spot.findViewById(R.id.imgOriginal);
		CustomImageView modified = spot.findViewById(R.id.imgModified);
		ViewGroup layout = spot.findViewById(R.id.spotLayout);
		TextView level = spot.findViewById(R.id.txtLevel);
		ProgressBar timer = spot.findViewById(R.id.progressbar);
		// Both photos of the level must be loaded before touches can be placed on them.
		Wait.until(() -> original.getBitmap() != null && modified.getBitmap() != null);
		assertEquals("Level 1", level.getText().toString());
		assertEquals("X3", text(spot, R.id.txtFind));
		// The timer has started once its progress moves above 0.
		Wait.until(() -> timer.getProgress() > 0);
		// Child count before any marks, so that added marks can be counted.
		int children = layout.getChildCount();

		touch(original, 130, 10); // no difference there
		// A miss leaves the first box off.
		assertEquals(R.drawable.box_off, box(spot, R.id.imgFirst));
		touch(original, 20, 20); // inside rect1 "10,10,40,30"
		assertEquals(R.drawable.box_on, box(spot, R.id.imgFirst));
		// A hit adds two marks to the layout, one on each photo.
		assertEquals(children + 2, layout.getChildCount());
		View onOriginal = layout.getChildAt(children), onModified = layout.getChildAt(children + 1);
		// The marks are positioned only after layout, so the test waits for a width.
		Wait.until(() -> onModified.getWidth() > 0);
		assertEquals("10,10", offset(onOriginal, original)); // the marks sit on the difference
		assertEquals("10,10", offset(onModified, modified));

		// A hint finds the next pair, fills the second box and uses one hint: X3 becomes X2.
		spot.findViewById(R.id.btnFind).performClick();
		assertEquals(R.drawable.box_on, box(spot, R.id.imgSecond));
		assertEquals("X2", text(spot, R.id.txtFind));
		// The second hint fills the third box and leaves X1.
		spot.findViewById(R.id.btnFind).performClick();
		assertEquals(R.drawable.box_on, box(spot, R.id.imgThird));
		assertEquals("X1", text(spot, R.id.txtFind));

		// Keep the level 1 bitmaps so the test can tell when level 2 has replaced them.
		Bitmap first = original.getBitmap(), firstModified = modified.getBitmap();
		// Finding all three pairs moves the game to level 2.
		Wait.until(() -> "Level 2".equals(level.getText().toString()));
		assertEquals(R.drawable.box_off, box(spot, R.id.imgFirst));
		// The marks of level 1 are removed.
		assertEquals(children, layout.getChildCount());
		// Compared by identity: new bitmap objects mean level 2's photos have loaded.
		Wait.until(() -> original.getBitmap() != first && modified.getBitmap() != firstModified);
		// The three differences of level 2, in bitmap pixels.
		touch(original, 20, 50);
		touch(original, 80, 20);
		touch(original, 120, 80);
		Wait.until(spot::isFinishing);
		// the level's timer would have run out by now: it must not start a second result screen
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));

		SpotResultActivity result = open(spot, SpotResultActivity.class);
		// Nothing is started after the result screen, even though the 61-second idle outran the
		// level's timer.
		assertNull(shadowOf(spot).getNextStartedActivity());
		// The level reached was 2.
		assertEquals("2", text(result, R.id.txtLevel));
		result.findViewById(R.id.btnNextStep).performClick();
		assertTrue(result.isFinishing());
		List<Gameresult> saved = new GameresultHelper(result).getDataList();
		assertEquals(1, saved.size());
		// No name was typed, so the result is saved as "Player".
		assertEquals("Player", saved.get(0).getName());
		assertEquals("photo", saved.get(0).getType());
		assertEquals("2", saved.get(0).getScore());
	}

	@Test
	public void stopAndBackHoldTheTimerAndRunningOutEndsTheGame() {
		// Built without an intent from the menu, unlike the first test.
		ActivityController<SpotActivity> shown = Robolectric.buildActivity(SpotActivity.class).create();
		SpotActivity spot = shown.get();
		ProgressBar timer = spot.findViewById(R.id.progressbar);
		spot.findViewById(R.id.btnStop).performClick(); // before the feed there is no timer: both wait for it
		spot.findViewById(R.id.btnAddTime).performClick();
		// The add-time counter starts at X3 once the feed is in.
		Wait.until(() -> text(spot, R.id.txtAddTime).equals("X3"));
		shown.start().resume().visible();
		// Let the timer run to at least 2 so that a pause can be told apart from a reset.
		Wait.until(() -> timer.getProgress() >= 2);
		spot.findViewById(R.id.btnStop).performClick();
		assertEquals("Game paused. Continue playing?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		int stopped = timer.getProgress();
		// Five looper seconds pass while the pause dialog is up.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(stopped, timer.getProgress());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Continuing starts the timer again.
		Wait.until(() -> timer.getProgress() > stopped);

		spot.findViewById(R.id.btnAddTime).performClick();
		// Adding time uses one of the three: X3 becomes X2.
		assertEquals("X2", text(spot, R.id.txtAddTime));
		// The progress counts time used, so adding time puts it back to 0.
		assertEquals(0, timer.getProgress());
		Wait.until(() -> timer.getProgress() > 0);

		// Back goes straight to onKeyDown, which asks whether to leave.
		spot.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("Leave the game?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		int asked = timer.getProgress();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		// The leave dialog also holds the timer.
		assertEquals(asked, timer.getProgress());
		// The negative button keeps playing.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Wait.until(() -> timer.getProgress() > asked);

		// Sixty-one seconds run the timer out, which ends the game.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		SpotResultActivity result = open(spot, SpotResultActivity.class);
		// No level was completed, so the result is 0.
		assertEquals("0", text(result, R.id.txtLevel));
	}

	/** Touches the photo at a point given in the photo's own pixels. */
	private static void touch(CustomImageView photo, int x, int y) {
		// The scale is view size over bitmap size: a 300-pixel view showing a 150-pixel bitmap
		// gives 2, so the point (20, 20) is touched at (40, 40).
		float sx = photo.getWidth() / (float) photo.getBitmap().getWidth();
		float sy = photo.getHeight() / (float) photo.getBitmap().getHeight();
		// A single down event at time 0 is all the game needs to register a touch.
		photo.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x * sx, y * sy, 0));
	}

	/** Where a mark sits on a photo, in the photo's pixels (photos are shown at their own size). */
	private static String offset(View mark, View photo) {
		int[] at = new int[2], origin = new int[2];
		mark.getLocationInWindow(at);
		photo.getLocationInWindow(origin);
		// Subtracting the two window positions gives the mark's offset from the photo's top-left
		// corner.
		return (at[0] - origin[0]) + "," + (at[1] - origin[1]);
	}

	private static int box(SpotActivity spot, int id) {
		// Tells which drawable resource the box currently shows.
		return shadowOf(((ImageView) spot.findViewById(id)).getDrawable()).getCreatedFromResId();
	}
}
