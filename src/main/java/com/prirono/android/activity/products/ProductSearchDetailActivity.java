/*
 * Shows search-result products one at a time in a swipeable gallery, starting at the position
 * passed in by ProductSearchResultActivity. The user can mark a product as a favourite, open its
 * images and share it. Gallery selections and share or Twitter events arrive through update() as
 * StatusUpdate objects. currentPosition is set there, and every other handler uses it as the index
 * of the product to act on. Favourites are stored in FavoriteHelper under the product's first
 * image URL, and isLiked mirrors that store for the product on screen so the like button can
 * toggle.
 */
package com.prirono.android.activity.products;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.prirono.android.R;
import com.prirono.android.activity.BaseActivity;
import com.prirono.android.activity.ImageGalleryActivity;
import com.prirono.android.adapter.ProductSearchViewAdapter;
import com.prirono.android.customview.WebViewGallery;
import com.prirono.android.database.FavoriteHelper;
import com.prirono.android.listener.OnGalleryItemSelectedListener;
import com.prirono.android.model.Favorite;
import com.prirono.android.model.Products;
import com.prirono.android.model.SearchResultProduct;
import com.prirono.android.social.TwitterAuthenTask;
import com.prirono.android.social.TwitterHandler;
import com.prirono.android.util.PreferenceUtils;
import com.prirono.android.util.StatusUpdate;
import com.prirono.android.xml.XMLWebDataRetriever;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

import java.util.Arrays;
import java.util.Collection;
import java.util.Observable;

import twitter4j.TwitterFactory;

public class ProductSearchDetailActivity extends BaseActivity {

	private static final String LOG_TAG = "ProductSearchDetail";
	private SearchResultProduct[] products;
	private ProductSearchViewAdapter webViewAdapter;
	/**
	 * Index of the product on screen; it starts from the intent extra and then follows gallery
	 * selections.
	 */
	private int currentPosition = 0;
	private TextView txtPageNum;
	private ImageButton btnMyFavorite;
	private ProgressDialog dialog;
	private boolean isWeiboPosted = false;
	/**
	 * Whether the current product's first image is stored as a favourite; it is set on each
	 * gallery selection and flipped by the favourite button.
	 */
	private boolean isLiked = false;

	public ProductSearchDetailActivity() {
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.products);

		Bundle extras = getIntent().getExtras();

		// Both extras are required: without a "products" array, parcelableArray is null and
		// Arrays.copyOf throws.
		currentPosition = extras.getInt("currentPosition");
		Parcelable[] parcelableArray = extras
				.getParcelableArray("products");
		// getParcelableArray returns a Parcelable[], which cannot be cast to
		// SearchResultProduct[]; copyOf builds an array of the right type holding the same
		// elements.
		products = Arrays.copyOf(parcelableArray, parcelableArray.length,
				SearchResultProduct[].class);

		Log.i(LOG_TAG, "currentPosition=" + currentPosition);

		txtPageNum = findViewById(R.id.txtPageNum);
		btnMyFavorite = findViewById(R.id.btnMyFavourite);
		WebViewGallery productsGallery = findViewById(R.id.productsGallery);

		webViewAdapter = new ProductSearchViewAdapter(this,
				Arrays.asList(products));

		productsGallery.setAdapter(webViewAdapter);
		productsGallery
				.setOnItemSelectedListener(new OnGalleryItemSelectedListener(
						this));
		// Opens the gallery on the product that was tapped in the result list.
		productsGallery.setSelection(currentPosition);

