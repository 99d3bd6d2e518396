package com.prirono.android.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.prirono.android.util.ObservableObject;
import com.prirono.android.util.StatusUpdate;

import java.util.Observer;

/**
 * Full-screen image gallery, one image per swipe. A long press on an image sends SAVE_IMG_DIALOG
 * to the observer, which then offers to save the image.
 */
public class SuperGallery extends WebViewGallery {

	/**
	 * Set through setObserver. While null, long presses are not reported.
	 */
	private ObservableObject observerObject = null;

	public SuperGallery(Context context) {
		super(context);
	}

	public SuperGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SuperGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setObserver(Observer observer) {
		this.observerObject = new ObservableObject();
		observerObject.addObserver(observer);
	}

	@Override
	public void onLongPress(MotionEvent e) {
		super.onLongPress(e);
		// Only a press on an image counts, not one on the empty space beside it.
		if (observerObject != null
				&& pointToPosition((int) e.getX(), (int) e.getY()) != INVALID_POSITION) {
			observerObject.setChanged();
			StatusUpdate statusUpdate = new StatusUpdate(StatusUpdate.Updates.SAVE_IMG_DIALOG, null);
			observerObject.notifyObservers(statusUpdate);
		}
	}

}
