/*
 * Downloads the file described by a Report argument into the external storage root on a background
 * thread, showing progress on a ProgressBar and telling one Observer when it ends. onPreExecute
 * shows the bar and raises the isDownloading flag. doInBackground streams the body in 1 KB chunks
 * and publishes percentages, which onProgressUpdate applies to the bar on the UI thread.
 * onPostExecute hides the bar, clears the flag and sends a REPORT_DOWNLOAD_FINISH update carrying
 * the file name, or null on failure.
 */
package com.prirono.android.async;

import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;
import android.widget.ProgressBar;

import com.prirono.android.model.Report;
import com.prirono.android.util.ObservableObject;
import com.prirono.android.util.StatusUpdate;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Observer;

public class DownloadFileTask<T> extends AsyncTask<T, Integer, String> {
	private  ProgressBar progressBar;
	private  ObservableObject observerObject = null;
	/**
	 * Static, so one flag is raised and cleared by every task instance alike.
	 */
	private static boolean isDownloading= false;
	
	public synchronized void startDownload(){
		isDownloading= true;
	}
	
	public synchronized boolean getDownloadStatus(){
		return isDownloading;
	}
	
	public DownloadFileTask(ProgressBar progressBar, Observer observer){
		this.progressBar=progressBar;
		observerObject= new ObservableObject();
		observerObject.addObserver(observer);
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		isDownloading= true;
		progressBar.setVisibility(View.VISIBLE);
	}
	
	@Override
	protected String doInBackground(T... args) {
		T object= args[0];
		int fileSize= 0;
		String urlName = null,fileName = null;
		// Only a Report supplies the URL, name and size. For example, a size of "2.5MB" loses its
		// last two characters and becomes 2.5*1024*1024 = 2621440 bytes, the divisor for the
		// progress percentage.
		if (object instanceof Report) {
			Report repObject = (Report) object;
			urlName = repObject.getFile();
			fileName = repObject.getFilename();
			// Size is given in megabytes with a two-character unit suffix
			fileSize= (int)(Float.parseFloat(repObject.getSize().substring(0, repObject.getSize().length()-2))*1024*1024);
		}
		try {
			URL url= new URL(urlName);
			HttpURLConnection urlConn= (HttpURLConnection) url.openConnection();
			urlConn.setRequestMethod("GET");
			urlConn.connect();
			// url.openStream() opens its own connection to the same URL; urlConn is only connected
			// and is not read.
			InputStream inputStream= new BufferedInputStream(url.openStream());
			 File downloadsDirectory = Environment.getExternalStorageDirectory();
	            File file = new File(downloadsDirectory, fileName);
	            String basePath = downloadsDirectory.getCanonicalPath();
	            // Rejects a file name whose canonical path falls outside the storage directory,
	            // such as one climbing out with "..". The separator is appended so a sibling
	            // directory sharing the prefix does not pass.
	            if (!file.getCanonicalPath().startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator)) {
	            	inputStream.close();
	            	throw new IOException("Invalid file name: " + fileName);
	            }
	            file.createNewFile();
			OutputStream outputStream= new FileOutputStream(file);
			byte buffer[]= new byte[1024];
			long total=0;
			int count;
			while ((count = inputStream.read(buffer)) != -1) {
            		total += count;
            		// Percentage of the stated size so far, in long arithmetic: 1310720 bytes read
            		// of 2621440 gives 131072000/2621440 = 50.
            		publishProgress((int) (total * 100 / fileSize));
            		outputStream.write(buffer, 0, count);
			   }
			
			outputStream.flush();
			outputStream.close();
			inputStream.close();
			return fileName;
		} catch (Exception e) {
			isDownloading= false;
			progressBar.setProgress(0);
			e.printStackTrace();
		}
		return null;
	}
	
	
	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
		// setting current progress to the progress bar
		progressBar.setProgress(values[0]);
	}
	
	
	@Override
	protected void onPostExecute(String result) {
		// Runs whether the download succeeded or failed. The bar is hidden, and filled only on
		// success; observers get the file name, or a null payload when the download failed.
		if(result != null){
			progressBar.setProgress(progressBar.getMax());
		}
		isDownloading= false;
		progressBar.setVisibility(View.GONE);
		// Report download finished
		observerObject.setChanged();
		StatusUpdate statusUpdate= new StatusUpdate(StatusUpdate.Updates.REPORT_DOWNLOAD_FINISH, result);
    	observerObject.notifyObservers(statusUpdate);
	}
	
}
