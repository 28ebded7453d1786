// Stand-in for the Socialize SDK (com.socialize): the app's hook that opens an entity the SDK
// shows, registered by class name under "socialize.entity.loader".
package com.socialize.ui;

import android.app.Activity;
import android.content.Context;

import com.socialize.entity.Entity;

public interface SocializeEntityLoader {
	public boolean canLoad(Context context, Entity entity);
	public void loadEntity(Activity activity, Entity entity);
}
