/*
 * Shows a swipeable gallery of products parsed from an XML feed, where the feed file name comes
 * from the "productxml" extra. Parse results, gallery selections, share requests and finished
 * Twitter logins all arrive in update as StatusUpdate messages. The parsed list is held
 * statically, and currentPosition indexes it for the page counter, the favourite toggle, the
 * slideshow launch and the shared content. Twitter sharing takes two steps: TwitterHandler starts
 * the post, onActivityResult hands the returned verifier to TwitterAuthenTask, and its
 * TWITTER_AUTH_FINISH update stores the credentials and posts again.
 */
package com.prirono.android.activity.products;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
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
import com.prirono.android.model.Products;
import com.prirono.android.social.TwitterAuthenTask;
import com.prirono.android.social.TwitterHandler;
import com.prirono.android.util.PreferenceUtils;
import com.prirono.android.util.StatusUpdate;
import com.prirono.android.xml.XMLWebDataRetriever;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

import java.util.Collection;
import java.util.List;
import java.util.Observable;

import twitter4j.TwitterFactory;

public class ProductsActivity extends BaseActivity {


	/**
	 * Static, so it keeps the last parsed list with items. It is set only on XML_PARSE_FINISH and
	 * read by the selection, sharing and favourite handlers through currentPosition; the share and
	 * favourite buttons do nothing until this screen shows items.
	 */
	public static List<Products> productsList;
	
	/**
	 * Stays null until a non-empty list is parsed, so the share and favourite buttons check it
	 * before touching productsList.
	 */
	private ContentViewAdapter webViewAdapter;
	
	/**
	 * Index into productsList of the gallery item last selected; it starts at 0 and is set only on
	 * GALLERY_ITEM_SELECTED.
	 */
	private int currentPosition = 0;
	
	private TextView txtPageNum;
	private ImageButton btnMyFavorite;
	private ProgressDialog dialog;
	
	private boolean isWeiboPosted = false;
	/**
	 * Tracks whether the current item's absolute image URL is stored in FavoriteHelper; it is set
	 * on each selection and flipped by the favourite button.
	 */
	private boolean isLiked = false;
	

