package com.prirono.android.listener;

import android.content.DialogInterface;

import com.prirono.android.util.ObservableObject;

import java.util.Observer;

/**
 * Dialog click listener holding an observable object through which
 * subclasses can send state notification updates to the given observer.
 * 
 */
public class CustomDialogOnClickListener implements DialogInterface.OnClickListener {

	protected ObservableObject observerObject = null;

	public CustomDialogOnClickListener(Observer observer) {
		this.observerObject = new ObservableObject();
		this.observerObject.addObserver(observer);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}

}
