package com.prirono.android.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.Gallery;

/**
 * Gallery of full-width pages that turns one page per swipe. Its pages may take touches
 * themselves (web views, scroll views, buttons): a drag that is mainly horizontal is taken over by
 * the gallery, any other touch stays with the page, so a page can still scroll vertically.
 */
public class WebViewGallery extends Gallery {

	private int touchSlop;
	/**
	 * Copy of the last ACTION_DOWN seen while the pages could take the gesture. The gallery's
	 * gesture detector has not seen that down, so it is handed over first when a drag is taken.
	 */
	private MotionEvent downEvent = null;
	/**
	 * Set once a page has started a vertical drag; the gallery then leaves the gesture alone.
	 */
	private boolean isPageDragging = false;
	/**
	 * The selected position when the current gesture started. A fling goes to the page next to
	 * it, however far the drag itself has moved the pages.
	 */
	private int downPosition = 0;

	public WebViewGallery(Context context) {
		super(context);
		init(context);
	}

	public WebViewGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public WebViewGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			recycleDownEvent();
			downEvent = MotionEvent.obtain(event);
			isPageDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (downEvent != null && !isPageDragging) {
				float dx = Math.abs(event.getX() - downEvent.getX());
				float dy = Math.abs(event.getY() - downEvent.getY());
				if (dx > touchSlop && dx > dy) {
					// The gallery takes the drag: its detector gets the down first, and the
					// following moves come to onTouchEvent. The page receives ACTION_CANCEL.
					onTouchEvent(downEvent);
					recycleDownEvent();
					return true;
				} else if (dy > touchSlop) {
					isPageDragging = true;
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			recycleDownEvent();
			break;
		default:
			break;
		}
		return false;
	}

	private void recycleDownEvent() {
		if (downEvent != null) {
			downEvent.recycle();
			downEvent = null;
		}
	}

	@Override
	public boolean onDown(MotionEvent e) {
		downPosition = getSelectedItemPosition();
		return super.onDown(e);
	}

	/**
	 * Replaces the gallery's free fling, which can run over several pages, by a move to the page
	 * next to the one the gesture started on. A finger moving left (negative velocity) goes to the
	 * next page.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		int count = getCount();
		if (count == 0) {
			return false;
		}
		int target = (velocityX < 0) ? downPosition + 1 : downPosition - 1;
		target = Math.max(0, Math.min(target, count - 1));
		int current = getSelectedItemPosition();
		// When the drag has already brought the target page to the centre, nothing is started
		// here and the gallery centres it when the finger is lifted.
		if (target != current) {
			int keyCode = (target > current) ? KeyEvent.KEYCODE_DPAD_RIGHT : KeyEvent.KEYCODE_DPAD_LEFT;
			// The key handling scrolls to the neighbouring page with the gallery's animation. Its
			// navigation sound is meant for key presses, so it is muted for this call.
			boolean soundEffects = isSoundEffectsEnabled();
			setSoundEffectsEnabled(false);
			onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
			setSoundEffectsEnabled(soundEffects);
		}
		return true;
	}

}
