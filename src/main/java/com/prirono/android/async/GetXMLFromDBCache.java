/*
 * Reads cached XML text from the StringCacheHelper database on a background thread, keyed by the
 * hash code of the URL, and reports it to one Observer as an XML_DOWNLOAD_FINISH update.
 */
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

public class GetXMLFromDBCache extends AsyncTask<String, Void, String> {
	
	private ObservableObject observerObject= null;
	private Context context;
	
	public GetXMLFromDBCache(Observer observer, ProgressDialog dialog, Context context) {

		this.context = context;
		this.observerObject= new ObservableObject();
		this.observerObject.addObserver(observer);
	}


	@Override
	protected String doInBackground(String... params) {
		String xmlUrl= params[0];
		// Starts as an empty string, so a null URL or a cache miss still passes a non-null string
		// to onPostExecute.
		String xmlData= "";
		// Get XML
		if(xmlUrl!=null) {
			System.out.println(xmlUrl);
			// The key must match the one used when the entry was stored. Equal URL strings always
			// give equal hash codes, but distinct URLs can share one.
			int hashCode= xmlUrl.hashCode();
			System.out.println(hashCode);
			StringCacheObj obj= StringCacheHelper.getInstance(this.context).getStringCacheObjById(hashCode);
			if(obj!=null){
				xmlData= obj.getContent();
			}
		} 
		
		return xmlData;
	}

	@Override
	protected void onPostExecute(String result) {
		observerObject.setChanged();
		// Observers receive the output of Utils.encodeXML, not the cached text itself.
		StatusUpdate update= new StatusUpdate(StatusUpdate.Updates.XML_DOWNLOAD_FINISH, Utils.encodeXML(result));
    	observerObject.notifyObservers(update);
	}
}
