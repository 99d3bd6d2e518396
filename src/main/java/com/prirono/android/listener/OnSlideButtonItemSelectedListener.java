/*
 * Turns a selection change on a slide bar adapter view into a SLIDEBAR_BUTTON_SELECTED
 * StatusUpdate with a null payload for the observer given at construction.
 */
package com.prirono.android.listener;

import android.view.View;
import android.widget.AdapterView;

import com.prirono.android.util.ObservableObject;
import com.prirono.android.util.StatusUpdate;

import java.util.Observer;

public class OnSlideButtonItemSelectedListener implements
		AdapterView.OnItemSelectedListener {

	private ObservableObject observerObject = null;

	public OnSlideButtonItemSelectedListener(Observer observer) {
		this.observerObject = new ObservableObject();
		this.observerObject.addObserver(observer);
	}

	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		// Only position 1 notifies; selecting position 0, 2 or any other, or clearing the
		// selection, sends nothing.
		if (position == 1) {
			this.observerObject.setChanged();
			StatusUpdate update = new StatusUpdate(
					StatusUpdate.Updates.SLIDEBAR_BUTTON_SELECTED, null);
			this.observerObject.notifyObservers(update);
		}

	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {

	}
}
