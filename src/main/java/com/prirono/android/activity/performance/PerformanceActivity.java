/*
 * Lists developers from a remote XML feed with pull-to-refresh; tapping one opens PropertyActivity
 * for that developer. The feed is fetched on every onResume and again on each pull. update
 * receives StatusUpdate events: a parse result replaces developerList and the adapter, and an item
 * click reads developerList at the clicked position, so the list and the adapter must stay in
 * step.
 */
package com.prirono.android.activity.performance;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;

import com.prirono.android.R;
import com.prirono.android.activity.BaseActivity;
import com.prirono.android.adapter.CustomListViewAdapter;
import com.prirono.android.customview.PullDownUpdateListView;
import com.prirono.android.listener.OnListViewItemClickedListener;
import com.prirono.android.model.Developer;
import com.prirono.android.util.StatusUpdate;
import com.prirono.android.util.URLManager;
import com.prirono.android.xml.XMLWebDataRetriever;

import java.util.List;
import java.util.Observable;

public class PerformanceActivity extends BaseActivity
{
	private ProgressDialog dialog;
	
	private PullDownUpdateListView listView;
	
	/**
	 * Holds the last non-null parse result. The click handler indexes it by row position, which
	 * matches the adapter built from the same list.
	 */
	private List<Developer> developerList;
	
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.performance);
		
		dialog = new ProgressDialog(this);
		
		listView = findViewById(R.id.developerListView);
		
		OnListViewItemClickedListener listener = new OnListViewItemClickedListener(this);
		listView.setOnItemClickListener(listener);
		
		isStartPage = true;
	}
	
	public void onResume()
	{
		super.onResume();
		
		// Set on each resume; every pull reloads the same feed.
		listView.setOnRefreshListener(new PullDownUpdateListView.OnRefreshListener() 
		{
			public void onRefresh() 
			{
				getXMLData();
			}
		});
		
		// Fetching here rather than in onCreate reloads the list each time the screen returns to
		// the front, for example coming back from PropertyActivity.
		getXMLData();
	}
	
	@Override
	public void update(Observable o, Object update) 
	{
		if(update instanceof StatusUpdate)
		{
			StatusUpdate statusUpdate = (StatusUpdate)update;
			Bundle bundle = null;
			
			switch(statusUpdate.getUpdateType())
			{
				case XML_PARSE_FINISH:
					
					List<Developer> parsed = (List<Developer>)statusUpdate.getPayload();
					
					// A new adapter is built on every parse; a feed that failed to parse comes
					// as null and leaves the list as it is. onRefreshComplete ends the pull-down
					// state whether the load came from a pull or from onResume.
					if(parsed != null){
						developerList = parsed;
						CustomListViewAdapter<Developer> adapter = new CustomListViewAdapter<Developer>(this, R.layout.performanceitem, developerList);
						listView.setAdapter(adapter);
					}
					
					listView.onRefreshComplete();
					
					break;
					
				case LISTVIEW_ITEM_CLICK:
	
					// The clicked row indexes developerList. Its property path becomes the feed
					// URL that PropertyActivity loads.
					int pos = (Integer)statusUpdate.getPayload();
					
					bundle = new Bundle();
					bundle.putString("companyname", developerList.get(pos).getCompanyName());
					bundle.putString("propertyPath", developerList.get(pos).getPropertyPath());
					
					Intent intent = new Intent(this, PropertyActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
					// Forward slide; PropertyActivity leaves with the reverse pair of animations.
					overridePendingTransition(R.anim.right2left, R.anim.right2leftexit);
					
					break;
				default:
					break;
			}
		}
	}
	
	/**
	 * Get the xml file related to the performance list from the remote server
	 */
	private void getXMLData()
	{
		XMLWebDataRetriever<Developer> retriever = new XMLWebDataRetriever<Developer>(Developer.class, this, dialog, XMLWebDataRetriever.TAG_MODE);
		retriever.startRetrieveXMLFile(URLManager.getUrlByActivity(this), dialog);
	}
}
