package com.prirono.android.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.Gallery;

import com.prirono.android.activity.BaseActivity;
import com.prirono.android.customview.CustomWebViewClient;

import java.util.ArrayList;
import java.util.List;

/**
 * One WebView page per URL. Each page is built once and kept for the adapter's lifetime, so
 * swiping back to a page does not load it again. Links clicked in a page go through
 * CustomWebViewClient to the activity's update().
 */
public class WebViewAdapter extends BaseAdapter {
	private BaseActivity activity;
	private List<String> urlList;
	private List<View> viewList;

	public WebViewAdapter(BaseActivity activity, List<String> urlList) {
		this.activity = activity;
		this.urlList = urlList;
		// One cached page per URL; each slot is filled lazily in getView.
		viewList = new ArrayList<View>(urlList.size());
		for(int i = 0; i < urlList.size(); i ++) {
			viewList.add(i, null);
		}
	}

	@Override
	public int getCount() {
		return urlList.size();
	}

	@Override
	public Object getItem(int position) {
		return urlList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored: the cached page for this position is returned instead.
		View pageView = viewList.get(position);

		if (pageView == null) {
			WebView webView = new WebView(activity);
			// Gallery casts its children's layout params to Gallery.LayoutParams; each page fills
			// the gallery.
			webView.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));

			// The activity observes the client, so "action/..." links reach its update().
			webView.setWebViewClient(new CustomWebViewClient(activity));

			WebSettings webSettings = webView.getSettings();
			webSettings.setSupportZoom(false);
			webSettings.setJavaScriptEnabled(true);

			// Online, pages are always fetched fresh. Offline, the WebView uses its cache and goes
			// to the network only on a cache miss.
			if(BaseActivity.isOnline)
				webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
			else
				webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

			webView.loadUrl(urlList.get(position));

			pageView = webView;
			viewList.set(position, pageView);
		}

		return pageView;
	}

}
