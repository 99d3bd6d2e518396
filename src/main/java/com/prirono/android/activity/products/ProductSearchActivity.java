/*
 * Runs the product keyword search screen: it shows the stored search history, sends a search term
 * to the store's REST search endpoint and opens ProductSearchResultActivity with the products that
 * come back. The three entry points (hot-search buttons, history rows and the text field) all end
 * in search(). search() records new terms through PreferenceUtils, refreshes the history adapter
 * and, when online, starts an HttpRequestTask. The task runs the HTTP GET off the UI thread and
 * hands the decoded array to onPostExecute, which either moves on to the results or shows an
 * alert. The activity's searchHistory field and the adapter point at the same list, and both are
 * switched to the new list whenever PreferenceUtils returns an updated history.
 */
package com.prirono.android.activity.products;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.prirono.android.R;
import com.prirono.android.activity.BaseActivity;
import com.prirono.android.model.ProductsCatalog;
import com.prirono.android.model.SearchResultProduct;
import com.prirono.android.util.PreferenceUtils;
import com.prirono.android.util.StatusUpdate;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.web.client.RestTemplate;

public class ProductSearchActivity extends BaseActivity {
	
	private static final String LOG_TAG = "ProductSearchActivity";
	
	public static List<ProductsCatalog> productsList;
	