	/**
	 * Feed file name appended to the base URL; the refresh button reuses it.
	 */
	private String productXML="";
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.products);
        
        // The starting intent must carry extras; ProductsCatalogActivity puts the chosen file name
        // under "productxml".
        productXML = getIntent().getExtras().getString("productxml");
       
        txtPageNum = findViewById(R.id.txtPageNum);
        btnMyFavorite = findViewById(R.id.btnMyFavourite);
        
        dialog = new ProgressDialog(this);
        // Loads only when online. Otherwise the gallery gets no adapter, the static list keeps
        // whatever it held before, and the share and favourite buttons do nothing.
        if(isOnline){
        	Log.i("URL","http://products.example/mobile/iphone/productsv2/"+productXML);
        	getXMLData("http://products.example/mobile/iphone/productsv2/"+productXML);
        }
    }
    
    @Override
    public void onStart(){
    	super.onStart();
    }
    
    @Override
    public void onStop(){
    	super.onStop();
    }
    
    @Override
    public void onResume(){
    	super.onResume();
    }
	 
	 @Override
     public boolean onKeyDown(int keyCode, KeyEvent event) {
         // Back finishes with the slide-out animation and is consumed. Other keys go on to the
         // base handling.
         if (keyCode == KeyEvent.KEYCODE_BACK ) {
        	finish();
 			overridePendingTransition(R.anim.left2right,R.anim.left2rightexit);
        	return true;
         }
         return super.onKeyDown(keyCode, event);
     }
	
	@SuppressWarnings("unchecked")
	@Override
	public void update(Observable observable, Object data) {
		if (data instanceof StatusUpdate) {
			StatusUpdate updatePackage = (StatusUpdate) data;
			switch (updatePackage.getUpdateType()) {
			case XML_PARSE_FINISH:
				// An empty or null payload leaves the static list and the gallery untouched.
				List<Products> parsed = (List<Products>) updatePackage.getPayload();
				if(parsed != null && parsed.size()>0){
					productsList = parsed;
					WebViewGallery gallery = findViewById(R.id.productsGallery);
					webViewAdapter = new ContentViewAdapter(this,productsList);
					gallery.setAdapter(webViewAdapter);
					gallery.setOnItemSelectedListener(new OnGalleryItemSelectedListener(this));
				}
				break;
			case GALLERY_ITEM_SELECTED:
				currentPosition = (Integer)updatePackage.getPayload();
				// The label is one-based, so position 2 in a list of 5 items reads "3/5".
				txtPageNum.setText(String.valueOf(currentPosition+1)+"/"+String.valueOf(productsList.size()));
				
				// Favourites are keyed by the item's absolute image URL, and the favourite button
				// deletes by the same key.
				if(FavoriteHelper.getInstance(this).isDataExists(productsList.get(currentPosition).getAbsoluteImage())){
					btnMyFavorite.setImageResource(R.drawable.button_like_on);
					isLiked = true;
				}else{
					btnMyFavorite.setImageResource(R.drawable.button_like_off);
					isLiked = false;
				}
				break;
			case SHARE_CONTENT:
				// The payload is read through its string form as an int and matched against the
				// base class's FACEBOOK, TWITTER and WEIBO values; any other value does nothing.
				int type = Integer.parseInt(updatePackage.getPayload().toString());
				//Facebook
				if(type==FACEBOOK){	
					// shareType is kept so onActivityResult can tell which service a returning
					// result belongs to.
					shareType = FACEBOOK;
					isPost = true;
					facebookLogin();
				}
				//Twitter
				else if(type==TWITTER){
					shareType = TWITTER;
					// The new instance is stored in the twitter field, so the verifier step and
					// the TWITTER_AUTH_FINISH repost use this same object.
					twitter =new TwitterFactory().getInstance();
					TwitterHandler twitterHandler = new TwitterHandler(this, twitter);
					twitterHandler.execute(getResources().getString(R.string.twitter_callback),productsList.get(currentPosition).getTitle());				
				}
				//Weibo
				else if(type==WEIBO){
						shareType = WEIBO;
						isWeiboPosted = true;
				}
				break;
			case TWITTER_AUTHEN_FINISH:
				Object[] tokenAndSecret = (Object[]) updatePackage.getPayload();
				// The payload must hold exactly two entries, the token first and then the secret;
				// any other shape is ignored.
				if(tokenAndSecret!=null && tokenAndSecret.length==2){
					PreferenceUtils.setIsTwitterLogin(this, true);
					PreferenceUtils.setTwitterAccessToken(this, tokenAndSecret[0].toString());
					PreferenceUtils.setTwitterAccessSecret(this, tokenAndSecret[1].toString());
					// With the credentials saved, the current item's title is posted again through
					// the same twitter instance.
					TwitterHandler twitterHandler = new TwitterHandler(this, twitter);
					twitterHandler.execute(this.getResources().getString(R.string.twitter_callback),productsList.get(currentPosition).getTitle());				
				}
				break;
			default:
				break;
			}
		}

	}
	 @Override
	 protected void publishFeedDialog() {
		// The link content is built only when the share dialog can show it; otherwise the request
		// does nothing.
		if (ShareDialog.canShow(ShareLinkContent.class)) {
			ShareLinkContent linkContent = new ShareLinkContent.Builder()
					.setContentTitle(productsList.get(currentPosition).getTitle())
					.setContentDescription(productsList.get(currentPosition).getDescriptions())
					.setContentUrl(Uri.parse(productsList.get(currentPosition).getLink()))
					.setImageUrl(Uri.parse(productsList.get(currentPosition).getAbsoluteImage())).build();
			shareDialog.show(linkContent);
		}
	    }

	 /**
	  * Returns false at the first element of subset that superset lacks, so an empty subset gives
	  * true; for example {"a"} against {"a","b"} gives true and {"c"} gives false.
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
		public void onActivityResult(int requestCode, int resultCode, Intent data){
			super.onActivityResult(requestCode, resultCode, data);
			if(shareType == FACEBOOK){
			}
			if(shareType == TWITTER){
				// Only a TWITTER_AUTH result with RESULT_OK is handled. The verifier goes to
				// TwitterAuthenTask with the same twitter instance that began the share.
				if (requestCode == TwitterHandler.TWITTER_AUTH && resultCode == RESULT_OK){
					String	verifier = (String) data.getExtras().get("oauth_verifier"); 
					TwitterAuthenTask task = new TwitterAuthenTask(twitter,this);
					task.execute(verifier);	
				}
			}
		}

	public void imgClickHandler(View view) {
		switch (view.getId()) {
		case R.id.imgTitle:
			// A Products can be stored as a News here, so the slideshow URLs of the current item
			// go to the gallery under "slideUrl".
			News item = productsList.get(currentPosition);
			Bundle bundle = new Bundle();
			bundle.putStringArray("slideUrl", item.getSlideshowArray());

			Intent intent = new Intent(this,ImageGalleryActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);

		default:;
		}
	}

	public void productsBtnHandler(View view) {
		switch (view.getId()) {
		case R.id.btnRefreshContent:
			// Refresh fetches the same feed again; a non-empty result replaces the list and the
			// adapter.
			if(isOnline){
				getXMLData("http://products.example/mobile/iphone/productsv2/"+productXML);
			}
			break;
		case R.id.btnShare:
			if(webViewAdapter != null){
				showDialog(DIALOG_SHARE);
			}
			break;
		case R.id.btnMyFavourite:
			if(webViewAdapter == null){
				break;
			}
			Log.d("StoreApp","fav handler");
			// Toggles the current item: a liked item is deleted by its image URL, otherwise a
			// Favorite built from the product is saved, and the icon follows.
			if(isLiked){
				FavoriteHelper.getInstance(getApplicationContext()).deleteData(productsList.get(currentPosition).getAbsoluteImage());
				isLiked = false;
				btnMyFavorite.setImageResource(R.drawable.button_like_off);
			}else{
				Products target =productsList.get(currentPosition);
				Favorite favorite = new Favorite();
				favorite.save(target);
				FavoriteHelper.getInstance(getApplicationContext()).saveData(favorite);
				isLiked = true;
				btnMyFavorite.setImageResource(R.drawable.button_like_on);
			}
			Log.d("StoreApp","fav handler finished");
			break;
		default:;
		}
	}

	private void getXMLData(String url){
		// Passes this activity and the progress dialog to the retriever; update then receives the
		// parsed list as XML_PARSE_FINISH.
		XMLWebDataRetriever<Products> retriever = new XMLWebDataRetriever<Products>(Products.class,this,dialog,XMLWebDataRetriever.ATTRIBUTE_MODE);
		retriever.startRetrieveXMLFile(url, dialog);
	}
	
	@Override
	public void footHandler(View view){
		// When diaplayedPage is PRODUCTS_PAGE, this activity finishes with the back animation before
		// the base handler runs.
		if(diaplayedPage==PRODUCTS_PAGE){
			finish();
			overridePendingTransition(R.anim.left2right,R.anim.left2rightexit);
		}
		super.footHandler(view);
	}
}
