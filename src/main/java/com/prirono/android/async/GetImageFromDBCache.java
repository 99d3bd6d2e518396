/*
 * Looks up image bytes in the ImageCacheHelper database on a background thread, keyed by the hash
 * code of the URL, and hands them to one Observer as an IMAGE_DOWNLOAD_FINISH update.
 * doInBackground also keeps an optional second argument as id, which onPostExecute uses to choose
 * the payload shape.
 */
package com.prirono.android.async;

import android.content.Context;
import android.os.AsyncTask;

import com.prirono.android.database.ImageCacheHelper;
import com.prirono.android.model.ImageCacheObj;
import com.prirono.android.util.ObservableObject;
import com.prirono.android.util.StatusUpdate;

import java.util.Observer;

public class GetImageFromDBCache extends AsyncTask<String, Void, byte[]> {


	private ObservableObject observerObject= null;
	private Context context;
	
	private String id= null;

	public GetImageFromDBCache(Observer observer, Context context) {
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
			// This is the same key GetImageFromWeb stores under. A missing entry throws inside the
			// try and leaves the result null.
			int imageHash= url.hashCode();
			ImageCacheObj imageCacheObj = ImageCacheHelper.getInstance(context).getImageCacheObjById(imageHash);
			imageData= imageCacheObj.getContent();
		} catch (Exception e) {}
		return imageData;
	}

	@Override
	protected void onPostExecute(byte[] result) {
		observerObject.setChanged();
		StatusUpdate update; 
		// Without an id the payload is the raw bytes; with one, it is {id, bytes}.
		if(id==null){
			update= new StatusUpdate(StatusUpdate.Updates.IMAGE_DOWNLOAD_FINISH, result);
		} else {
			update= new StatusUpdate(StatusUpdate.Updates.IMAGE_DOWNLOAD_FINISH, new Object[]{id, result});
		}
    	observerObject.notifyObservers(update);
	}
}
