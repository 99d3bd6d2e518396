/*
 * Stand-in for the Google Maps v1 add-on (not served; a map renderer that is not rebuilt here):
 * moves and zooms its MapView. See README.md.
 */
package com.google.android.maps;

public class MapController {

	private final MapView mapView;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	public void animateTo(GeoPoint point) {
		mapView.center = point;
		mapView.invalidate();
	}

	public int setZoom(int zoomLevel) {
		mapView.zoomLevel = zoomLevel;
		mapView.invalidate();
		return zoomLevel;
	}
}