	private ListView searchHistoryList;
	private ProductSearchHistoryListAdapter productSearchHistoryListAdapter;
	private List<String> searchHistory;
	private EditText searchEditText;
	private ImageButton searchButton;
	private ProgressDialog dialog;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.productsearch);
        
        this.searchHistoryList = findViewById(R.id.searchHistoryList);
        
        this.searchButton = findViewById(R.id.productSearchBtn);
        
        this.searchEditText = findViewById(R.id.searchEditText);
        
        this.dialog = new ProgressDialog(this);
        
        // History is read once here; later changes arrive as the return values of the
        // PreferenceUtils update and clear calls and are pushed into the adapter.
        this.searchHistory = PreferenceUtils.getSearchHistory(getApplicationContext());
        this.productSearchHistoryListAdapter = new ProductSearchHistoryListAdapter(this, R.layout.list_productsearchhistory, this.searchHistory);
		
		// Prefilling the text field with the first history entry and attaching the adapter both
		// wait MENU_SELECTION_DELAY_IN_MS, so the history list shows nothing until then. The
		// runnable reads the searchHistory field when it runs, not when it was posted.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				if ( !ProductSearchActivity.this.searchHistory.isEmpty() ) {
					ProductSearchActivity.this.searchEditText.setText(ProductSearchActivity.this.searchHistory.get(0));
				}
		        ProductSearchActivity.this.searchHistoryList.setAdapter(ProductSearchActivity.this.productSearchHistoryListAdapter);
		        ProductSearchActivity.this.searchHistoryList.invalidate();
			}
			}, MENU_SELECTION_DELAY_IN_MS);
        
        this.isStartPage = true;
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
	
	/**
	 * Hot-search buttons search for their own label and count as new searches, so the label is
	 * written into the history.
	 */
	public void hotSearchesBtnHandler(View view) {
		if ( view instanceof Button ) {
			Button btn = (Button) view;
	
			search(btn.getText().toString(), true);
		}
    }
	
	/**
	 * A tapped history row reruns its text with isNewSearch false, so the stored history is left
	 * as it is.
	 */
	public void productSearchHistoryBtnHandler(View view) {
		if ( view instanceof TextView ) {
			TextView tv = (TextView) view;
			
			search(tv.getText().toString(), false);
					
		}
    }
	
	public void clearSearchHistoryBtnHandler(View view) {
		Log.i(LOG_TAG, "clear search history");
		
		this.searchHistory = PreferenceUtils.clearSearchHistory(getApplicationContext());
		
		// clear() must run before addAll(). clear() empties the adapter's current list and its
		// cached row views, so running it second would wipe the newly loaded history.
		this.productSearchHistoryListAdapter.clear();
		this.productSearchHistoryListAdapter.addAll(this.searchHistory);
		this.productSearchHistoryListAdapter.notifyDataSetChanged();
    }
	
	/**
	 * Reads the typed text and runs it as a new search; nothing checks for an empty field before
	 * sending.
	 */
	public void productSearchBtnHandler(View view) {
		try {
			Log.i(LOG_TAG, "search product");
			
			String searchString = this.searchEditText.getText().toString();
			
			Log.i(LOG_TAG, "searchString = " + searchString);
			
			search(searchString, true);
		} catch (Exception e) {
			Log.e(LOG_TAG, e.getMessage(), e);
		}
    }
	
	/**
	 * isNewSearch only decides whether the term is written to the stored history. The request is
	 * sent in both cases unless isOnline is false, in which case only an alert is shown and no
	 * request starts.
	 */
	private void search(String searchString, boolean isNewSearch) {
		try {
			Log.i(LOG_TAG, "searchString = " + searchString);
			
			if ( isNewSearch ) {
				this.searchHistory = PreferenceUtils.updateSearchHistory(getApplicationContext(), searchString);
				
				this.productSearchHistoryListAdapter.clear();
				this.productSearchHistoryListAdapter.addAll(this.searchHistory);
				this.productSearchHistoryListAdapter.notifyDataSetChanged();
			}
			
			if (!isOnline) {
				AlertDialog adb = new AlertDialog.Builder(this).create();
				adb.setMessage("Please connect to Internet.");
				adb.show();	
			} else {
				// trigger RESTful calls for search request
				String encodedSearchString = Uri.encode(searchString);
				String urlString = "http://www.store.example/advanced_search_result_rest.php?keywords=" + encodedSearchString;
		        // The dialog is shown before the task starts and hidden in onPostExecute, which
		        // also runs when the request fails, because doInBackground catches its errors and
		        // returns null.
		        dialog.show();
		        new HttpRequestTask(dialog).execute(urlString);
			}
		} catch (Exception e) {
			Log.e(LOG_TAG, e.getMessage(), e);
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
	}
	
	/**
	 * Keeps one inflated row per position in viewList instead of reusing convertView. viewList
	 * must hold an entry for every string, null until that row is built, and the constructor and
	 * addAll set this up.
	 */
	public class ProductSearchHistoryListAdapter extends BaseAdapter {
		
		private final Context context;
		private List<View> viewList;
	    private List<String> searchStrings;
	    private final int rowViewResourceId;

		public ProductSearchHistoryListAdapter(Context context, int rowViewResourceId, List<String> objects) {
	        this.context = context;
	        this.searchStrings = objects;
	        this.viewList = new ArrayList<View>(this.searchStrings.size());
	        for (int i = 0; i < this.searchStrings.size(); i++) {
	        	this.viewList.add(i, null);
	        }
	        this.rowViewResourceId = rowViewResourceId;
	    }
		
		/**
		 * Takes over the given list rather than copying it, then adds one null row slot per
		 * string. The slots line up with positions only because clear() has emptied viewList
		 * first.
		 */
		public void addAll( List<String> searchStrings ) {
			this.searchStrings = searchStrings;
			for (int i = 0; i < this.searchStrings.size(); i++) {
	        	this.viewList.add(i, null);
	        }
		}

		public void clear() {
			this.viewList.clear();
			this.searchStrings.clear();
		}

		public int getCount() {
		    return searchStrings.size();
		}
		
		/**
		 * Returns the position itself, not the search string.
		 */
		public Object getItem(int position) {
		    return position;
		}
		   
		public long getItemId(int position) {
		    return position;
		}
		
		/**
		 * A row is inflated and filled only the first time its position is requested. Later calls
		 * return the cached view, so its text does not change until the cache is cleared.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			View rowView = viewList.get(position);
		    if (rowView == null) {
		        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		        rowView = inflater.inflate(rowViewResourceId, parent, false);
		        
		        final TextView textView = rowView.findViewById(R.id.searchString);
		        final String searchString = searchStrings.get(position);
				textView.setText(searchString);
				
				// Replaces the null placeholder at this position with the built row, keeping
				// viewList the same length as the string list.
				viewList.remove(position);
				viewList.add(position, rowView);
		    }
		    return rowView;
		}
		
	}
	
	/**
	 * Fetches search results for one URL on a worker thread, then navigates or alerts on the UI
	 * thread.
	 */
	private class HttpRequestTask extends AsyncTask<String, Void, SearchResultProduct[]> {

		private ProgressDialog dialog;

		public HttpRequestTask(ProgressDialog dialog) {
			this.dialog = dialog;
		}

	    @Override
		protected SearchResultProduct[] doInBackground(String... params) {  
	        try {
	            // A new RestTemplate with a Jackson converter is built for each request so the
	            // JSON array body can be mapped onto SearchResultProduct[].
	            final RestTemplate restTemplate = new RestTemplate();
	            restTemplate.getMessageConverters().add(
	            		new MappingJackson2HttpMessageConverter());
	            
	            Log.d(LOG_TAG, "URL = " + params[0]);
	            
	            final SearchResultProduct[] result = restTemplate.getForObject(URI.create(params[0]), SearchResultProduct[].class);
	            Log.d(LOG_TAG, "result = " + result);
	            return result;
	        } catch (Exception e) { 
	        	Log.e("MainActivity", e.getMessage(), e);
	        }

	        return null;
	    }

	    @Override
	    protected void onPostExecute(SearchResultProduct[] searchResultProducts) {
	    	dialog.hide();
	    	
	    	Log.i(LOG_TAG, "searchResultProducts = " + searchResultProducts);
	    	
	    	if ( searchResultProducts != null && searchResultProducts.length > 0 ) {
	    		// The array is stored under the key that ProductSearchResultActivity reads back in
	    		// its onCreate.
	    		Bundle data = new Bundle();
				data.putParcelableArray("searchResultProducts", searchResultProducts);
				Intent intent = new Intent(ProductSearchActivity.this, ProductSearchResultActivity.class);
				intent.putExtras(data);
				startActivity(intent);
				overridePendingTransition(R.anim.right2left,R.anim.right2leftexit);
	    	} else {
				AlertDialog adb = new AlertDialog.Builder(ProductSearchActivity.this).create();
				// A failed request gives null; an answer without products, an empty array.
				adb.setMessage(searchResultProducts == null ? getString(R.string.general_network_error) : "No result found.");
				adb.show();	
	    	}
	    }

	}
	
}
