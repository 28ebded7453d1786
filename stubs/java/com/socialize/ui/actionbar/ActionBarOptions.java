// Stand-in for the Socialize SDK (com.socialize): how the action bar is laid around the layout.
package com.socialize.ui.actionbar;

public final class ActionBarOptions {

	private boolean addScrollView = true;

	public void setAddScrollView(boolean addScrollView) {
		this.addScrollView = addScrollView;
	}
}
