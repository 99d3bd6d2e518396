/*
 * Shows a gallery of news items from a remote XML feed and lets the user page through them, open
 * an item's slideshow, mark an item as a favourite, or share it to Facebook, Twitter or Weibo.
 * getXMLData hands this activity and a progress dialog to an XMLWebDataRetriever, and update then
 * reacts to StatusUpdate events. A parse result replaces newsList and the gallery adapter. A
 * selection sets currentPosition, which the share, favourite and title-image handlers all read. A
 * Twitter share runs TwitterHandler; a returning auth result runs TwitterAuthenTask with the
 * verifier, and TWITTER_AUTHEN_FINISH stores the token and secret, then runs TwitterHandler again
 * with the same client.
 */
package com.prirono.android.activity.news;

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

public class NewsActivity extends BaseActivity 
{	
	/**
	 * Zero-based index into newsList of the item on screen, set only by GALLERY_ITEM_SELECTED. The
	 * page label adds one, so position 2 of 10 items reads "3/10".
	 */
	private int currentPosition = 0;
	private boolean isWeiboPosted = false;
	/**
	 * Mirrors the favourite button image. It is set from the favourites store on each selection
	 * and flipped only when a save or delete reports success.
	 */
	private boolean isLiked = false;
	
	private ImageButton btnMyFavorite;
	private TextView txtPageNum;
	/**
	 * Non-null only once a non-empty list has been shown; the share and favourite buttons use it
	 * as their "content loaded" test.
	 */
	private ContentViewAdapter webViewAdapter; 
	
	private ProgressDialog dialog;
	
