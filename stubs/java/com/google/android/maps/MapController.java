// Stand-in for the Google Maps v1 add-on library (com.google.android.maps): moves and zooms a
// MapView. With no tiles to draw it only keeps the centre and the span asked for.
package com.google.android.maps;

public class MapController {

	GeoPoint center;
	int latSpanE6;
	int lonSpanE6;

	public void animateTo(GeoPoint point) {
		center = point;
	}

	/**
	 * Spans in microdegrees of latitude and longitude.
	 */
	public void zoomToSpan(int latSpanE6, int lonSpanE6) {
		this.latSpanE6 = latSpanE6;
		this.lonSpanE6 = lonSpanE6;
	}
}
