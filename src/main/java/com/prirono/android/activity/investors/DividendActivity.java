/*
 * Shows dividend information as a web page whose URL URLManager derives from this activity. The
 * page reloads on every resume, but only while online. Back and footer navigation close the screen
 * with a reverse slide.
 */
package com.prirono.android.activity.investors;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.prirono.android.R;
import com.prirono.android.activity.BaseActivity;
import com.prirono.android.util.URLManager;

import java.util.Observable;

public class DividendActivity extends BaseActivity {
	
	private WebView webView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.dividend);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// Offline, the WebView is neither configured nor loaded on resume.
		if(isOnline) {
			webView = this.findViewById(R.id.dividendWebView);
			WebSettings webSettings = webView.getSettings();
			webSettings.setSupportZoom(false);
			
			if(isOnline)
				webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
			else
				webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
			
			// Because loading happens in onResume, returning to this screen always fetches the
			// page again.
			webView.loadUrl(URLManager.getUrlByActivity(this));
		}
	}
	
	/**
	 * Every key is consumed, and only Back finishes the screen with the left-to-right animation.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(R.anim.left2right, R.anim.left2rightexit);
		}
		
		return true;
	}

	@Override
	public void update(Observable observable, Object data) {
		
	}
	
	@Override
	public void footHandler(View v){
		// On the investors page this screen finishes before the base handler runs.
		if(diaplayedPage == INVESTORS_PAGE) {
			finish();
			overridePendingTransition(R.anim.left2right, R.anim.left2rightexit);
		}
		super.footHandler(v);
	}

}
