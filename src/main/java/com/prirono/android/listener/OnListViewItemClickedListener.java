/*
 * Reports list row clicks to the observer given at construction as LISTVIEW_ITEM_CLICK
 * StatusUpdates carrying the clicked position minus one.
 */
package com.prirono.android.listener;

import android.view.View;
import android.widget.AdapterView;

import com.prirono.android.util.ObservableObject;
import com.prirono.android.util.StatusUpdate;

import java.util.Observer;

public class OnListViewItemClickedListener implements AdapterView.OnItemClickListener {

	private ObservableObject observerObject = null;

	public OnListViewItemClickedListener(Observer observer) {
		this.observerObject = new ObservableObject();
		this.observerObject.addObserver(observer);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		this.observerObject.setChanged();
		// The offset shifts every index down by one: a click at position 3 sends 2, and a click at
		// position 0 sends -1.
		StatusUpdate update = new StatusUpdate(StatusUpdate.Updates.LISTVIEW_ITEM_CLICK,
				Integer.valueOf(position - 1));
		this.observerObject.notifyObservers(update);

	}

}
