// Stand-in for the Google Maps v1 add-on library (com.google.android.maps): a layer drawn over
// a MapView.
package com.google.android.maps;

public abstract class Overlay {
}
