/*
 * Forwards gallery selections to the observer given at construction as GALLERY_ITEM_SELECTED
 * StatusUpdates whose payload is the selected position as an Integer; clearing the selection sends
 * nothing.
 */
package com.prirono.android.listener;

import android.view.View;
import android.widget.AdapterView;

import com.prirono.android.util.ObservableObject;
import com.prirono.android.util.StatusUpdate;

import java.util.Observer;

public class OnGalleryItemSelectedListener implements AdapterView.OnItemSelectedListener {

	private ObservableObject observerObject = null;

	public OnGalleryItemSelectedListener(Observer observer) {
		this.observerObject = new ObservableObject();
		this.observerObject.addObserver(observer);
	}

	@Override
	public void onItemSelected(AdapterView<?> adapter, View view, int position,
			long id) {
		this.observerObject.setChanged();
		// The position is boxed unchanged, so selecting the third item sends 2.
		StatusUpdate update = new StatusUpdate(StatusUpdate.Updates.GALLERY_ITEM_SELECTED,
				Integer.valueOf(position));
		this.observerObject.notifyObservers(update);
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {

	}
}
