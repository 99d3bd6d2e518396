/*
 * A standalone entry point that writes the ORMLite table configuration for the model classes below
 * into a raw resource file, resolved relative to the working directory.
 */
package com.prirono.android.database;

import com.prirono.android.model.Favorite;
import com.prirono.android.model.Gameresult;
import com.prirono.android.model.Splash;
import com.j256.ormlite.android.apptools.OrmLiteConfigUtil;

import java.io.File;

public class DatabaseConfigUtil extends OrmLiteConfigUtil {

	/**
	 * Only these classes get entries in the generated file.
	 */
	private static final Class<?> [] classes = new Class [] {
		Favorite.class, Gameresult.class, Splash.class
	};

	public static void main(String [] args) throws Exception {
		writeConfigFile(new File("src/main/res/raw/ebon.txt"), classes);
	}

}
