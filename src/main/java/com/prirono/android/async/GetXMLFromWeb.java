package com.prirono.android.async;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.prirono.android.database.StringCacheHelper;
import com.prirono.android.model.StringCacheObj;
import com.prirono.android.util.ObservableObject;
import com.prirono.android.util.StatusUpdate;
import com.prirono.android.util.Utils;

import java.util.Observer;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Fetches XML text with an HTTP GET on the URL given as params[0] and stores it in the string
 * cache under the URL's hashCode. GetXMLFromDBCache reads it back with the same key when offline.
 */
public class GetXMLFromWeb extends AsyncTask<String, Void, String> {
	
	private ObservableObject observerObject= null;
	private Context context;
	
	public GetXMLFromWeb(Observer observer, ProgressDialog dialog, Context context) {

		this.context = context;
		this.observerObject= new ObservableObject();
		this.observerObject.addObserver(observer);
	}


	@Override
	protected String doInBackground(String... params) {
		String xmlUrl= params[0];
		// Like GetXMLFromDBCache, a failed fetch yields an empty string, never null.
		String xmlData= "";
		// Get XML
		try {
			HttpClient httpclient = new DefaultHttpClient();
			HttpGet httpget = new HttpGet( xmlUrl );
			HttpResponse resp = httpclient.execute( httpget );
			// Only a 200 response with an entity yields data, and only that is cached.
			if (resp.getStatusLine().getStatusCode() == HttpStatus.SC_OK){
				HttpEntity entity = resp.getEntity();
				if( null != entity ){
					// UTF-8 is used when the response names no charset.
					xmlData = EntityUtils.toString( entity, "UTF-8" );
					//Save to cache database
					StringCacheObj obj = new StringCacheObj();
					obj.setId(xmlUrl.hashCode());
					obj.setContent(xmlData);
					StringCacheHelper.getInstance(this.context).updateStringCache(obj);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return xmlData;
	}

	@Override
	protected void onPostExecute(String result) {
		observerObject.setChanged();
		// The cache keeps the raw text; observers receive it through Utils.encodeXML, as
		// GetXMLFromDBCache sends it.
		StatusUpdate update= new StatusUpdate(StatusUpdate.Updates.XML_DOWNLOAD_FINISH, Utils.encodeXML(result));
    	observerObject.notifyObservers(update);
	}
}
