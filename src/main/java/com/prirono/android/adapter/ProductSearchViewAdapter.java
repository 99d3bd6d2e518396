/*
 * Lists SearchResultProduct items, building each row once and caching it by position so later
 * calls return the same view whatever convertView is. The constructor fills the cache with one
 * null per product. getView inflates and fills a missing slot, and getView(int) and
 * getWebViewByPosition read slots back, returning null for positions not yet shown. Rows use the
 * same layout as news content, with the product's first image, its name, an empty date and its
 * description as plain text.
 */
package com.prirono.android.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prirono.android.R;
import com.prirono.android.customview.AutoDownloadImageView;
import com.prirono.android.model.Image;
import com.prirono.android.model.SearchResultProduct;

import java.util.ArrayList;
import java.util.List;

public class ProductSearchViewAdapter extends BaseAdapter {
	private Context context;
	private List<SearchResultProduct> contentList;
	/**
	 * Same length as contentList at construction; a null entry means that row has not been built.
	 */
	private List<View> viewList;

	public ProductSearchViewAdapter(Context context, List<SearchResultProduct> list) {
		this.context = context;
		contentList = list;
		// One cached view per item; each slot is filled lazily in getView.
		viewList = new ArrayList<View>(contentList.size());
		for(int i = 0; i < contentList.size(); i ++) {
			viewList.add(i, null);
		}
	}
	
	public void clear() {
		viewList.clear();
	}
	
	/**
	 * Returns the cached row, or null if getView has not built that position yet.
	 */
	public View getView(int position) {
		return viewList.get(position);
	}
	
    /**
     * Reads the same cache slot as getView(int).
     */
    public View getWebViewByPosition(int index){
        return viewList.get(index);
    }

	@Override
	public int getCount() {
		return contentList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        // The cache decides; convertView is never reused, so each position keeps its own row.
        View newsView = viewList.get(position);
		
		if (newsView == null) {
	        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			newsView = mInflater.inflate(R.layout.contentview, null, true);
            AutoDownloadImageView imgTitle = newsView.findViewById(R.id.imgTitle);
			TextView txtDate = newsView.findViewById(R.id.txtDate);
			TextView txtTitle = newsView
					.findViewById(R.id.txtTitle);
			TextView txtDescriptions = newsView
					.findViewById(R.id.txtDescriptions);

            // Only the first image is used.
            if(contentList.get(position).getImages() != null && !contentList.get(position).getImages().isEmpty()) {

                String imageUrl = contentList.get(position).getImages().get(0);

                Image image;

                // Reuses an Image cached under this URL, or creates one from the URL.
                if(Image.getImageFromMap(imageUrl) == null) {
                    image = new Image();
                    image.setUrl(imageUrl);
                }
                else
                    image = Image.getImageFromMap(imageUrl);


                imgTitle.setImageObject(image, AutoDownloadImageView.AUTO);
            }

			// Products carry no date here, so the date field is blanked.
			txtDate.setText("");
			txtTitle.setText(contentList.get(position).getName());
			// Markup is stripped: fromHtml parses the description and toString keeps only its
			// text.
			txtDescriptions.setText(Html.fromHtml(contentList.get(position)
					.getDescription()).toString());

			// Stored so that later calls for this position skip inflation and binding.
			viewList.set(position, newsView);
		}

		return newsView;
	}

}
