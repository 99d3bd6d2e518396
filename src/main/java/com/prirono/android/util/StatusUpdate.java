/*
 * A message object passed to observers: an update kind from the Updates enum plus an untyped
 * payload whose meaning depends on that kind. For example, TWITTER_AUTHEN_FINISH carries an
 * Object[] of the token then the secret, and STOCK_DOWNLOAD_FINISH carries a Stock or null.
 * Receivers cast the payload according to the kind.
 */
package com.prirono.android.util;

public class StatusUpdate {
	private Updates updateType = null;
	private Object payload = null;

	/**
	 * Both the kind and the payload stay null until the setters run.
	 */
	public StatusUpdate() {
	}

	public StatusUpdate(Updates updateType, Object payload) {
		this.updateType = updateType;
		this.payload = payload;
	}

	public void setUpdateType(Updates updateType) {
		this.updateType = updateType;
	}

	public Updates getUpdateType() {
		return updateType;
	}

	public void setPayload(Object payload) {
		this.payload = payload;
	}

	public Object getPayload() {
		return payload;
	}

	@Override
	public String toString() {
		// An array payload prints as its type and hash code, not its elements.
		return "StatusUpdate{" + "updateType=" + updateType + ", payload="
				+ payload + '}';
	}

	/**
	 * Updates represent the different type of updates that can be broadcast.
	 * 
	 */
	public enum Updates {
		IMAGE_DOWNLOAD_FINISH,
		XML_DOWNLOAD_FINISH,
		XML_PARSE_FINISH,
		// Buttons Updates
		ACTION_SLIDE_SHOW,
		ACTION_TEL,
		ACTION_EMAIL,
		ACTION_OPEN_WEB,
		ACTION_OPEN_MAP,
		STOCK_DOWNLOAD_FINISH,
		REPORT_DOWNLOAD_FINISH,
		SPLASH_ANIME_FINISH,
		FADEIN_ANIME_FINISH,
		FADEOUT_ANIME_FINISH,
		SLIDEBAR_BUTTON_SELECTED,
		LISTVIEW_ITEM_CLICK,
		ACCEPT_CALL,
		WEBVIEW_TIMEOUT,
		FIRST_POINT_DOWN,
		SECOND_POINT_DOWN,
		PHOTO_GAME_CONTINUE, 
		EXIT_GAME, 
		CONTINUE_GAME, 
		DELETE_FILE, 
		SHARE_CONTENT,
		GALLERY_ITEM_SELECTED,
		SAVE_FAVORITE,
		TWITTER_AUTHEN_FINISH,
		WEIBO_AUTHEN_FINISH,
		SAVE_IMG_DIALOG,
		SAVE_IMG,
		SAVE_IMG_ALL
	};
}
