/*
 * Fetches an image over HTTP with the Apache client on a background thread, stores it in the
 * ImageCacheHelper database and hands the bytes to one Observer. doInBackground saves the body
 * only for a 200 response that has an entity. The entry is keyed by the URL's hash code, the key
 * GetImageFromDBCache reads. onPostExecute sends an IMAGE_DOWNLOAD_FINISH update whose payload is
 * the bytes, or {id, bytes} when a second argument was given.
 */
package com.prirono.android.async;

import android.content.Context;
import android.os.AsyncTask;

import com.prirono.android.database.ImageCacheHelper;
import com.prirono.android.model.ImageCacheObj;
import com.prirono.android.util.ObservableObject;
import com.prirono.android.util.StatusUpdate;

import java.util.Observer;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class GetImageFromWeb extends AsyncTask<String, Void, byte[]> {


	private ObservableObject observerObject= null;
	private Context context;
	
	private String id= null;

	public GetImageFromWeb(Observer observer, Context context) {
		this.observerObject= new ObservableObject();
		this.observerObject.addObserver(observer);
		this.context = context;
	}
	
	
	@Override
	protected byte[] doInBackground(String... args) {
		String url= args[0];
		if(args.length>1){
			id= args[1];
		}
		byte[] imageData=null;
		// Get image data
		try {
			HttpClient httpclient = new DefaultHttpClient();
			HttpGet httpget = new HttpGet( url );
			HttpResponse resp = httpclient.execute( httpget );
			if (resp.getStatusLine().getStatusCode() == HttpStatus.SC_OK){
				HttpEntity entity = resp.getEntity();
				if( null != entity ){
					imageData = EntityUtils.toByteArray( entity );
					//Save to cache database
					ImageCacheObj imageCacheObj = new ImageCacheObj();
					imageCacheObj.setId(url.hashCode());
					imageCacheObj.setContent(imageData);
					ImageCacheHelper.getInstance(context).updateImageCache(imageCacheObj);
				}
			}
		} catch (Exception e) {}
		return imageData;
	}

	@Override
	protected void onPostExecute(byte[] result) {
		observerObject.setChanged();
		StatusUpdate update; 
		if(id==null){
			update= new StatusUpdate(StatusUpdate.Updates.IMAGE_DOWNLOAD_FINISH, result);
		} else {
			update= new StatusUpdate(StatusUpdate.Updates.IMAGE_DOWNLOAD_FINISH, new Object[]{id, result});
		}
    	observerObject.notifyObservers(update);
	}
}