		dialog = new ProgressDialog(this);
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
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back finishes this screen with the left-to-right animation and returns true, so the
		// default back handling does not run as well.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.left2right,
					R.anim.left2rightexit);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void update(Observable observable, Object data) {
		if (data instanceof StatusUpdate) {
			StatusUpdate statusUpdate = (StatusUpdate) data;
			Log.i(LOG_TAG, "statusUpdate = " + statusUpdate);
			switch (statusUpdate.getUpdateType()) {
			case GALLERY_ITEM_SELECTED:
				// The page text is one-based: position 2 of 10 products shows "3/10".
				currentPosition = (Integer)statusUpdate.getPayload();
				txtPageNum.setText(String.valueOf(currentPosition + 1) + "/"
						+ String.valueOf(products.length));
				// Favourites are keyed by the first image, so a product without images is not liked.
				if (!products[currentPosition].getImages().isEmpty()
						&& FavoriteHelper.getInstance(this).isDataExists(
						products[currentPosition].getImages().get(0))) {
					btnMyFavorite
							.setImageResource(R.drawable.button_like_on);
					isLiked = true;
				} else {
					btnMyFavorite
							.setImageResource(R.drawable.button_like_off);
					isLiked = false;
				}
				break;
			case SHARE_CONTENT:
				// The payload is parsed from its string form, so either an Integer or a numeric
				// String works.
				int index = Integer.parseInt(statusUpdate.getPayload().toString());
				if (index == FACEBOOK) {
					shareType = FACEBOOK;
					isPost = true;
					facebookLogin();
				} else if (index == TWITTER) {
					shareType = TWITTER;
					// A new Twitter instance is created for each share and kept in the twitter
					// field, which the TWITTER_AUTHEN_FINISH case and onActivityResult reuse.
					twitter = new TwitterFactory().getInstance();
					TwitterHandler twHandler = new TwitterHandler(this, twitter);
					twHandler.execute(getResources().getString(R.string.twitter_callback), products[currentPosition].getName());
						
				} else if (index == WEIBO) {
					shareType = WEIBO;
					isWeiboPosted = true;
				}
				break;
			case TWITTER_AUTHEN_FINISH:
				Object[] results = (Object[])statusUpdate.getPayload();
				// Expects the access token and the secret, in that order. They are saved and
				// Twitter is marked as logged in, then the share is run again with the product
				// name.
				if (results != null && results.length == 2) {
					PreferenceUtils.setIsTwitterLogin(this, true);
					PreferenceUtils.setTwitterAccessToken(this, results[0].toString());
					PreferenceUtils.setTwitterAccessSecret(this, results[1].toString());
					TwitterHandler twHandler = new TwitterHandler(this, twitter);
					twHandler.execute(getResources().getString(R.string.twitter_callback), products[currentPosition].getName());
				}
				break;
			}
		}
	}

	@Override
	protected void publishFeedDialog() {
		// A search result has no page link of its own: its first image, if it has one, stands for
		// it.
		if (ShareDialog.canShow(ShareLinkContent.class)) {
			SearchResultProduct product = products[currentPosition];
			Uri image = product.getImages().isEmpty() ? null : Uri.parse(product.getImages().get(0));
			// The same image URI serves as both the link and the picture; when the product has no
			// images, both are null.
			ShareLinkContent linkContent = new ShareLinkContent.Builder()
					.setContentTitle(product.getName())
					.setContentDescription(product.getDescription())
					.setContentUrl(image)
					.setImageUrl(image).build();
			shareDialog.show(linkContent);
		}
	}
	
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
		
		// Handles only a successful Twitter authorization during a Twitter share. Its
		// oauth_verifier extra goes to TwitterAuthenTask along with the twitter instance created
		// when the share started.
		if (shareType == TWITTER && requestCode == TwitterHandler.TWITTER_AUTH && resultCode == RESULT_OK) {
			String verifier = (String) data.getExtras().get(
					"oauth_verifier");

			TwitterAuthenTask task = new TwitterAuthenTask(twitter, this);
			task.execute(verifier);
		} 
	}
	
	public void imgClickHandler(View view) {
		switch (view.getId()) {

		case R.id.imgTitle:
			SearchResultProduct product = products[currentPosition];

			Bundle data = new Bundle();
			// The image URL list is copied into a String[] because the bundle carries it as a
			// string array under "slideUrl".
			String[] slideArray = new String[product.getImages().size()];
			slideArray = product.getImages().toArray(slideArray);

			data.putStringArray("slideUrl", slideArray);
			Intent intent = new Intent(ProductSearchDetailActivity.this,
					ImageGalleryActivity.class);
			intent.putExtras(data);
			startActivity(intent);

			break;
		}
	}

	public void productsBtnHandler(View view) {
		switch (view.getId()) {
		case R.id.btnRefreshContent:
			if (!isOnline)
				;
			else {

			}
			break;
		case R.id.btnShare:
			showDialog(DIALOG_SHARE);
			break;
		case R.id.btnMyFavourite:
			Log.d("EBon", "fav handler");
			// Favourites are keyed by the first image, so a product without images is not liked.
			if (products[currentPosition].getImages().isEmpty())
				break;
			// isLiked decides the direction. A liked product is removed by its first image URL;
			// otherwise a Favorite built from the product is saved. The button image and isLiked
			// are then updated directly, without reading the store again.
			if (isLiked) {
				FavoriteHelper.getInstance(getApplicationContext())
						.deleteData(products[currentPosition].getImages().get(0));
				isLiked = false;
				btnMyFavorite
						.setImageResource(R.drawable.button_like_off);
			} else {
				SearchResultProduct prod = products[currentPosition];
				Favorite favorite = new Favorite();
				favorite.save(prod);

				FavoriteHelper.getInstance(getApplicationContext()).saveData(
						favorite);
				isLiked = true;
				btnMyFavorite.setImageResource(R.drawable.button_like_on);
			}
			Log.d("EBon", "fav handler finished");
		default:
			break;
		}
	}

	private void getXMLData(String name) {
		XMLWebDataRetriever<Products> prodRetriever = new XMLWebDataRetriever<Products>(
				Products.class, ProductSearchDetailActivity.this, dialog, XMLWebDataRetriever.ATTRIBUTE_MODE);
		prodRetriever.startRetrieveXMLFile(name, dialog);
	}

	@Override
	public void footHandler(View view) {
		// On the products page the footer finishes this screen first; the base footer handling
		// runs in every case.
		if (diaplayedPage == PRODUCTS_PAGE) {
			finish();
			overridePendingTransition(R.anim.left2right,
					R.anim.left2rightexit);
		}
		super.footHandler(view);
	}
}
