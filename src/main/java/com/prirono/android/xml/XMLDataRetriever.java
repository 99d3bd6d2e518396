/*
 * Contract to fetch XML from a URL, then deliver and expose the resulting objects.
 */
package com.prirono.android.xml;

import android.app.Activity;

public interface XMLDataRetriever {

	public void startRetrieveXMLFile(String url, Activity activity);
	public void finishRetrieveXMLFile(Object objects);
	public Object getResultObjects();
}
