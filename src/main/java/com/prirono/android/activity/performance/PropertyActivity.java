/*
 * Shows the properties of one developer, loaded from the feed at the propertyPath passed in by
 * PerformanceActivity, with pull-to-refresh and a reload on every resume. Each parse fills the
 * static propertyList and a parallel list of detail paths. A tap opens PropertyDetailActivity with
 * the tapped position and all detail paths, and that screen reads propertyList as well. Back and
 * footer navigation on the Performance page leave with the reverse slide.
 */
package com.prirono.android.activity.performance;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.prirono.android.R;
import com.prirono.android.activity.BaseActivity;
import com.prirono.android.adapter.CustomListViewAdapter;
import com.prirono.android.customview.PullDownUpdateListView;
import com.prirono.android.listener.OnListViewItemClickedListener;
import com.prirono.android.model.Property;
import com.prirono.android.util.StatusUpdate;
import com.prirono.android.xml.XMLWebDataRetriever;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

public class PropertyActivity extends BaseActivity
{
	private ProgressDialog dialog;
	
	private PullDownUpdateListView listView;
	
	/**
	 * Static so PropertyDetailActivity can index the same list by gallery position. Each parse
	 * replaces it.
	 */
	public static List<Property> propertyList;
	
	/**
	 * Parallel to propertyList: index i holds the detail path of property i. It is handed to the
	 * detail screen as its gallery pages.
	 */
	private ArrayList<String> propertyUrlList;
	
	private String propertyPath;
	
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.property);
		
		Bundle extras = this.getIntent().getExtras();
		// Feed URL used by every getXMLData call on this screen.
		propertyPath = extras.getString("propertyPath");
		extras.getString("companyname");
		
		dialog = new ProgressDialog(this);
		
		listView = findViewById(R.id.propertyListView); 
		
		OnListViewItemClickedListener listener = new OnListViewItemClickedListener(this);
		listView.setOnItemClickListener(listener);
	}
	
	public void onResume() 
	{
		super.onResume();
		
		listView.setOnRefreshListener(new PullDownUpdateListView.OnRefreshListener() 
		{
			public void onRefresh() 
			{
				getXMLData();
			}
		});
		
		getXMLData();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
	    // Back finishes the activity with the reverse slide animation and is consumed. Other keys
	    // go on to the base handling.
	    if(keyCode == KeyEvent.KEYCODE_BACK)
	    {
	    	finish();
			overridePendingTransition(R.anim.left2right, R.anim.left2rightexit);
			return true;
	    }
		
	    return super.onKeyDown(keyCode, event);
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
					
					// Unlike PerformanceActivity, the payload is stored and given to a new adapter
					// even when null or empty. Only propertyUrlList keeps its previous contents in
					// that case.
					propertyList = (List<Property>)statusUpdate.getPayload();
					if(propertyList != null && propertyList.size() > 0)
					{
						// Built in list order, so a tapped row position also indexes this list.
						propertyUrlList = new ArrayList<String>(propertyList.size());
						
						for(Property property : propertyList)
						{
							propertyUrlList.add(property.getDetailPath());
						}
					}
				
					CustomListViewAdapter<Property> adapter = new CustomListViewAdapter<Property>(this, R.layout.propertyitem, propertyList);
					listView.setAdapter(adapter);
					
					listView.onRefreshComplete();
					
					break;
					
				case LISTVIEW_ITEM_CLICK:
	
					// The tapped row; the detail gallery opens at this index.
					int pos = (Integer)statusUpdate.getPayload();
					
					bundle = new Bundle();
					bundle.putInt("position", pos);
					// The whole list is passed so the detail screen can page through every
					// property, not just the tapped one.
					bundle.putStringArrayList("propertyDataUrlList", propertyUrlList);
					
					Intent intent = new Intent(this, PropertyDetailActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
					overridePendingTransition(R.anim.right2left, R.anim.right2leftexit);
					
					break;
				default:
					break;
			}
		}
		
	}
	
	/**
	 * Get the xml file related to the property list from the remote server
	 */
	private void getXMLData()
	{
		XMLWebDataRetriever<Property> retriever = new XMLWebDataRetriever<Property>(Property.class, this, dialog, XMLWebDataRetriever.TAG_MODE);
		// TAG_MODE parsing; the URL comes from the intent extras, not from URLManager.
		retriever.startRetrieveXMLFile(propertyPath, dialog);
	}
	
	/**
	 * Override the onClick method from the parent class for the foot navigation tool bar 
	 */
	@Override
	public void footHandler(View v) 
	{
		// On the Performance page this screen finishes with the backward animation before the base
		// footer handling runs.
		if(diaplayedPage == PERFORMANCE_PAGE)
		{
			finish();
			overridePendingTransition(R.anim.left2right, R.anim.left2rightexit);
		}
		
		super.footHandler(v);
	}
}