	/**
	 * Static, and replaced by every XML_PARSE_FINISH that brings items. Sharing, favourites and the
	 * title image all index it by currentPosition; the share and favourite buttons do nothing until
	 * this screen shows items.
	 */
	public static List<News> newsList = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.news);
		
		diaplayedPage = NEWS_PAGE;
		isStartPage = true;

		txtPageNum = findViewById(R.id.txtPageNum);
		btnMyFavorite = findViewById(R.id.btnMyFavourite);
		
		// The same dialog goes to every retriever this screen starts.
		dialog = new ProgressDialog(this);
		
		refreshBtn.setVisibility(View.VISIBLE);
		
		//populate the news list
		getXMLData();
	}
	
	public void onStart()
	{
		super.onStart();
	}
	
	public void onStop()
	{
		super.onStop();
	}
	
	public void onResume()
	{
		super.onResume();
	}

	@Override
	protected void publishFeedDialog() 
	{
		// Builds link content for the current item: title, description and link come from the
		// item, and the image URL is a fixed base plus the item's image name. If the share dialog
		// cannot show link content, nothing happens.
		if (ShareDialog.canShow(
                ShareLinkContent.class)) {
            ShareLinkContent linkContent = new ShareLinkContent.Builder()
                    .setContentTitle(newsList.get(currentPosition).getTitle())
                    .setContentDescription(
                    		newsList.get(currentPosition).getDescriptions())
                    .setContentUrl(Uri.parse(newsList.get(currentPosition).getLink()))
                    .setImageUrl(Uri.parse(
                    		"http://media.example/mobile/iphone/newsv2/" + 
                    		newsList.get(currentPosition).getImage()))
                    .build();
            shareDialog.show(linkContent);
        }
	}
	
	/**
	 * Returns true when every element of subset is found in superset, so an empty subset gives
	 * true. Order does not matter, and a duplicate in subset is simply checked again.
	 */
	private boolean isSubsetOf(Collection<String> subset, Collection<String> superset) {
	    for (String string : subset) {
	      if (!superset.contains(string)) {
	        return false;
	      }
	    }
	    return true;
	  }
	
	@Override
	@SuppressWarnings("unchecked")
	public void update(Observable o, Object update) 
	{
		if(update instanceof StatusUpdate)
		{
			StatusUpdate statusUpdate = (StatusUpdate)update;
			int item = 0;
			
			switch(statusUpdate.getUpdateType())
			{	
				case XML_PARSE_FINISH:
					
					// Unchecked cast: the payload must be a List of News. A null or empty list
					// leaves the list and any existing gallery adapter in place.
					List<News> parsed = (List<News>)statusUpdate.getPayload();
					
					if(parsed != null && parsed.size() > 0)
					{
						newsList = parsed;
						WebViewGallery gallery = findViewById(R.id.newsGallery);
						
						webViewAdapter = new ContentViewAdapter(this, newsList);
						gallery.setAdapter(webViewAdapter);
						gallery.setOnItemSelectedListener(new OnGalleryItemSelectedListener(this));
					}
					
					break;
					
				case GALLERY_ITEM_SELECTED:
					
					// The payload must be an Integer; a position outside newsList throws when the
					// list is indexed below.
					currentPosition = (Integer)statusUpdate.getPayload();
					txtPageNum.setText(String.valueOf(currentPosition + 1) + "/" + String.valueOf(newsList.size()));
					
					// Favourites are keyed by the item's absolute image, the same key the
					// favourite button deletes by, so the button reflects what is stored for this
					// item.
					if(FavoriteHelper.getInstance(this).isDataExists(newsList.get(currentPosition).getAbsoluteImage()))
					{
						btnMyFavorite.setImageResource(R.drawable.button_like_on);
						isLiked = true;
					}
					else
					{
						btnMyFavorite.setImageResource(R.drawable.button_like_off);
						isLiked = false;
					}
					
					break;
					
				case SHARE_CONTENT:
					
					// Parsing the payload's text accepts either a String or an Integer payload; a
					// value matching none of the three share types does nothing.
					item = Integer.parseInt(statusUpdate.getPayload().toString());
					if(item == FACEBOOK)
					{
						shareType = FACEBOOK;
						// shareType FACEBOOK makes onActivityResult forward later results to
						// callbackManager.
						isPost = true;
						facebookLogin();
					}
					else if(item == TWITTER)
					{
						shareType = TWITTER;
						
						// A new client for each Twitter share, kept in the field so
						// onActivityResult and TWITTER_AUTHEN_FINISH work with this same instance.
						twitter = new TwitterFactory().getInstance();
						
						TwitterHandler twitterHandler = new TwitterHandler(this, twitter);
						twitterHandler.execute(getResources().getString(R.string.twitter_callback), 
												newsList.get(currentPosition).getTitle());
					}
					else if(item == WEIBO)
					{
						shareType = WEIBO;
						// For Weibo only these two fields are set here.
						isWeiboPosted = true;
						
					}
					
					break;

				case TWITTER_AUTHEN_FINISH:
					
					Object[] tokenAndSecret = (Object[])statusUpdate.getPayload();
					// The payload must be a two-element array, token first and secret second;
					// anything else is ignored and no login is recorded.
					if(tokenAndSecret != null && tokenAndSecret.length == 2)
					{
						// The credentials are stored first, then the share of the current title is
						// run again with the same client.
						PreferenceUtils.setIsTwitterLogin(this, true);
						PreferenceUtils.setTwitterAccessToken(this, tokenAndSecret[0].toString());
						PreferenceUtils.setTwitterAccessSecret(this, tokenAndSecret[1].toString());
						
						TwitterHandler twitterHandler = new TwitterHandler(this, twitter);
						twitterHandler.execute(getResources().getString(R.string.twitter_callback), 
												newsList.get(currentPosition).getTitle());
					}
					
					break;
				default:
					break;
			}
		}
	}
		
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) 
	{ 
		super.onActivityResult(requestCode, resultCode, data); 
		 
		if(shareType == FACEBOOK)
		{
			callbackManager.onActivityResult(requestCode, resultCode, data);
		}
		 
		if (shareType == TWITTER && requestCode == TwitterHandler.TWITTER_AUTH) 
		{  
			// Only a successful auth result continues, by reading the "oauth_verifier" extra; a
			// cancelled result leaves the share unfinished.
			if (resultCode == RESULT_OK) 
			{  
				String verifier = (String) data.getExtras().get("oauth_verifier");  

				TwitterAuthenTask task = new TwitterAuthenTask(twitter, this);
				task.execute(verifier);
			}  
		} 
	}
	
	public void imgClickHandler(View view)
	{
		switch (view.getId()) 
		{
			case R.id.imgTitle:
				
				// Opens the gallery screen with the current item's slideshow URLs under
				// "slideUrl".
				News news = newsList.get(currentPosition);

				Bundle bundle = new Bundle();
				bundle.putStringArray("slideUrl", news.getSlideshowArray());
				
				Intent intent = new Intent(this, ImageGalleryActivity.class);
				intent.putExtras(bundle);
				this.startActivity(intent);
				
				break;
				
			default:
				break;
		}
	}
	
	public void newsBtnHandler(View v)
	{
		switch(v.getId())
		{
			case R.id.btnRefreshContent:
				// Refresh is ignored while offline.
				if(isOnline)
					getXMLData();
				break;
			case R.id.btnShare:
				if(webViewAdapter != null)
					showDialog(DIALOG_SHARE);
				break;
			case R.id.btnMyFavourite:
				// Nothing is loaded yet, so there is no current item to save or delete.
				if(webViewAdapter == null)
					break;
				// Toggles the favourite: a liked item is deleted by its absolute image key,
				// otherwise a Favorite is built from the current News and saved. The flag and
				// image change only on success, so a failed write leaves the button as it was.
				if(isLiked)
				{
					if(FavoriteHelper.getInstance(this).deleteData(newsList.get(currentPosition).getAbsoluteImage()))
					{
						isLiked = false;
						btnMyFavorite.setImageResource(R.drawable.button_like_off);
					}
				}
				else
				{
					Favorite favorite = new Favorite();
					favorite.save(newsList.get(currentPosition));
					
					if(FavoriteHelper.getInstance(this).saveData(favorite))
					{
						isLiked = true;
						btnMyFavorite.setImageResource(R.drawable.button_like_on);
					}
				}
				break;
			default:
				break;
		}
	}
	
	/**
	 * Retrieve the news list from the remote server
	 */
	private void getXMLData()
	{
		if(!isOnline)
		{
		}
		
		// The News feed is parsed in ATTRIBUTE_MODE, while the performance lists use TAG_MODE; the
		// URL is chosen by URLManager for this activity.
		XMLWebDataRetriever<News> retriever = new XMLWebDataRetriever<News>(News.class, this, dialog, XMLWebDataRetriever.ATTRIBUTE_MODE);
		retriever.startRetrieveXMLFile(URLManager.getUrlByActivity(this), dialog);
	}
}
