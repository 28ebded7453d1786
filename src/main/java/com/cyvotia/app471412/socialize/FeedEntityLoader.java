/*
 * Lets the Socialize UI open entities that stand for feed entries. The entity's metadata names a
 * feed in the feed store, and its key is an entry within that feed. canLoad accepts an entity only
 * when the store knows both. loadEntity opens them in WebViewActivity, with the display name as
 * the caption.
 */
package com.cyvotia.app471412.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.cyvotia.app471412.SystemManager;
import com.cyvotia.app471412.activity.WebViewActivity;
import com.cyvotia.app471412.feed.FeedStore;
import com.cyvotia.app471412.feed.components.Feed;
import com.socialize.entity.Entity;
import com.socialize.ui.SocializeEntityLoader;
import com.socialize.util.StringUtils;

public class FeedEntityLoader implements SocializeEntityLoader {

	@Override
	public boolean canLoad(Context context, Entity entity) {
		final boolean result;
		// Empty metadata can't name a feed, so the entity is refused without consulting the store.
		if(!StringUtils.isEmpty(entity.getMetaData())) {
			FeedStore feedStore = SystemManager.getInstance().getFeedService().getFeedStore();
			Feed feed = feedStore.getFeed(entity.getMetaData());
			// The null test short-circuits, so findEntry is only called with the URL of a feed the
			// store returned.
			result = feed != null && feedStore.findEntry(feed.getUrl(),entity.getKey()) != null;
		} else {
			result = false;
		}
		
		return result;
	}

	@Override
	public void loadEntity(Activity activity, Entity entity) {
		Intent intent = new Intent(activity, WebViewActivity.class);
		intent.putExtra("url", entity.getMetaData());
		intent.putExtra("entry_url", entity.getKey());
		intent.putExtra("caption", entity.getDisplayName());
		activity.startActivity(intent);
	}

}
