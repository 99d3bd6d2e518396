package com.prirono.android.activity.performance;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.prirono.android.R;
import com.prirono.android.activity.BaseActivity;
import com.prirono.android.activity.ImageGalleryActivity;
import com.prirono.android.adapter.WebViewAdapter;
import com.prirono.android.customview.WebViewGallery;
import com.prirono.android.listener.OnGalleryItemSelectedListener;
import com.prirono.android.util.StatusUpdate;

import java.util.ArrayList;
import java.util.Observable;

/**
 * Pages through property detail URLs in a web view gallery, opening at the position clicked in
 * PropertyActivity.
 */
public class PropertyDetailActivity extends BaseActivity
{
	private ArrayList<String> propertyDataUrlList;
	
	private int currentPosition = 0;
	
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.propertydetail);
		
		Bundle extras = this.getIntent().getExtras();
		
		// Requires extras from PropertyActivity. getInt falls back to 0 when "position" is absent.
		currentPosition = extras.getInt("position");
		propertyDataUrlList = extras.getStringArrayList("propertyDataUrlList");
		
		WebViewGallery gallery = findViewById(R.id.propertyGallery);
		
		gallery.setAdapter(new WebViewAdapter(this, propertyDataUrlList));
		gallery.setOnItemSelectedListener(new OnGalleryItemSelectedListener(this));
		gallery.setSelection(currentPosition);
	}

	public void onResume()
	{
		super.onResume();
		
		// onResume also runs after onCreate, so the first display builds the adapter twice. Later
		// resumes rebuild it only when online, then restore currentPosition.
		if(isOnline)
		{
			WebViewGallery gallery = findViewById(R.id.propertyGallery);
			
			gallery.setAdapter(new WebViewAdapter(this, propertyDataUrlList));
			gallery.setOnItemSelectedListener(new OnGalleryItemSelectedListener(this));
			gallery.setSelection(currentPosition);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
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
					
			switch(statusUpdate.getUpdateType())
			{
				case GALLERY_ITEM_SELECTED:
				
					// The selection is kept so that onResume shows the same property again. Relies
					// on PropertyActivity.propertyList still holding the list this gallery was
					// built from. An index past its end throws.
					int pos = Integer.parseInt(statusUpdate.getPayload().toString());
					currentPosition = pos;
					PropertyActivity.propertyList.get(pos);
					break;
					
				case ACTION_SLIDE_SHOW:
					
					// The payload is a path under the mobile base URL. The single full URL goes
					// under "slideUrl" as a one-element array, the form ImageGalleryActivity reads.
					String slideUrl = "http://company.example/mobile/iphone/" + statusUpdate.getPayload().toString();
					Bundle bundle = new Bundle();
					bundle.putStringArray("slideUrl", new String[]{slideUrl});
					
					Intent intent = new Intent(this, ImageGalleryActivity.class);
					intent.putExtras(bundle);
					this.startActivity(intent);
					break;
				default:
					break;
			}
		}
	}
	
	/**
	 * Override the onClick method from the parent class for the foot navigation tool bar 
	 */
	@Override
	public void footHandler(View v) 
	{
		// Same rule as PropertyActivity: on the Performance page, finish with the backward animation,
		// then continue with the base footer handling.
		if(diaplayedPage == PERFORMANCE_PAGE)
		{
			finish();
			overridePendingTransition(R.anim.left2right, R.anim.left2rightexit);
		}
		
		super.footHandler(v);
	}
}
