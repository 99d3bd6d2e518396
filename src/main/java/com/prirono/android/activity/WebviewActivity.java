/*
 * Shows a local file in a WebView: the path comes from the "file" intent extra and is passed to
 * loadUrl as given.
 */
package com.prirono.android.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.prirono.android.R;

import java.io.File;

public class WebviewActivity extends Activity {
		
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.membership_benifit);
			WebView webView = findViewById(R.id.benifit_webview);
			// Both onReceivedError overrides, the code-based one and the request-based one, do
			// nothing, so a failed load raises no message.
			webView.setWebViewClient(new WebViewClient(){
				@Override
				public void onReceivedError(WebView view ,int errorCode, String description, String failingUrl) {
				}
				@Override
				public void onReceivedError(WebView view, WebResourceRequest req, WebResourceError rerr) {
				}
			});

			// getExtras() returns null when the intent has no extras, which throws here.
			String filePath = getIntent().getExtras().getString("file");
			File file = new File(filePath);
			webView.loadUrl(file.toString());
			Log.d("file ",file.toString());
		}
}
