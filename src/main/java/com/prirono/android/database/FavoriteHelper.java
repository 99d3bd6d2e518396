/*
 * Keeps favorites in the shared database and mirrors them in a map from picture URL to row id, so
 * existence checks and deletes by URL need no query. getInstance creates one instance on first use
 * and loads every stored row into the map before returning it. saveData and deleteData consult the
 * map first, then change the table and the map together.
 */
package com.prirono.android.database;

import android.content.Context;

import com.prirono.android.model.Favorite;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FavoriteHelper extends DatabaseHelper<Favorite> {
	
	private static FavoriteHelper helper = null;
	/**
	 * Keyed by picture URL; if stored rows share a URL, the last one loaded wins.
	 */
	private Map<String, Integer> favoriteMap = new HashMap<String, Integer>();
	private List<Favorite> favoriteList = null;
	
	private FavoriteHelper(Context context) {
		super(context);
	}
	
	public static FavoriteHelper getInstance(Context context) {
		// Only the first call builds and loads; later calls ignore their context.
		if(helper == null) {
			helper = new FavoriteHelper(context);
			helper.init();
		}
		return helper;
	}
	
	private void init() {
		try {
			favoriteList = helper.getDataDao().queryForAll();
			for(Favorite favorite : favoriteList) {
				favoriteMap.put(favorite.getPicUrl(), favorite.getId());
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}			
	}
	
	@Override
	public boolean updateDataByIds(List<Favorite> lists) {
		// Unlike saveData, this inserts every item without checking the map, and an exception from
		// create leaves the loop.
		for(Favorite favorite : lists) {
			this.getDataDao().create(favorite);
			favoriteMap.put(favorite.getPicUrl(), favorite.getId());
		}
		return true;
	}
	
	public boolean saveData(Favorite favorite) {
		boolean result = false;
		try {
			if(!favoriteMap.containsKey(favorite.getPicUrl())) {
				// create() returns the row count; the generated id is set on the object
				this.getDataDao().create(favorite);
				favoriteMap.put(favorite.getPicUrl(), favorite.getId());
				result = true;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}	
		return result;
	}
	
	public boolean isDataExists(String key) {
		return favoriteMap.containsKey(key);
	}
	
	public boolean deleteData(String url) {
		boolean result = false;
		try {
			if(favoriteMap.containsKey(url)) {
				// The id comes from the map, not from a query, so the row removed is the one
				// recorded when it was loaded or saved.
				int id = favoriteMap.get(url);
				this.getDataDao().deleteById(id);
				favoriteMap.remove(url);
				result = true;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}		
		return result;
	}

	@Override
	protected RuntimeExceptionDao<Favorite, Integer> getDataDao() {
		if(runtimeDao == null) {
			runtimeDao = getRuntimeExceptionDao(Favorite.class);
		}
		return runtimeDao;
	}

}
