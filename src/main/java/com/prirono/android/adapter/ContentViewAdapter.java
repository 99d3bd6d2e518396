/*
 * Builds one row view per News item and caches it by position, so each row is inflated and filled
 * only once and later calls return that same view regardless of convertView. The constructor sizes
 * the cache to the list and fills it with nulls. getView fills a slot the first time that position
 * is shown, and getView(int) and getWebViewByPosition read the slot back. The item's absolute
 * image path decides the row's layout: an image file suffix shows the image, and any other
 * non-empty path is framed as a video page inside the row's WebView.
 */
package com.prirono.android.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.prirono.android.R;
import com.prirono.android.customview.AutoDownloadImageView;
import com.prirono.android.model.Image;
import com.prirono.android.model.News;

import java.util.ArrayList;
import java.util.List;

public class ContentViewAdapter extends BaseAdapter {
	/**
	 * Used only to obtain the LayoutInflater when a row is first built.
	 */
	private Context context;
	private List<? extends News> contentList;
	/**
	 * Same length as contentList at construction; a null entry means that position has not been
	 * built yet.
	 */
	private List<View> viewList;

	public ContentViewAdapter(Context context, List<? extends News> object) {
		this.context = context;
		contentList = object;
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
	 * Returns the cached row, or null if getView has not yet built that position.
	 */
	public View getView(int position) {
		return viewList.get(position);
	}
	
    /**
     * Reads the same cache slot as getView(int); the WebView itself is inside the returned row.
     */
    public View getWebViewByPosition(int index){
        return viewList.get(index);
    }

	@Override
	public int getCount() {
		return contentList.size();
	}

	/**
	 * The position stands in for both the item and its id, so callers get back the index they
	 * passed.
	 */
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
        // A cached row wins over convertView, so rows are never recycled between positions.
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
			WebView wv = newsView.findViewById(R.id.videoWebView);

			String imagePath = contentList.get(position).getAbsoluteImage();
			ImageButton iconZoomIn = newsView.findViewById(R.id.iconZoomIn);
			
			Log.d("Image Path ", "Path : " + imagePath + " txtTitle : " + txtTitle);
			
			// A null or empty path skips both branches, leaving the WebView and zoom icon as the
			// layout defines them.
			if(imagePath != null && imagePath.length() > 0) {
				// The suffix test is case-sensitive: "a.png" takes the image branch, while "a.PNG"
				// takes the WebView branch.
				if(imagePath.endsWith(".jpg") || imagePath.endsWith(".png") || imagePath.endsWith(".jpeg")) {
					
					// video set false, image set true
					
					wv.setVisibility(View.GONE);
					iconZoomIn.setVisibility(View.VISIBLE);

                    Image image;
                    // Reuses an Image already registered under this path; otherwise a new one is
                    // built from the item's stored bytes, or from the path as a URL when there are
                    // none.
                    if(Image.getImageFromMap(contentList.get(position).getAbsoluteImage()) == null) {
                        image = new Image();
                        if(contentList.get(position).getImgData() != null)
                            image.setImageData(contentList.get(position).getImgData());
                        else
                            image.setUrl(contentList.get(position).getAbsoluteImage());
                    }
                    else
                        image = Image.getImageFromMap(contentList.get(position).getAbsoluteImage());

                    imgTitle.setImageObject(image, AutoDownloadImageView.AUTO);
				}
				else {
					// video set true, image set to false
					
					wv.setVisibility(View.VISIBLE);
					iconZoomIn.setVisibility(View.INVISIBLE);
					
					// Returning false keeps link loads inside this WebView instead of passing them
					// to another app.
					wv.setWebViewClient(new WebViewClient() {
						public boolean shouldOverrideUrlLoading(WebView view,
								String url) {
							return false;
						}
					});

					// htmlEncode escapes quotes and angle brackets, so the path cannot close the
					// src attribute early.
					String videoTag = "<html><body bgcolor=\"000000\"><iframe allowtransparency=\"true\" width=\"100%\" height=\"100%\" src=\""
							+ TextUtils.htmlEncode(imagePath)
							+ "\" frameborder=\"0\" allowfullscreen></iframe></body></html>";
					
					WebSettings webSettings = wv.getSettings();
					
					// Scripts in the framed page run only because this is enabled.
					webSettings.setJavaScriptEnabled(true);
					webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

			        // Overview mode with a wide viewport scales the page to fit the WebView's
			        // width.
			        webSettings.setLoadWithOverviewMode(true);
			        webSettings.setUseWideViewPort(true);
			        
					wv.loadData(videoTag, "text/html", "utf-8");
				}
			}

			txtDate.setText(contentList.get(position).getDate());
			txtTitle.setText(contentList.get(position).getTitle());
			txtDescriptions.setText(contentList.get(position)
					.getDescriptions());

			// Caching here makes every later call for this position return this row unchanged.
			viewList.set(position, newsView);
		}

		return newsView;
	}

}
