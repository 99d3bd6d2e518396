/*
 * Stores game results in the shared database: each call to the public constructor creates a new
 * helper, and saveData inserts one row through the lazily built DAO.
 */
package com.prirono.android.database;

import android.content.Context;

import com.prirono.android.model.Gameresult;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.util.List;

public class GameresultHelper extends DatabaseHelper<Gameresult> {

	public GameresultHelper(Context context) {
		super(context);
	}
	@Override
	public boolean updateDataByIds(List<Gameresult> lists) {
		// Returns false without touching the database.
		return false;
	}
	
	public boolean saveData(Gameresult obj) {
		getDataDao().create(obj);
		return true;
	}

	@Override
	protected RuntimeExceptionDao<Gameresult, Integer> getDataDao() {
		if(runtimeDao == null) {
			runtimeDao = getRuntimeExceptionDao(Gameresult.class);
		}
		return runtimeDao;
	}
	

}
