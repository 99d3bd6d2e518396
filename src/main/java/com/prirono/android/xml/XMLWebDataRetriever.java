package com.prirono.android.xml;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import com.prirono.android.activity.BaseActivity;
import com.prirono.android.async.GetXMLFromDBCache;
import com.prirono.android.async.GetXMLFromLocal;
import com.prirono.android.async.GetXMLFromWeb;
import com.prirono.android.util.ObservableObject;
import com.prirono.android.util.StatusUpdate;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParserException;

public class XMLWebDataRetriever<T> implements Observer {
	
	public static final int ATTRIBUTE_MODE = 1;
	public static final int TAG_MODE = 2;
	
	
	private static final Pattern HTTP_PATTERN = Pattern.compile("^http");
	private Class<? extends T> type;
	private ObservableObject observerObject = null;
	private List<T> resultList = null;
	private int mode = 0;
	
	private Context context;
	
	/**
	 * Contructor of the class. This will create a new DataRetriever object.
	 * 
	 * @param type - Class the parsed XML entries are mapped to.
	 * @param observer - Classes which will observe the changing in DataRetriever.
	 * @param pDialog - Not used here; the dialog is passed to startRetrieveXMLFile instead.
	 * @param contentMode - ATTRIBUTE_MODE or TAG_MODE, selects how the XML is parsed.
	 */
	public XMLWebDataRetriever(Class<? extends T> type, Observer observer, ProgressDialog pDialog, int contentMode) {
		this.type = type;
		observerObject = new ObservableObject();
		observerObject.addObserver(observer);
		this.mode = contentMode;
		// context stays null unless the observer is itself a Context, and that null is then passed
		// to the loading tasks.
		if(observer instanceof Context){
			this.context = (Context)observer;
		}
	}
	
	/**
	 * This is the main method. This method needs to be call for loading start.
	 * 
	 * @param xmlPath - This parameter can be both file path and http url path. If url like parameter is send than we imply it as online path and load from web
	 * (or from the database cache when offline), otherwise we read from local file.
	 * @see HTTP_PATTERN
	 * @param pDialog - The progressDialog to be shown while loading.
	 */
	public void startRetrieveXMLFile(String xmlPath, ProgressDialog pDialog) {
		Log.d("XML File", "File : "+xmlPath);
		if(HTTP_PATTERN.matcher(xmlPath).find()){
			// isOnline is read when loading starts; when offline the copy cached in the database
			// is used instead.
			if(BaseActivity.isOnline){
				GetXMLFromWeb webTask = new GetXMLFromWeb(this, pDialog, this.context);
				webTask.execute(xmlPath);
			}
			else{
				GetXMLFromDBCache cacheTask = new GetXMLFromDBCache(this, pDialog, this.context);
				cacheTask.execute(xmlPath);
			}
			
		}
		else{
			GetXMLFromLocal localTask = new GetXMLFromLocal(this, pDialog, this.context);
			localTask.execute(xmlPath);
		}
		
	}
	
	@Override
	/**
	 * Receives status updates, parses downloaded XML and notifies the observers with the result.
	 * 
	 * @param observable - The observable that sent the update
	 * @param data - Into this data object the downloaded file will be kept
	 */
	public void update(Observable observable, Object data) {
		// Every StatusUpdate, not only a finished download, ends in an XML_PARSE_FINISH
		// notification carrying resultList, which is null until a parse has run and otherwise
		// holds the previous list.
		if(data instanceof StatusUpdate){
			StatusUpdate statusUpdate = (StatusUpdate)data;
			
			// If parsing throws, the trace is printed and observers are still notified, with
			// resultList left as it was (null on a new retriever).
			try{
				switch(statusUpdate.getUpdateType()){
				case XML_DOWNLOAD_FINISH:
					String xmlData = statusUpdate.getPayload().toString();
					
					XMLParser<T> parseHandler = new XMLParser<T>(); 
					// A mode other than ATTRIBUTE_MODE or TAG_MODE leaves resultList unchanged.
					if(mode == ATTRIBUTE_MODE){
						resultList = (List<T>)parseHandler.parseXMLWithPureTagAttr(xmlData, type);
					}
					else if(mode == TAG_MODE){
						resultList = (List<T>)parseHandler.parseXMLWithTagAndText(xmlData, type);
					}
					break;
				default:
					break;
				}
			}
			catch (XmlPullParserException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (InstantiationException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// The changed flag is raised first so that the notification below is delivered.
			observerObject.setChanged();
			StatusUpdate update = new StatusUpdate(StatusUpdate.Updates.XML_PARSE_FINISH, resultList);
			
			observerObject.notifyObservers(update);
		}
	}

}
