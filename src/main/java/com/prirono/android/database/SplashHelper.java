/*
 * Keeps splash rows in the shared database and mirrors them in a map keyed by id, filled once when
 * the single instance is created. Reads go only to the map, so each write changes the table first
 * and then the map.
 */
package com.prirono.android.database;

import android.content.Context;

import com.prirono.android.model.Splash;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SplashHelper extends DatabaseHelper<Splash> {
	
	private static SplashHelper helper = null;
	/**
	 * The only source for getSplashById and isSplashEmpty after loading.
	 */
	private Map<Integer, Splash> splashMap = new HashMap<Integer, Splash>();
	
	private SplashHelper(Context context) {
		super(context);
	}
	
	public static SplashHelper getInstance(Context context) {
		if(helper == null) {
			helper = new SplashHelper(context);
			helper.init();
		}
		return helper;
	}
	
	private void init() {
		try {
			List<Splash> splashList = helper.getDataDao().queryForAll();
			for(Splash splash : splashList) {
				splashMap.put(splash.getId(), splash);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}			
	}
	
	public Splash getSplashById(int id) {
		return splashMap.get(id);
	}

	@Override
	public boolean updateDataByIds(List<Splash> lists) {
		boolean result = false;
		try {
			// Each item replaces its row by delete then insert; on an exception the loop stops,
			// earlier items stay written and false is returned.
			for(Splash splash : lists) {
				this.getDataDao().deleteById(splash.getId());
				this.getDataDao().create(splash);
				splashMap.put(splash.getId(), splash);
			}
			result = true;
		} catch (Exception ex) {
			
		}
		return result;
	}
	
	public boolean insertSplash(Splash splash) {
		boolean result = false;
		try {
			this.getDataDao().create(splash);
			// The map is updated only after create succeeds, so a failed insert leaves it
			// unchanged.
			splashMap.put(splash.getId(),splash);
			result = true;
		} catch (Exception ex) {
			
		}
		return result;
	}
	
	
	/**
	 * The same replace as one item of updateDataByIds, but exceptions reach the caller.
	 */
	public void updateSplash(Splash splash) {
		this.getDataDao().deleteById(splash.getId());
		this.getDataDao().create(splash);
		splashMap.put(splash.getId(), splash);
	}
	
	/**
	 * Reflects the map, so it is true if the initial load failed even when rows exist.
	 */
	public boolean isSplashEmpty() {
		return splashMap.isEmpty();
	}
	
	@Override
	protected RuntimeExceptionDao<Splash, Integer> getDataDao() {
		if(runtimeDao == null) {
			runtimeDao = getRuntimeExceptionDao(Splash.class);
		}
		return runtimeDao;
	}

}
