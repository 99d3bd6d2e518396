/*
 * Shows one pager page per SearchResultProduct. instantiateItem inflates and fills a new page each
 * time it is called, adds it to the container and returns the page itself as its key.
 * isViewFromObject therefore matches pages by identity, and destroyItem removes the same view from
 * the container. Each page shows the product's first image, its name and its description as plain
 * text.
 */
package com.prirono.android.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirono.android.R;
import com.prirono.android.customview.AutoDownloadImageView;
import com.prirono.android.model.Image;
import com.prirono.android.model.SearchResultProduct;

import java.util.ArrayList;
import java.util.List;

public class ProductPagerViewAdapter extends PagerAdapter {
	private Context context;
	private List<SearchResultProduct> contentList;
	/**
	 * Filled with one null per product at construction.
	 */
	private List<View> viewList;
	
	public ProductPagerViewAdapter(Context context,
			List<SearchResultProduct> contentList) {
		this.context = context;
		this.contentList = contentList;
		viewList = new ArrayList<View>(contentList.size());
		for (int i = 0; i < contentList.size(); i++) {
			viewList.add(i, null);
		}
	}

	@Override
	public int getCount() {
		return contentList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The key returned by instantiateItem is the page view, so identity is the whole test.
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes the page that instantiateItem added; the object is cast to RelativeLayout before
		// removal.
		container.removeView((RelativeLayout) object);

	}

	@Override
	public Object instantiateItem(ViewGroup collection, int position) {

		Log.d("ProductPagerViewAdapter", "InstantiateItem at position : " + position);

		SearchResultProduct product = contentList.get(position);

		View item = null;

			LayoutInflater mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// The page is inflated without a parent and attached later by addView.
			item = mInflater.inflate(R.layout.contentview, null, true);
			AutoDownloadImageView imgTitle = item
					.findViewById(R.id.imgTitle);

			TextView txtDate = item.findViewById(R.id.txtDate);
			TextView txtTitle = item.findViewById(R.id.txtTitle);
			TextView txtDescriptions = item
					.findViewById(R.id.txtDescriptions);

            // Only the first image is used; a null or empty image list leaves imgTitle as the
            // layout defines it.
            if(contentList.get(position).getImages() != null && !contentList.get(position).getImages().isEmpty()) {

                String imageUrl = contentList.get(position).getImages().get(0);

                Image image ;

                // Reuses an Image cached under this URL, or creates one from the URL.
                if(Image.getImageFromMap(imageUrl) == null) {
                    image = new Image();
                    image.setUrl(imageUrl);
                }
                else
                    image = Image.getImageFromMap(imageUrl);


                imgTitle.setImageObject(image, AutoDownloadImageView.AUTO);
            }
			// The date field is set empty; only title and description come from the product.
			txtDate.setText("");
			txtTitle.setText(product.getName());
			// fromHtml then toString drops the markup, for example "<b>Oak</b> table" becomes "Oak
			// table".
			txtDescriptions.setText(Html.fromHtml(product.getDescription()).toString());

			// The page must be in the container before it is returned, or the pager has nothing to
			// show for this key.
			collection.addView(item);

		return item;
	}

}
