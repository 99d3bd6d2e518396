package com.prirono.android.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ImageView;

/**
 * ImageView that turns horizontal swipes into paging calls: a swipe to the left calls
 * scrolListener.scrollNext(), a swipe to the right scrollPrevious(). Vertical swipes and gestures
 * with more than one finger are ignored.
 */
public class TouchImageView extends ImageView {

	public interface ScollPagingListener {
		public void scrollNext();
		public void scrollPrevious();
	}

	/**
	 * Told about swipes. While null, swipes do nothing.
	 */
	public ScollPagingListener scrolListener = null;

	private GestureDetector gestureDetector;
	/**
	 * A swipe must cover at least this distance, in pixels.
	 */
	private int minSwipeDistance;
	/**
	 * Set when a second finger goes down, so a pinch is not taken for a swipe.
	 */
	private boolean isMultiTouch = false;

	public TouchImageView(Context context) {
		super(context);
		init(context);
	}

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public TouchImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		// Several touch slops, so a small slip of the finger is no swipe.
		minSwipeDistance = ViewConfiguration.get(context).getScaledTouchSlop() * 4;
		gestureDetector = new GestureDetector(context, new SwipeListener());
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			isMultiTouch = false;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			isMultiTouch = true;
			break;
		default:
			break;
		}
		boolean handled = gestureDetector.onTouchEvent(event);
		return handled || super.onTouchEvent(event);
	}

	private class SwipeListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onDown(MotionEvent e) {
			// Taking the down is what brings the rest of the gesture to this view.
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			if (e1 == null || isMultiTouch || scrolListener == null) {
				return false;
			}
			float dx = e2.getX() - e1.getX();
			float dy = e2.getY() - e1.getY();
			if (Math.abs(dx) < minSwipeDistance || Math.abs(dx) <= Math.abs(dy)) {
				return false;
			}
			if (dx < 0) {
				scrolListener.scrollNext();
			} else {
				scrolListener.scrollPrevious();
			}
			return true;
		}
	}

}
