/*
 * Shows the Twitter authorization page named in the "URL" extra and watches for the redirect to
 * the app's callback address. From that redirect it takes the oauth_verifier parameter, adds it to
 * the launching intent, returns that intent with RESULT_OK and finishes.
 */
package com.prirono.android.social;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.prirono.android.R;

public class TwitterWebViewActivity
		extends
			Activity
{
	private Intent mIntent;

	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.twitterwebview);
		this.mIntent = getIntent();
		String url = (String) this.mIntent.getExtras().get("URL");
		WebView twitterWebView = this.findViewById(R.id.twitterwebview);
		twitterWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(final WebView view, final String url)
			{
				// Any URL containing the callback string ends the flow, and a missing parameter
				// gives a null verifier. All other URLs return false and load normally in the
				// WebView.
				if (url.contains(TwitterWebViewActivity.this.getResources().getString(R.string.twitter_callback)))
				{
					Uri uri = Uri.parse(url);
					String oauthVerifier = uri.getQueryParameter(TwitterHandler.URL_TWITTER_OAUTH_VERIFIER);
					TwitterWebViewActivity.this.mIntent.putExtra(TwitterHandler.URL_TWITTER_OAUTH_VERIFIER, oauthVerifier);
					TwitterWebViewActivity.this.setResult(Activity.RESULT_OK, TwitterWebViewActivity.this.mIntent);
					TwitterWebViewActivity.this.finish();
					return true;
				}
				return false;
			}
		});
		twitterWebView.loadUrl(url);
	}
}
