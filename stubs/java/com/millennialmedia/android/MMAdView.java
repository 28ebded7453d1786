// Stand-in for the Millennial Media ad SDK's banner view (MMAdView), which is not to be had. There
// is no ad network to call here, so callForAd() fetches nothing and the banner stays an empty view.
package com.millennialmedia.android;

import android.app.Activity;
import android.widget.FrameLayout;

import java.util.Hashtable;

public class MMAdView extends FrameLayout {

	/** The request parameters the banner was made with, kept so a test can read them. */
	public final Hashtable adParams;

	/**
	 * A banner view for the given ad id, ad type, placement and request parameters.
	 */
	public MMAdView(Activity activity, String apid, String adType, int adPlacement, Hashtable adParams) {
		super(activity);
		this.adParams = adParams;
	}

	/**
	 * Asks the ad network for a banner; the stand-in has none to ask.
	 */
	public void callForAd() {
	}
}
