// Stand-in for the Socialize SDK (com.socialize): the SDK's settings, as the app sets them.
package com.socialize.config;

import java.util.Properties;

public final class SocializeConfig {

	private final Properties properties = new Properties();
	private String consumerKey;
	private String consumerSecret;
	private String facebookAppId;

	public void setProperty(String key, String value) {
		properties.setProperty(key, value);
	}

	public void setSocializeCredentials(String consumerKey, String consumerSecret) {
		this.consumerKey = consumerKey;
		this.consumerSecret = consumerSecret;
	}

	public void setFacebookAppId(String appId) {
		this.facebookAppId = appId;
	}
}
