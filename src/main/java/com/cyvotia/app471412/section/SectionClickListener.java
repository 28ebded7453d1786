/*
 * Handles taps in the section list. It takes its own copy of the configured modules in the same
 * way SectionAdapter does, so a tapped position picks the module that row showed, as long as the
 * configuration did not change between the two copies. The tapped module's URL, name and a view id
 * derived from its type go to the action router.
 */
package com.cyvotia.app471412.section;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SlidingDrawer;

import com.cyvotia.app471412.R;
import com.cyvotia.app471412.SystemManager;
import com.cyvotia.app471412.activity.BaseActivity;
import com.cyvotia.app471412.config.ModuleEntry;
import com.cyvotia.app471412.core.ViewSwitcher;

import java.util.ArrayList;
import java.util.List;

/**
 * Closes the drawer, refreshes the ad view, then opens the tapped section.
 */
public class SectionClickListener implements AdapterView.OnItemClickListener {

	protected Activity activity;
	/**
	 * Indexed by the tapped position, so its order must match the adapter's list.
	 */
	private List entries;
	private View adView;

	public SectionClickListener(Activity activity, View adView) {
		this.activity = activity;
		this.entries = new ArrayList(SystemManager.getInstance().getConfigService().getConfig().
				getModules().values());
		this.adView = adView;
	}

	@Override
	public void onItemClick(final AdapterView parent, final View v, int pos,
			long id) {

		// Activities without a drawer simply skip the close.
		SlidingDrawer drawer = (SlidingDrawer) activity.findViewById(R.id.slider);
		if (drawer != null) {
			drawer.close();
		}

		if (adView != null) {
			SystemManager.getInstance().getAdService().showAd(adView, null);
		}

		final ModuleEntry moduleEntry = (ModuleEntry) entries.get(pos);
		openSection(moduleEntry, pos);
	}

	protected void openSection(ModuleEntry moduleEntry, int position) {
		final int viewId = ViewSwitcher.viewIdFor(moduleEntry.getType());
		// The activity is cast to BaseActivity, so this listener needs an activity of that type;
		// any other type fails the cast when a row is tapped.
		SystemManager.getInstance().getActionRouter().dispatch((BaseActivity) activity, moduleEntry.getUrl(), moduleEntry.getName(), viewId);
	}
}
