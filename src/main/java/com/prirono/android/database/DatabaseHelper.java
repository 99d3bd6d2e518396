package com.prirono.android.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.prirono.android.R;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.support.ConnectionSource;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * Base for the per-table helpers. Each subclass supplies the DAO for its own model type T, keyed
 * by an Integer id.
 */
public abstract class DatabaseHelper<T> extends OrmLiteSqliteOpenHelper {
	
	protected RuntimeExceptionDao<T, Integer> runtimeDao = null;
    private static final String DB_NAME = "ebon.sqlite";
    private static final int DATABASE_VERSION = 1;
    
	public DatabaseHelper(Context context) {
		// R.raw.ebon is the ORMLite table config file, so DAOs are built from that file rather
		// than by scanning annotations.
		super(context, DB_NAME, null, DATABASE_VERSION, R.raw.ebon);
	    boolean dbExist = checkDataBaseExist(context);
	    if(!dbExist) {
	        // Opening for write first creates the databases directory and file, so the copy below
	        // has a path to write to; it is closed again so that the copy does not replace a file
	        // the helper holds open, and the next use opens the copy.
	        getWritableDatabase().close();
	        copyDataBase(context);
	    }
	}
	
	/**
	 * True only if a database opens read-write at the context's database path. Any failure to open counts as
	 * absent.
	 */
	private boolean checkDataBaseExist(Context context) {
	    SQLiteDatabase checkDB = null;
	    try{
	        String myPath = context.getDatabasePath(DB_NAME).getPath();
	        checkDB = SQLiteDatabase.openDatabase(myPath, null, SQLiteDatabase.OPEN_READWRITE);
	    } catch(Exception e){}
	    finally{
	    	if(checkDB != null){
	            checkDB.close();
	        }
	    }
	    return checkDB!=null?true:false;
	}

	// Overwrites the database file with the prebuilt copy shipped in assets.
	private void copyDataBase(Context context) {
	    try{
	        InputStream myInput = context.getAssets().open(DB_NAME);
	        String outFileName = context.getDatabasePath(DB_NAME).getPath();
	        OutputStream myOutput = new FileOutputStream(outFileName);
	        byte[] buffer = new byte[1024];
	        int length;
	        // read returns -1 at end of stream, which ends the loop.
	        while ((length = myInput.read(buffer))>0){
	            myOutput.write(buffer, 0, length);
	        }
	        myOutput.flush();
	        myOutput.close();
	        myInput.close();
	    }catch(IOException ex){
	        ex.printStackTrace();
	    }
	}
	
	@Override
	public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
		
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		
	}
	
	protected abstract RuntimeExceptionDao<T, Integer> getDataDao();
	
	public abstract boolean updateDataByIds(List<T> lists);
	
	/**
	 * Queries every row through the subclass's DAO on each call. Nothing is cached here.
	 */
	public List<T> getDataList() {
		return this.getDataDao().queryForAll();
	}
	
	
}
