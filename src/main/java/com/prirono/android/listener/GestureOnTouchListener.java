package com.prirono.android.listener;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Hands every touch on the view to a GestureDetector; the touch counts as handled when the
 * detector's listener handles it.
 */
public class GestureOnTouchListener implements View.OnTouchListener {

	private GestureDetector gestureDetector;

	public GestureOnTouchListener(GestureDetector gestureDetector) {
		this.gestureDetector = gestureDetector;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}

}
