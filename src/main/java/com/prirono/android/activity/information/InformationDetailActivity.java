/*
 * Loads the page for the chosen information type into a JavaScript-enabled WebView, then acts on
 * StatusUpdate events that reach update(). Those events open a slideshow feed, a confirmed phone
 * call, the maps app, an email chooser or a browser. A slideshow request fetches an XML feed of
 * InfoSlideShow items, and an XML_PARSE_FINISH update turns that list into URL strings for
 * ImageGalleryActivity. Calls pass through a confirmation dialog, so ACTION_TEL must store the
 * number before ACCEPT_CALL dials it. The CallEndedListener is given this activity, its extras,
 * its class and the telephony manager, but it only starts listening at ACCEPT_CALL.
 */
package com.prirono.android.activity.information;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.prirono.android.R;
import com.prirono.android.activity.BaseActivity;
import com.prirono.android.activity.ImageGalleryActivity;
import com.prirono.android.customview.CustomWebViewClient;
import com.prirono.android.listener.CallEndedListener;
import com.prirono.android.model.InfoSlideShow;
import com.prirono.android.util.StatusUpdate;
import com.prirono.android.util.URLManager;
import com.prirono.android.xml.XMLWebDataRetriever;

import java.util.List;
import java.util.Observable;

public class InformationDetailActivity extends BaseActivity {
	
	private WebView webView;
	private int titleId;
	private String type;
	private ProgressDialog dialog;
	private TelephonyManager mTelMgr;
	private CallEndedListener mListener;
	/**
	 * Holds the number from the last ACTION_TEL update. It stays null until one arrives, and
	 * ACCEPT_CALL dials whatever is stored here.
	 */
	private String telephone = null;
	private Intent callIntent;
	
	
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.informationdetail);
		
		// Reads "titleId" and "type" from the extras, which InformationActivity always attaches.
		// The type picks the page URL through URLManager.
		Bundle bundle = this.getIntent().getExtras();
		titleId = bundle.getInt("titleId");
		type = bundle.getString("type");
		String url = URLManager.getInformationUrlByType(type, this);
		
		webView = this.findViewById(R.id.informationWebView);
		
		CustomWebViewClient cvc = new CustomWebViewClient(this);
		webView.setWebViewClient(cvc);
		
		WebSettings webSettings = webView.getSettings();
		webSettings.setSupportZoom(false);
		webSettings.setJavaScriptEnabled(true);
		
		// Online, the page is always fetched fresh. Offline, a cached copy is used if one exists.
		if(isOnline)
			webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		else
			webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		
		webView.loadUrl(url);
		
		mTelMgr = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
		mListener = new CallEndedListener();
		mListener.setActivity(this);
		mListener.setBundle(bundle);
		mListener.setClass(InformationDetailActivity.class);
		mListener.setTelephonyManager(mTelMgr);
		
		// One progress dialog is shared by every XML fetch started from this screen.
		dialog = new ProgressDialog(this);
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	/**
	 * Returns true for every key, so all key events are consumed. Only Back does anything: it
	 * finishes the screen with the reverse slide.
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
		Intent intent = null;
		StatusUpdate statusUpdate;
		
		if(data instanceof StatusUpdate) {
			statusUpdate = (StatusUpdate)data;
		}
		else
			return;
		
		switch(statusUpdate.getUpdateType()) {
		// A null or empty list opens nothing. For example, three items give a three-element array
		// under "slideUrl".
		case XML_PARSE_FINISH: 
			List<InfoSlideShow> slideShowList  = (List<InfoSlideShow>)statusUpdate.getPayload();
			if(slideShowList != null && slideShowList.size()>0) {
				String[] array = new String[slideShowList.size()];
				for(int i=0; i<slideShowList.size(); i++)
					array[i] = slideShowList.get(i).getUrl();
				
				Bundle bundle = new Bundle();
				bundle.putStringArray("slideUrl", array);
				
				intent = new Intent(this, ImageGalleryActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}
			break;
		case ACTION_SLIDE_SHOW:
			// The payload is a path appended to the fixed mobile base URL. Nothing is fetched
			// while offline.
			String slideUrl = statusUpdate.getPayload().toString();
			
			if(isOnline)
				getXMLData("http://company.example/mobile/iphone/"+slideUrl);
			break;
			
		case ACTION_TEL:
			telephone = statusUpdate.getPayload().toString();
			
			// the call is placed once the user accepts this dialog (ACCEPT_CALL)
			showDialog(DIALOG_CONFIRM_TELEPHONE);
			break;
			
		case ACCEPT_CALL:
			// Registers the call-state listener just before dialling the number kept from
			// ACTION_TEL.
			mTelMgr.listen(mListener, PhoneStateListener.LISTEN_CALL_STATE);
			callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+telephone));
			startActivity(callIntent);
			break;
			
		case ACTION_OPEN_MAP:
			String pos = statusUpdate.getPayload().toString();
			
			Log.d("InofrmationDetailAct", "Position : "+pos);
			
			// The payload must read "latitude,longitude". For example, "22.3,114.2" becomes
			// geo:22.3,114.2.
			float latitude = Float.parseFloat(pos.split(",")[0]);
			float longitude = Float.parseFloat(pos.split(",")[1]);
			
			Uri gmmIntentUri = Uri.parse("geo:"+latitude+","+longitude);
			Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
			mapIntent.setPackage("com.google.android.apps.maps");
			// The intent targets the maps package. If no activity resolves it, the action is
			// silently skipped.
			if (mapIntent.resolveActivity(getPackageManager()) != null) {
				startActivity(mapIntent);
			}
			
			break;
			
		case ACTION_EMAIL:
			String emailAddr  = statusUpdate.getPayload().toString();
			
			Intent emailIntent = new Intent(Intent.ACTION_SEND);
			emailIntent.setType("text/plain");
			// EXTRA_EMAIL takes an array of recipients, so the single address is wrapped in one.
			emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{emailAddr});
			
			startActivity(Intent.createChooser(emailIntent, "Send Email"));
			break;
			
		case ACTION_OPEN_WEB:
			String weburl  = statusUpdate.getPayload().toString();
			
			Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(weburl));
    		startActivity(browserIntent);
			break;
		}
	}
	
	@Override
	public void footHandler(View v){
		// On the Information page this screen finishes before the base handler runs.
		if(diaplayedPage == INFORMATION_PAGE) {
			finish();
			overridePendingTransition(R.anim.left2right, R.anim.left2rightexit);
		}
		super.footHandler(v);
	}
	
	/**
	 * Requests InfoSlideShow items in attribute mode, which is the list type that update() expects
	 * for XML_PARSE_FINISH.
	 */
	private void getXMLData(String url) {
		XMLWebDataRetriever<InfoSlideShow> retriever = new XMLWebDataRetriever<InfoSlideShow>(InfoSlideShow.class, this, dialog, XMLWebDataRetriever.ATTRIBUTE_MODE);
		retriever.startRetrieveXMLFile(url, dialog);
	}

}
