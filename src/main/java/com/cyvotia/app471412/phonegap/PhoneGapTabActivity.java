package com.cyvotia.app471412.phonegap;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.cyvotia.app471412.R;
import com.cyvotia.app471412.SystemManager;
import com.cyvotia.app471412.ads.AdListener;
import com.cyvotia.app471412.section.SectionListBinder;

/**
 * Tab activity that shows PhoneGapActivityGroup in a single tab,
 * with an optional ad banner.
 */
public class PhoneGapTabActivity extends TabActivity{

    View adView;

    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must stay before setContentView, because window features cannot be requested once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE); //hide the window title
        setContentView(R.layout.phonegap_view);
        //disable the switching animation as much as possible
        getWindow().setWindowAnimations(0);
        
        // The "section" extra, when present, labels the slider bar. The same extras are forwarded
        // to the tab content below.
        String sectionName = getIntent().getExtras().getString("section");
        if (sectionName != null) {
            ((TextView) findViewById(R.id.slider_text)).setText(sectionName);
        }

    	TabHost tabHost = getTabHost();
    	
    	Intent intent = new Intent().setClass(this, PhoneGapActivityGroup.class);
    	intent.putExtras(getIntent().getExtras());
    	// Only this one tab is added, so index 0 below always refers to it.
    	tabHost.addTab(tabHost.newTabSpec("PhoneGapActivityGroup")
    	            .setIndicator("PhoneGapActivityGroup", getResources().getDrawable(R.drawable.icon))
    	            .setContent(intent));
    	
        tabHost.setCurrentTab(0);
  	
        LinearLayout adLayout = (LinearLayout) findViewById(R.id.ad_marker);
        // adView stays null when ads are disabled, so onDestroy and PhoneGapCloseHandler must
        // accept a null view.
        if(SystemManager.getInstance().getAdService().isAdsEnabled()) {
            adView = SystemManager.getInstance().getAdService().createAdView(this, adLayout);
            // The callback attaches adView to adLayout and makes the layout visible only after the
            // ad has loaded.
            AdListener adCallback = new PhoneGapAdCallback(this, adLayout);
            SystemManager.getInstance().getAdService().showAd(adView, adCallback);
        } 
        SectionListBinder.bindSectionList(this, new PhoneGapCloseHandler(this, adView));
	}

    @Override
    protected void onDestroy() {
        // The ad view is detached from its parent, if it was ever attached, before it is
        // destroyed. WebView-based ads also need destroy() to release their resources.
        if (adView!=null) {
            ViewGroup parent = (ViewGroup) adView.getParent();
            if (parent != null) {
                parent.removeView(adView);
            }
            if (adView instanceof WebView){
                ((WebView)adView).destroy();
            }
            adView = null;
        }        
        super.onDestroy();
    }

    @Override
	public void onBackPressed() {
		// Finishes with no transition, the same as when a section is chosen through
		// PhoneGapCloseHandler.
		finish();
        overridePendingTransition(0, 0);
	}

}
