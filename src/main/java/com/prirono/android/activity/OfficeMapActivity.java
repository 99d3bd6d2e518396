/*
 * Shows an office location on a road map. onCreate builds a MapView in code, adds it below the
 * header of the page layout, and centers it at zoom 18 on the latitude and longitude passed as
 * intent extras.
 */
package com.prirono.android.activity;

import android.os.Bundle;
import android.widget.RelativeLayout;

import com.prirono.android.R;
import com.prirono.android.util.Utils;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapView;

import java.util.Observable;
import java.util.Observer;

public class OfficeMapActivity extends MapActivity implements Observer{
	
	private MapView mapView = null;
	@Override
	  public void onCreate(Bundle savedInstanceState) {
	    
		super.onCreate(savedInstanceState);
    	setContentView(R.layout.officemap);

    	// The MapView constructor takes the Maps API key, read here from string resources.
    	String mapkey = getResources().getString(R.string.google_map_key);
    	mapView = new MapView(this, mapkey);
	    mapView.setEnabled(true);
	    mapView.setClickable(true);
	    mapView.setSatellite(false);
        RelativeLayout.LayoutParams mapParams =  new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        mapParams.addRule(RelativeLayout.BELOW, R.id.header);
        // Together with BELOW header, the map fills the space from the header to the bottom.
        mapParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);

        mapView.setLayoutParams(mapParams);

        RelativeLayout mappageLayout = findViewById(R.id.mappagelayout);
        
        mappageLayout.addView(mapView);

        Bundle bundle = getIntent().getExtras();
        
        // Bundle.getFloat gives 0.0f for a missing key, so an absent extra centers on zero.
        float latitude = bundle.getFloat("latitude");
        float longitude = bundle.getFloat("longitude");
        
        // GeoPoint takes integer coordinates, so each float extra goes through
        // Utils.convertMapPosition first.
        GeoPoint officeLocation = new GeoPoint(Utils.convertMapPosition(latitude),Utils.convertMapPosition(longitude));
        mapView.getController().animateTo(officeLocation);
	    mapView.getController().setZoom(18);
	    mapView.invalidate();
	}

	@Override
	public void update(Observable observable, Object data) {
		
	
	}

	@Override
	protected boolean isRouteDisplayed() {
		// The map shows no route, so this tells the Maps library false.
		return false;
	}

   
}
