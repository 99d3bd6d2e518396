/*
 * Caches string objects in the shared database and mirrors them in a map keyed by id, loaded once
 * when the single instance is created. Writes change the table and then the map, while
 * getStringCacheObjById reads only the map. Every write method catches its exceptions instead of
 * throwing.
 */
package com.prirono.android.database;

import android.content.Context;

import com.prirono.android.model.StringCacheObj;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StringCacheHelper extends DatabaseHelper<StringCacheObj> {

	private static StringCacheHelper helper = null;
	/**
	 * Holds every row loaded at start plus each one written since; a row added to the table by
	 * another helper instance is not seen here.
	 */
	private Map<Integer, StringCacheObj> objMap = new HashMap<Integer, StringCacheObj>();
	
	private StringCacheHelper(Context context) {
		super(context);
	}
	
	public static StringCacheHelper getInstance(Context context) {
		if(helper == null) {
			helper = new StringCacheHelper(context);
			helper.init();
		}
		return helper;
	}
	
	private void init() {
		try {
			List<StringCacheObj> objList = helper.getDataDao().queryForAll();
			for(StringCacheObj obj : objList) {
				objMap.put(obj.getId(), obj);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}			
	}

	@Override
	public boolean updateDataByIds(List<StringCacheObj> lists) {
		boolean result = false;
		try {
			// Replaces each row by deleting its id and inserting the object; an exception stops
			// the loop, keeps earlier items and returns false.
			for(StringCacheObj obj : lists) {
				this.getDataDao().deleteById(obj.getId());
				this.getDataDao().create(obj);
				objMap.put(obj.getId(), obj);
			}
			result = true;
		} catch (Exception ex) {
		}
		return result;
	}
	
	public boolean insertObj(StringCacheObj obj) {
		boolean result = false;
		try {
			this.getDataDao().create(obj);
			objMap.put(obj.getId(), obj);
			result = true;
		} catch (Exception ex) {
			
		}	
		return result;
	}
	
	/**
	 * Same replace as updateDataByIds for one object; a failure after the delete leaves the row
	 * gone from the table but still in the map.
	 */
	public void updateStringCache(StringCacheObj obj) {
		try {
			this.getDataDao().deleteById(obj.getId());
			this.getDataDao().create(obj);
			objMap.put(obj.getId(), obj);
		} catch (Exception ex) {
		
		}	
	}
	
	public StringCacheObj getStringCacheObjById(int key) {
		// Returns null for an id not in the map, even if the table has it.
		return objMap.get(key);
	}

	@Override
	protected RuntimeExceptionDao<StringCacheObj, Integer> getDataDao() {
		if(runtimeDao == null) {
			runtimeDao = getRuntimeExceptionDao(StringCacheObj.class);
		}
		return runtimeDao;
	}

}
