/*
 * Stores image cache rows in the shared database through one lazily created instance. Unlike the
 * favorite, splash and string helpers, it preloads nothing: reads query the table by id each time.
 */
package com.prirono.android.database;

import android.content.Context;

import com.prirono.android.model.ImageCacheObj;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageCacheHelper extends DatabaseHelper<ImageCacheObj> {
	
	private static ImageCacheHelper helper = null;
	private Map<Integer, ImageCacheObj> objMap = new HashMap<Integer, ImageCacheObj>();
	
	private ImageCacheHelper(Context context) {
		super(context);
	}
	
	public static ImageCacheHelper getInstance(Context context) {
		if(helper == null) {
			helper = new ImageCacheHelper(context);
		}
		return helper;
	}

	@Override
	public boolean updateDataByIds(List<ImageCacheObj> lists) {
		return false;
	}
	
	/**
	 * Any exception from the insert is swallowed and reported as false.
	 */
	public boolean insertObj(ImageCacheObj obj) {
		boolean result = false;
		try {
			this.getDataDao().create(obj);
			result = true;
		} catch (Exception ex) {
			
		}	
		return result;
	}
	
	/**
	 * Replaces a row by deleting its id, then inserting; an exception after the delete leaves the
	 * row gone and reaches the caller.
	 */
	public void updateImageCache(ImageCacheObj obj) {
		this.getDataDao().deleteById(obj.getId());
		this.getDataDao().create(obj);
	}
	
	public ImageCacheObj getImageCacheObjById(int key) {
		// Returns null when no row has that id.
		return this.getDataDao().queryForId(key);
	}

	@Override
	protected RuntimeExceptionDao<ImageCacheObj, Integer> getDataDao() {
		if(runtimeDao == null) {
			runtimeDao = getRuntimeExceptionDao(ImageCacheObj.class);
		}
		return runtimeDao;
	}

}
