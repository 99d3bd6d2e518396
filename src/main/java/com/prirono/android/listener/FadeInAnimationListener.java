/*
 * Tells the observer given at construction when a fade-in animation ends, by sending a
 * StatusUpdate of type FADEIN_ANIME_FINISH with a null payload; start and repeat events send
 * nothing.
 */
package com.prirono.android.listener;

import android.view.animation.Animation;

import com.prirono.android.util.ObservableObject;
import com.prirono.android.util.StatusUpdate;

import java.util.Observer;

public class FadeInAnimationListener implements Animation.AnimationListener {

	private ObservableObject observerObject = null;

	public FadeInAnimationListener(Observer observer) {
		observerObject = new ObservableObject();
		observerObject.addObserver(observer);
	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// The object is marked changed before notifying so the update reaches the observer.
		observerObject.setChanged();
		StatusUpdate update = new StatusUpdate(
				StatusUpdate.Updates.FADEIN_ANIME_FINISH, null);
		observerObject.notifyObservers(update);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

}
