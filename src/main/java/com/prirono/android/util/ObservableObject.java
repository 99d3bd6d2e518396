package com.prirono.android.util;

import java.util.Observable;

/**
 * Observable whose changed flag can be raised by the object that owns it, so tasks, listeners and
 * views can notify their observers without subclassing Observable themselves.
 */
public class ObservableObject extends Observable {

	/**
	 * Public so the owner can raise the flag before notifyObservers; without it the notification
	 * is dropped.
	 */
	@Override
	public synchronized void setChanged() {
		super.setChanged();
	}
}
