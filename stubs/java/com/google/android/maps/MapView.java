/*
 * Stand-in for the Google Maps v1 add-on (not served; a map renderer that is not rebuilt here):
 * no tiles are drawn; the view keeps its centre and zoom level and shows them as text. See
 * README.md.
 */
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

public class MapView extends View {

	GeoPoint center = new GeoPoint(0, 0);
	int zoomLevel = 1;
	private final MapController controller = new MapController(this);
	private final Paint paint = new Paint();

	public MapView(Context context, String apiKey) {
		super(context);
		setBackgroundColor(Color.rgb(220, 230, 210));
		paint.setColor(Color.BLACK);
		paint.setTextSize(32);
	}

	public MapController getController() {
		return controller;
	}

	public void setSatellite(boolean on) {
		// no tiles are drawn, so map and satellite look alike
	}

	public GeoPoint getMapCenter() {
		return center;
	}

	public int getZoomLevel() {
		return zoomLevel;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawText(center.getLatitudeE6() / 1E6 + ", " + center.getLongitudeE6() / 1E6
				+ "  zoom " + zoomLevel, 20, 50, paint);
	}
}
