/*
 * Handles gestures on a downloaded report's row: a fling in any direction swaps the View button
 * for the row's delete button, found in the parent view by R.id.btnReportDelete, and a single tap
 * swaps them back. Other gestures change nothing.
 */
package com.prirono.android.listener;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.prirono.android.R;

public class PDFOnGestureListener implements GestureDetector.OnGestureListener {

	private View parentView;

	private Context context;

	private Button btnView;

	public PDFOnGestureListener(Context context, View parentView, Button btnView) {
		this.context = context;
		this.parentView = parentView;
		this.btnView = btnView;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// Accepting the down event lets the detector go on to recognise the fling or tap that
		// follows.
		return true;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		boolean result = false;
		try {
			this.btnView.setVisibility(View.GONE);
			Button btn = parentView.findViewById(R.id.btnReportDelete);
			btn.setVisibility(View.VISIBLE);
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {

		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		Button btn = parentView.findViewById(R.id.btnReportDelete);
		btn.setVisibility(View.GONE);

		this.btnView.setVisibility(View.VISIBLE);

		return false;
	}

}
