// Stand-in for the Socialize SDK (com.socialize), which is not available: its entry point, giving
// the SDK's configuration and its UI.
package com.socialize;

import com.socialize.config.SocializeConfig;
import com.socialize.ui.SocializeUI;

public final class Socialize {

	private static final Socialize instance = new Socialize();
	private static final SocializeUI ui = new SocializeUI();

	private final SocializeConfig config = new SocializeConfig();

	public static Socialize getSocialize() {
		return instance;
	}

	public static SocializeUI getSocializeUI() {
		return ui;
	}

	public SocializeConfig getConfig() {
		return config;
	}
}
