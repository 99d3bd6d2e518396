/*
 * Events screen: fetches the events feed into a gallery, tracks the selected item, and lets the
 * user like it, open its slideshow, or share it. Feed results, gallery selections, share choices
 * and the Twitter login result all arrive through update as StatusUpdate types. The parse result
 * builds the adapter and installs the selection listener together with the list.
 * GALLERY_ITEM_SELECTED sets currentPosition, the page counter and the like button, and the share,
 * like and slideshow actions all act on eventsList.get(currentPosition). Twitter sharing runs in
 * steps: SHARE_CONTENT creates the twitter client, onActivityResult passes the login verifier to
 * TwitterAuthenTask, and TWITTER_AUTHEN_FINISH stores the tokens and posts with the same client.
 */
package com.prirono.android.activity.events;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.prirono.android.R;
import com.prirono.android.activity.BaseActivity;
import com.prirono.android.activity.ImageGalleryActivity;
import com.prirono.android.adapter.ContentViewAdapter;
import com.prirono.android.customview.WebViewGallery;
import com.prirono.android.database.FavoriteHelper;
import com.prirono.android.listener.OnGalleryItemSelectedListener;
import com.prirono.android.model.Events;
import com.prirono.android.model.Favorite;
import com.prirono.android.model.News;
import com.prirono.android.social.TwitterAuthenTask;
import com.prirono.android.social.TwitterHandler;
import com.prirono.android.util.PreferenceUtils;
import com.prirono.android.util.StatusUpdate;
import com.prirono.android.util.URLManager;
import com.prirono.android.xml.XMLWebDataRetriever;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

import java.util.Collection;
import java.util.List;
import java.util.Observable;

import twitter4j.TwitterFactory;

public class EventsActivity extends BaseActivity {

	/**
	 * Static, so it is shared by all instances and replaced on every parse that brings items,
	 * including a refresh. The share and like buttons do nothing until this screen shows items.
	 */
	public static List<Events> eventsList;
	private TextView txtPageNum;
	private ImageButton btnMyFavorite;
	
	private ProgressDialog dialog;
	private ContentViewAdapter webViewAdapter;
	/**
	 * Index into eventsList of the selected item; it starts at 0 and changes only on
	 * GALLERY_ITEM_SELECTED.
	 */
	private int currentPosition = 0;

	private boolean isWeiboPosted = false;

