/*
 * Lists the products found by a search and opens ProductSearchDetailActivity for the one the user
 * taps. onCreate unpacks the array sent by ProductSearchActivity and, after
 * MENU_SELECTION_DELAY_IN_MS, attaches an adapter that builds one row per product showing its
 * first image and its name. Each row's image view is tagged with its position, which tells the
 * click handler which product was tapped. The whole array and that position are then passed on, so
 * the detail screen can page through all the results.
 */
package com.prirono.android.activity.products;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.prirono.android.R;
import com.prirono.android.activity.BaseActivity;
import com.prirono.android.customview.AutoDownloadImageView;
import com.prirono.android.model.Image;
import com.prirono.android.model.SearchResultProduct;
import com.prirono.android.util.StatusUpdate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Observable;

public class ProductSearchResultActivity extends BaseActivity {
	
	private static final String LOG_TAG = "ProductSearchResult";
	
	private ListView productSearchResultList;
	private ProgressDialog dialog;
	private SearchResultProduct[] searchResultProducts;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.productsearchresult);
        
        this.productSearchResultList = findViewById(R.id.searchresultlist);
        
        Bundle extras = getIntent().getExtras();
        Parcelable[] parcelableArray = extras.getParcelableArray("searchResultProducts");
        Log.i(LOG_TAG, "parcelables=" + parcelableArray);

		// With no results the list never gets an adapter, and searchResultProducts stays null.
		if ( parcelableArray != null && parcelableArray.length > 0 ) {
			// getParcelableArray returns a Parcelable[]; copyOf turns it into a
			// SearchResultProduct[] holding the same elements, which a plain cast could not do.
			this.searchResultProducts = Arrays.copyOf(parcelableArray, parcelableArray.length, SearchResultProduct[].class);
			final ProductSearchResultListAdapter productSearchResultListAdapter = new ProductSearchResultListAdapter(ProductSearchResultActivity.this, R.layout.list_productsearchresult, this.searchResultProducts);
			
			new Handler().postDelayed(new Runnable() {
				public void run() {
					ProductSearchResultActivity.this.productSearchResultList.setAdapter(productSearchResultListAdapter);
					ProductSearchResultActivity.this.productSearchResultList.invalidate();
				}
				}, MENU_SELECTION_DELAY_IN_MS);
			
			
		}
		
        this.dialog = new ProgressDialog(this);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret;
		// Back starts ProductSearchActivity with the left-to-right animation instead of calling
		// finish(), and returns true so the default back handling does not run.
		if ( keyCode == KeyEvent.KEYCODE_BACK ) {
			Intent intent = new Intent(ProductSearchResultActivity.this, ProductSearchActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.left2right,R.anim.left2rightexit);
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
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
		if ( data instanceof StatusUpdate ) {
			StatusUpdate statusUpdate = (StatusUpdate) data;
			switch ( statusUpdate.getUpdateType() ) {

            }
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
	}
	
	private void getXMLData() {
	}
	
	/**
	 * Called when a result row is clicked; it finds the row's image view, whose tag field getView
	 * set to that row's position.
	 */
	public void productSearchResultItemClickHandler(View view) {
		try {
			AutoDownloadImageView image = view.findViewById(R.id.img);
			// A clicked view with no img child is ignored.
			if ( image != null ) {
				int position = image.tag;
				Log.i(LOG_TAG, "selected product = " + this.searchResultProducts[position]);
				
				Bundle data = new Bundle();
				// "products" and "currentPosition" are the keys ProductSearchDetailActivity reads
				// in its onCreate.
				data.putParcelableArray("products", this.searchResultProducts);
				data.putInt("currentPosition", position);
				Intent intent = new Intent(ProductSearchResultActivity.this, ProductSearchDetailActivity.class);
				intent.putExtras(data);
				startActivity(intent);
				overridePendingTransition(R.anim.right2left,R.anim.right2leftexit);
			}
		} catch (Exception e) {
			Log.e(LOG_TAG, e.getMessage(), e);
		}
	}

	/**
	 * Builds each row once and caches it in viewList by position, ignoring convertView. imageList
	 * holds an optional Image per position and is only read here. Both lists start with one null
	 * per product so that get(position) is always in range.
	 */
	public class ProductSearchResultListAdapter extends BaseAdapter {
		
		private final Context context;
		private List<View> viewList;
	    private final SearchResultProduct[] products;
	    private List<Image> imageList;
	    private final int rowViewResourceId;

		public ProductSearchResultListAdapter(Context context, int rowViewResourceId, SearchResultProduct[] objects) {
	        this.context = context;
	        this.products = objects;
	        this.viewList = new ArrayList<View>(this.products.length);
	        this.imageList = new ArrayList<Image>(this.products.length);
	        for (int i = 0; i < this.products.length; i++) {
	        	this.viewList.add(i, null);
	        	this.imageList.add(i, null);
	        }
	        this.rowViewResourceId = rowViewResourceId;
	    }
		
		public void clear() {
			this.viewList.clear();
			this.imageList.clear();
		}

		public int getCount() {
		    return this.products.length;
		}
		
		public Object getItem(int position) {
		    return position;
		}
		   
		public long getItemId(int position) {
		    return position;
		}
		
		public View getView(int position, View convertView, ViewGroup parent) {
			View rowView = this.viewList.get(position);
		    if (rowView == null) {
		        LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		        rowView = inflater.inflate(this.rowViewResourceId, parent, false);
		        
				final AutoDownloadImageView imageView = rowView.findViewById(R.id.img);
				// Stored so that productSearchResultItemClickHandler can map a tapped row back to
				// its product.
				imageView.tag = position;
				SearchResultProduct product = this.products[position];
				Image image = this.imageList.get(position);
				if ( image == null ) {
					if ( !product.getImages().isEmpty() ) {
						// Reuses the Image already registered under the first image URL; if there
						// is none, a new Image pointing at that URL is made.
						image = Image.getImageFromMap(product.getImages().get(0));
						if ( image == null ) {
							image = new Image();
							image.setUrl(product.getImages().get(0));
						}
					}
				}
				
				// A product without images leaves the row's picture empty.
				if ( image != null ) {
					imageView.setImageObject(image, AutoDownloadImageView.AUTO);
				}
					
				final TextView textView = rowView.findViewById(R.id.productTitleView);
				textView.setText(product.getName());
				
				// Replaces the null placeholder with the built row so later calls for this
				// position return it.
				this.viewList.remove(position);
				this.viewList.add(position, rowView);
		    }
		    return rowView;
		}
		
	}
}
