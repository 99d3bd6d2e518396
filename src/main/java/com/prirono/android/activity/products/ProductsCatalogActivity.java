/*
 * Lists the product catalogs parsed from the feed URL that URLManager gives for this activity, and
 * attaches the list adapter 500 ms after parsing. Tapping a row image reads the row position from
 * the image's tag, picks the locale-specific product feed name from that catalog, and opens
 * ProductsActivity with it under "productxml". CatalogAdapter inflates each row once and keeps it
 * by position.
 */
package com.prirono.android.activity.products;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.prirono.android.R;
import com.prirono.android.activity.BaseActivity;
import com.prirono.android.customview.AutoDownloadImageView;
import com.prirono.android.model.Image;
import com.prirono.android.model.ProductsCatalog;
import com.prirono.android.util.StatusUpdate;
import com.prirono.android.util.URLManager;
import com.prirono.android.xml.XMLWebDataRetriever;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Observable;

public class ProductsCatalogActivity extends BaseActivity {

	/**
	 * Replaced on every XML_PARSE_FINISH, so a null payload clears it; imgClickHandler indexes it
	 * by the tapped row's tag.
	 */
	public static List<ProductsCatalog> productsList;
	private ListView catalogList;
	private ProgressDialog dialog;
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        
        setContentView(R.layout.productscatalog);
        catalogList = findViewById(R.id.cataloglist);
        
        dialog = new ProgressDialog(this);
        if(isOnline){
			getXMLData();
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
	
	 @SuppressWarnings("unchecked")
	 @Override
		public void update(Observable observable, Object data) {
			if (data instanceof StatusUpdate) {
				StatusUpdate updatePackage = (StatusUpdate) data;
				switch (updatePackage.getUpdateType()) {
				case XML_PARSE_FINISH:
					Log.d("ProductsCatalog","XML_PARSE_FINISH");
					// Unlike the products screen, the field is assigned before the size check.
					productsList = (List<ProductsCatalog>) updatePackage.getPayload();
					Log.d("ProductsCatalog","productsList size "+(productsList != null ? productsList.size() : 0));

					if(productsList != null && productsList.size()>0){
						// Declared final so the delayed Runnable can capture it.
						final CatalogAdapter adapter = new CatalogAdapter(this, R.layout.list_productscatalog, productsList);
						// Attach the adapter after a short delay
						Handler handler = new Handler();
						// The Runnable runs about 500 ms later on the looper of the thread that
						// created this Handler.
						handler.postDelayed(new Runnable() {
							public void run() {
								catalogList.setAdapter(adapter);
								catalogList.invalidate();
								
							}
						}, 500);

						
					}
					break;
					
				default:
					break;
				}
			}

	 }

	
	public void imgClickHandler(View view) {
		switch (view.getId()) {
		case R.id.img:
		    AutoDownloadImageView img = (AutoDownloadImageView) view;
			// The tag holds the row position that getView stored when it inflated the row.
			int pos = img.tag;
			ProductsCatalog cat = productsList.get(pos);
			Bundle bundle = new Bundle();
			// An English default language uses getProducts. Otherwise the configured country
			// picks: HK and TW use getProducts_c, CN uses getProducts_sc, and any other country
			// getProducts.
			if(Locale.getDefault().getLanguage().equals("en")){
				bundle.putString("productxml", cat.getProducts());
			}else{
				String country = this.getResources().getConfiguration().locale.getCountry();
				if(country.equals("HK")||country.equals("TW")){
					bundle.putString("productxml", cat.getProducts_c());
				}else if(country.equals("CN")){
					bundle.putString("productxml", cat.getProducts_sc());
				}else{
					bundle.putString("productxml", cat.getProducts());
				}
			}
			Intent intent = new Intent(this,ProductsActivity.class);
			intent.putExtras(bundle);
			startActivity(intent);
			// Slides in from the right; ProductsActivity plays the matching left-to-right
			// animation when it closes.
			overridePendingTransition(R.anim.right2left,R.anim.right2leftexit);
		default:;
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	private void getXMLData(){
		XMLWebDataRetriever<ProductsCatalog> retriever = new XMLWebDataRetriever<ProductsCatalog>(ProductsCatalog.class,this,dialog,XMLWebDataRetriever.ATTRIBUTE_MODE);
		retriever.startRetrieveXMLFile(URLManager.getUrlByActivity(this), dialog);
	}

	/**
	 * Keeps one inflated row per position and ignores convertView, so every row is built once and
	 * then returned from the cache.
	 */
	public class CatalogAdapter extends BaseAdapter {
		private final Context context;
		private final List<ProductsCatalog> catalog;
		private List<View> viewList;
		private List<Image> imageList;
		private final int rowResourceId;

		public CatalogAdapter(Context context, int rowResourceId, List<ProductsCatalog> objects) {
			this.context = context;
			this.catalog = objects;
			// Both lists are filled with nulls so that get, remove and add at any index from 0 to
			// size minus 1 stay in range.
			viewList = new ArrayList<View>(catalog.size());
			imageList = new ArrayList<Image>(catalog.size());
			for (int i = 0; i < catalog.size(); i++) {
				viewList.add(i, null);
				imageList.add(i, null);
			}
			this.rowResourceId = rowResourceId;
		}

		public void clear() {
			viewList.clear();
			imageList.clear();
		}

		@Override
		public int getCount() {
			return catalog.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the catalog entry.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View rowView = viewList.get(position);
			if (rowView == null) {
				LayoutInflater inflater = (LayoutInflater) this.context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				rowView = inflater.inflate(this.rowResourceId, parent, false);

				AutoDownloadImageView img = rowView.findViewById(R.id.img);
				img.tag = position;

				ProductsCatalog cat = catalog.get(position);
				// An image is found in this order: from the shared map by absolute image URL, else
				// built from the catalog's embedded image data, else built from that URL.
				Image image = imageList.get(position);
				if (image == null) {
					if (Image.getImageFromMap(cat.getAbsoluteImage()) == null) {
						image = new Image();

						if(cat.getImgData()!=null){
							image.setImageData(cat.getImgData());
						}else{
							image.setUrl(cat.getAbsoluteImage());
						}
					} else {
						image = Image
								.getImageFromMap(cat.getAbsoluteImage());
					}
				}
				img.setImageObject(image, AutoDownloadImageView.AUTO);

				// Removing and then adding at the same index swaps the null placeholder for the
				// new row.
				viewList.remove(position);
				viewList.add(position, rowView);
			}

			return rowView;
		}
	}
}
