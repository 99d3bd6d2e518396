package com.prirono.android.async;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.prirono.android.util.ObservableObject;
import com.prirono.android.util.StatusUpdate;
import com.prirono.android.util.Utils;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Observer;

/**
 * Reads XML text from the local file path given as params[0].
 */
public class GetXMLFromLocal extends AsyncTask<String, Void, String> {
	
	private ObservableObject observerObject= null;
	
	public GetXMLFromLocal(Observer observer, ProgressDialog dialog, Context context) {

		this.observerObject= new ObservableObject();
		this.observerObject.addObserver(observer);
	}


	@Override
	protected String doInBackground(String... params) {
		String xmlPath= params[0];
		// A null path or an unreadable file yields an empty string, never null.
		String xmlData= "";
		// Get XML
		if(xmlPath!=null) {
			InputStream in = null;
			try {
				in = new FileInputStream(xmlPath);
				// Read as bytes so line breaks survive; Utils.encodeXML turns them into the
				// marker that Utils.decodeXMLContent restores.
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				int count;
				while ((count = in.read(buffer)) != -1) {
					out.write(buffer, 0, count);
				}
				xmlData = new String(out.toByteArray(), "UTF-8");
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (Exception e) {}
				}
			}
		}
		
		return xmlData;
	}

	@Override
	protected void onPostExecute(String result) {
		observerObject.setChanged();
		// Same payload as the web and cache loaders: the text after Utils.encodeXML.
		StatusUpdate update= new StatusUpdate(StatusUpdate.Updates.XML_DOWNLOAD_FINISH, Utils.encodeXML(result));
    	observerObject.notifyObservers(update);
	}
}
