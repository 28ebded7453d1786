// Stand-in for the Google Maps v1 add-on library (com.google.android.maps), which is not
// available: the base activity of a screen that shows a MapView.
package com.google.android.maps;

import android.app.Activity;

public abstract class MapActivity extends Activity {

	/**
	 * Whether the screen shows a route; the map service asks this for its terms of use.
	 */
	protected abstract boolean isRouteDisplayed();
}
