package com.cyvotia.app471412.phonegap;

import android.app.Activity;
import android.view.View;

import com.cyvotia.app471412.config.ModuleEntry;
import com.cyvotia.app471412.section.SectionClickListener;

/**
* Closes the activity when a section is tapped, returning the tapped position as the result.
*
*/
public final class PhoneGapCloseHandler extends SectionClickListener {

   public PhoneGapCloseHandler(Activity activity, View adView) {
       super(activity, adView);
   }

   @Override
   protected final void openSection(ModuleEntry entry, int pos) {        
       // The tapped position becomes the result code, so the caller can tell which section was
       // chosen. The activity then closes with no transition.
       activity.setResult(pos);
       activity.finish();
       activity.overridePendingTransition(0, 0);      
   }    
}
