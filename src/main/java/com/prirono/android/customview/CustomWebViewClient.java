/*
 * WebViewClient that turns clicked links into app actions. Each URL containing one of the action/
 * path markers goes to a single Observer as a typed StatusUpdate. Any other URL is passed to an
 * external viewer by an ACTION_VIEW intent, but only when the observer is also a Context. The
 * WebView never follows links itself. SSL errors cancel the load, load errors swap in a bundled
 * error page and raise WEBVIEW_TIMEOUT, and each finished page syncs cookies.
 */
package com.prirono.android.customview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.prirono.android.util.ObservableObject;
import com.prirono.android.util.StatusUpdate;

import java.util.Observer;
import java.util.regex.Pattern;

public class CustomWebViewClient extends WebViewClient {

	// Regular expression pattern for ACTION email
	private static final Pattern EMAIL_PATTERN= Pattern.compile("action/email/");
	// Regular expression pattern for phone
	private static final Pattern PHONE_PATTERN= Pattern.compile("action/tel/");
	// Regular expression pattern for map
	private static final Pattern MAP_PATTERN= Pattern.compile("action/map/");
	// Regular expression pattern for Slide show
	private static final Pattern SLIDE_PATTERN= Pattern.compile("action/slideshow/");
	// Regular expression pattern for open URL
	private static final Pattern URL_PATTERN= Pattern.compile("action/url/");
	// Regular expression pattern for http prefix
	private static final Pattern HTTP_PATTERN= Pattern.compile("^http");
	
	private ObservableObject observerObject= null;
	private Context context;
	
	public CustomWebViewClient(Observer observer){
		observerObject= new ObservableObject();
		observerObject.addObserver(observer);
		// A Context is kept only when the observer is one; otherwise the fallback branch below
		// opens nothing.
		if(observer instanceof Context) {
			this.context = (Context)observer;
		}
	}
	
	
	/* (non-Javadoc)
	 * @see android.webkit.WebViewClient#shouldOverrideUrlLoading(android.webkit.WebView, java.lang.String)
	 */
	public boolean shouldOverrideUrlLoading(WebView view, String url){
		// Case: open slide show
		if(SLIDE_PATTERN.matcher(url).find()){
			view.getUrl();
			String newUrl= url.replace("http://action/slideshow/", "info/");
			
			observerObject.setChanged();
			StatusUpdate statusUpdate= new StatusUpdate(StatusUpdate.Updates.ACTION_SLIDE_SHOW, newUrl);
	    	observerObject.notifyObservers(statusUpdate);
		} 
		// /* case call by using phone number */
		else if(PHONE_PATTERN.matcher(url).find()) {
			String phone= url.split("/")[4];
			observerObject.setChanged();
			StatusUpdate statusUpdate= new StatusUpdate(StatusUpdate.Updates.ACTION_TEL, phone);
	    	observerObject.notifyObservers(statusUpdate);
		}
		// Case open map
		else if(MAP_PATTERN.matcher(url).find()) {
			// The split works as in the phone case: the segment after action/map/ becomes the id.
			String id= url.split("/")[4];
			observerObject.setChanged();
			StatusUpdate statusUpdate= new StatusUpdate(StatusUpdate.Updates.ACTION_OPEN_MAP, id);
	    	observerObject.notifyObservers(statusUpdate);
		}
		// case email ACTION in embedded HTML code
		else if(EMAIL_PATTERN.matcher(url).find()) {
			// The split works as in the phone case, so an address containing a slash is cut at it.
			String email= url.split("/")[4];
			observerObject.setChanged();
			StatusUpdate statusUpdate= new StatusUpdate(StatusUpdate.Updates.ACTION_EMAIL, email);
	    	observerObject.notifyObservers(statusUpdate);
		}
		// Case open URL
		else if(URL_PATTERN.matcher(url).find()) {
			String weburl= URL_PATTERN.matcher(url).replaceAll("");
			observerObject.setChanged();
			StatusUpdate statusUpdate= new StatusUpdate(StatusUpdate.Updates.ACTION_OPEN_WEB, weburl);
	    	observerObject.notifyObservers(statusUpdate);
		}
		else {
			if (this.context != null) {
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				this.context.startActivity(i);
			}
		}

		
		// Always true, so the WebView never loads a clicked link itself, even when no branch above
		// acted on it.
		return true; 
	}
	
	public void onReceivedSslError (WebView view, SslErrorHandler handler, SslError error) {
		// Cancelling stops the page that raised the certificate error from loading.
		handler.cancel();
	}
	
	public void onReceivedError (WebView view, int errorCode, String description, String failingUrl){
		// Shows the bundled asset page in place of the failed one, then notifies with a
		// placeholder Object payload.
		view.loadUrl("file:///android_asset/errorpage.html");
		
		observerObject.setChanged();
		StatusUpdate statusUpdate= new StatusUpdate(StatusUpdate.Updates.WEBVIEW_TIMEOUT, new Object());
    	observerObject.notifyObservers(statusUpdate);
	}
    
	public void onPageFinished (WebView view, String url) {
        // Writes cookies held in memory to persistent storage after each page load.
        CookieSyncManager.getInstance().sync();
    }

}
