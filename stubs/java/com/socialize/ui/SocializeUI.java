// Stand-in for the Socialize SDK (com.socialize): its UI. The real action bar (likes, comments,
// shares of the entity) is a remote social service; here the screen gets its own layout alone.
package com.socialize.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.socialize.entity.Entity;
import com.socialize.ui.actionbar.ActionBarOptions;

public final class SocializeUI {

	/**
	 * Returns the given layout inflated; the caller passes no listener.
	 */
	public View showActionBar(Activity activity, int layout, Entity entity, ActionBarOptions options, Object listener) {
		return LayoutInflater.from(activity).inflate(layout, null);
	}
}
