/*
 * Wraps one image URL, fetches its bytes in the background and notifies a listener when they
 * arrive. A static map holds one registered instance per URL as the shared cache entry, and other
 * instances with that URL forward their bytes to it. startDownloadImage picks the web task when
 * online and the database task otherwise, and update stores the finished bytes and passes this
 * instance on to the observer.
 */
package com.prirono.android.model;

import android.content.Context;

import com.prirono.android.activity.BaseActivity;
import com.prirono.android.async.GetImageFromDBCache;
import com.prirono.android.async.GetImageFromWeb;
import com.prirono.android.util.ObservableObject;
import com.prirono.android.util.StatusUpdate;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public class Image implements Observer {

	// shared cache of images by URL
	private static Map<String, Image> imageMap=new HashMap<String, Image>();
	private ObservableObject observerObject = null;
	private byte[] imageData = null;
	private String url;
	
	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
		if(!imageMap.containsKey(url))
		{
		}
	}
	
	/**
	 * With uniq set, this registers the instance in the shared map unless the URL is already
	 * taken, so the first registrant stays the cache entry.
	 */
	public void setUrl(String url,boolean uniq) {
		this.url = url;
		if(uniq)
		{
			if(!imageMap.containsKey(url))
			{
				imageMap.put(url, this);
			}
		}
	}

	public void startDownloadImage(Observer observer, Context context) {
		
		if (this.url != null) {
			this.observerObject = new ObservableObject();
			this.observerObject.addObserver(observer);
			if (BaseActivity.isOnline) {
				GetImageFromWeb task= new GetImageFromWeb(this,context);
				task.execute(this.url);
			}
			else
			{
				GetImageFromDBCache task= new GetImageFromDBCache(this,context);
				task.execute(this.url);
			}
				
		}
	}

	public byte[] getImageData() {
		return imageData;
	}

	/**
	 * Write-once: null and any later value are ignored. When the map entry is this instance, the
	 * forwarded call returns at once because the bytes are already set.
	 */
	public void setImageData(byte[] imageData) {
		if (this.imageData == null && imageData != null)
		{
			this.imageData = imageData;		
			
			if(imageMap.containsKey(this.url))
			{
				imageMap.get(this.url).setImageData(imageData);
			}
		}

	}
	
    public static Image getImageFromMap(String url)
    {
		return imageMap.get(url);
    }

	@Override
	public void update(Observable observable, Object data) {
		if (data instanceof StatusUpdate) {
			StatusUpdate statusUpdate = (StatusUpdate) data;
			switch (statusUpdate.getUpdateType()) {
			case IMAGE_DOWNLOAD_FINISH:

				byte[] image = (byte[]) statusUpdate.getPayload();
				if (image != null) {
					this.setImageData(image);
					this.observerObject.setChanged();
					StatusUpdate update=new StatusUpdate(
							StatusUpdate.Updates.IMAGE_DOWNLOAD_FINISH,
							this);
					
					this.observerObject.notifyObservers(update);

				}
				break;
			default:
				break;
			}
		}
	}
}