	/**
	 * Whether the selected item is among the favorites; it decides whether the like button deletes
	 * or saves.
	 */
	private boolean isLiked = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.events);
		txtPageNum = findViewById(R.id.txtPageNum);
		btnMyFavorite = findViewById(R.id.btnMyFavourite);
		dialog = new ProgressDialog(this);
		// The fetch starts before isStartPage is set; its results come later through update.
		getXMLData();
		isStartPage = true;
	}
	@Override
	public void onStart() {
		super.onStart();
	}
	@Override
	public void onStop() {
		super.onStop();

	}
	@Override
	public void onResume() {
		super.onResume();
		
	}
	@Override
	public void update(Observable observable, Object data) {
		if (data instanceof StatusUpdate) {
			StatusUpdate statusUpdate = (StatusUpdate) data;
			switch (statusUpdate.getUpdateType()) {
			case XML_PARSE_FINISH:
				List<Events> parsed = (List<Events>) statusUpdate.getPayload();
				// A null or empty result keeps the previous list and adapter, so the gallery still
				// shows the old items.
				if (parsed != null && parsed.size() > 0) {
					eventsList = parsed;
					WebViewGallery gallery = findViewById(R.id.eventsGallery);
					webViewAdapter = new ContentViewAdapter(this, eventsList);
					gallery.setAdapter(webViewAdapter);
					gallery.setOnItemSelectedListener(new OnGalleryItemSelectedListener(this));
				}
				break;
			case GALLERY_ITEM_SELECTED:
				currentPosition = (Integer) statusUpdate.getPayload();
				// The position is 0-based, so the counter shows it plus one: position 0 of 5 items
				// reads "1/5". The favorite lookup is keyed by the item's absolute image URL.
				txtPageNum.setText(String.valueOf(currentPosition + 1) + "/" + String.valueOf(eventsList.size()));
				FavoriteHelper helper = FavoriteHelper.getInstance(this);
				if (helper.isDataExists(eventsList.get(currentPosition).getAbsoluteImage())) {
					btnMyFavorite.setImageResource(R.drawable.button_like_on);
					isLiked = true;
				} else {
					btnMyFavorite.setImageResource(R.drawable.button_like_off);
					isLiked = false;
				}
				break;
			case SHARE_CONTENT:
				// The payload is parsed from its string form into FACEBOOK, TWITTER or WEIBO.
				int item = Integer.parseInt(statusUpdate.getPayload().toString());
				// Facebook goes through the inherited login with isPost set. Twitter makes a fresh
				// client that the later TWITTER_AUTHEN_FINISH step reuses through the twitter
				// field. Weibo only records the choice.
				if (item == FACEBOOK) {
					shareType = FACEBOOK;
					isPost = true;
					facebookLogin();
				} else if (item == TWITTER) {
					shareType = TWITTER;
					twitter = new TwitterFactory().getInstance();
					TwitterHandler twitterHandler = new TwitterHandler(this, twitter);
					twitterHandler.execute(getResources().getString(R.string.twitter_callback), eventsList.get(currentPosition).getTitle());
				} else if (item == WEIBO) {
					shareType = WEIBO;
					isWeiboPosted = true;
				}
				break;
			case TWITTER_AUTHEN_FINISH:
				Object[] tokenAndSecret = (Object[]) statusUpdate.getPayload();
				// Only a two-element {token, secret} payload is accepted, and anything else drops
				// the share silently. The tokens are saved before the current item's title is
				// posted.
				if (tokenAndSecret != null && tokenAndSecret.length == 2) {

					PreferenceUtils.setIsTwitterLogin(this, true);
					PreferenceUtils.setTwitterAccessToken(this, tokenAndSecret[0].toString());
					PreferenceUtils.setTwitterAccessSecret(this, tokenAndSecret[1].toString());
					
					TwitterHandler twitterHandler = new TwitterHandler(this, twitter);
					twitterHandler.execute(getResources().getString(R.string.twitter_callback), eventsList.get(currentPosition).getTitle());
				}
				break;
			default:
				break;
			}
		}
	}
	
	@Override
	protected void publishFeedDialog() {
		// Nothing happens when the share dialog cannot show link content; every field of the link
		// comes from the current item.
		if (ShareDialog.canShow(ShareLinkContent.class)) {
			ShareLinkContent linkContent = new ShareLinkContent.Builder()
					.setContentTitle(eventsList.get(currentPosition).getTitle())
					.setContentDescription(eventsList.get(currentPosition).getDescriptions())
					.setContentUrl(Uri.parse(eventsList.get(currentPosition).getLink()))
					.setImageUrl(Uri.parse(eventsList.get(currentPosition).getAbsoluteImage())).build();
			shareDialog.show(linkContent);
		}
	}

	/**
	 * Returns true when every string of subset is in superset, and true for an empty subset; each
	 * check costs whatever superset's contains costs.
	 */
	private boolean isSubsetOf(Collection<String> subset,
            Collection<String> superset) {
        for (String string : subset) {
            if (!superset.contains(string)) {
                return false;
            }
        }
        return true;
    }
	
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        if (shareType == FACEBOOK) {
        } 
		
		if (shareType == TWITTER) {
            // A TWITTER_AUTH result with RESULT_OK marks a finished Twitter login. Its extras must
            // hold "oauth_verifier".
            if (requestCode == TwitterHandler.TWITTER_AUTH && resultCode == RESULT_OK) {
                // twitter login succeeded, hand over the verifier
                String oauthVerifier = (String) data.getExtras().get("oauth_verifier");
                // start asyncTask to authenticate
                TwitterAuthenTask task = new TwitterAuthenTask(twitter, this);
                task.execute(oauthVerifier);
            }
        } 
	}
    
   
    public void imgClickHandler(View view) {
    	switch (view.getId()) {
		case R.id.imgTitle:
    		// Events is a subtype of News, so the current item's slideshow URLs go to the gallery
    		// under "slideUrl".
    		News news = eventsList.get(currentPosition);
    		
			Bundle bundle = new Bundle();
			bundle.putStringArray("slideUrl", news.getSlideshowArray());
			Intent intent = new Intent(this, ImageGalleryActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		default:
			break;
		}
    }
	public void eventsBtnHandler(View view) {
		switch (view.getId()) {
		case R.id.btnRefreshContent:
			// Refresh is only tried when online; offline the tap does nothing and the old list
			// stays.
			if(isOnline) {
				getXMLData();
			}
			break;
		case R.id.btnShare:
			if (webViewAdapter != null) {
				showDialog(DIALOG_SHARE);
			}
			break;
		case R.id.btnMyFavourite:
			if (webViewAdapter == null) {
				break;
			}
			// The button state flips only when the database call reports success, so a failed save
			// or delete leaves both isLiked and the icon as they were.
			if (isLiked) {
				FavoriteHelper helper = FavoriteHelper.getInstance(getApplicationContext());
				if (helper.deleteData(eventsList.get(currentPosition).getAbsoluteImage())) {
					isLiked = false;
					btnMyFavorite.setImageResource(R.drawable.button_like_off);
				}
			} else {
				// A Favorite copy of the current item is saved; deletion and the lookup in
				// GALLERY_ITEM_SELECTED both go by the item's absolute image URL.
				Favorite favorite = new Favorite();
				favorite.save(eventsList.get(currentPosition));
				FavoriteHelper helper = FavoriteHelper.getInstance(getApplicationContext());
				if (helper.saveData(favorite)) {

					isLiked = true;
					btnMyFavorite.setImageResource(R.drawable.button_like_on);
				}
			}
			break;
		default:
			break;
		}
	}
	
	private void getXMLData() {
		// The retriever gets this activity and the progress dialog, and URLManager picks the feed
		// URL for this activity.
		XMLWebDataRetriever<Events> retriever = new XMLWebDataRetriever<Events> (Events.class, this, dialog, XMLWebDataRetriever.ATTRIBUTE_MODE);
	retriever.startRetrieveXMLFile(URLManager.getUrlByActivity(this), dialog);
	}
}
