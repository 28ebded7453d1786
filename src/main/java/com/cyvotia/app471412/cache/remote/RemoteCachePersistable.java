package com.cyvotia.app471412.cache.remote;

import android.content.Context;

import com.cyvotia.app471412.SystemManager;
import com.cyvotia.app471412.cache.loader.Loadable;
import com.cyvotia.app471412.cache.store.AndroidCachePersistable;
import com.cyvotia.app471412.callback.ResultCallback;
import com.cyvotia.app471412.core.ConnectionState;
import com.cyvotia.app471412.core.LogService;
import com.cyvotia.app471412.resource.UrlProvider;
import com.cyvotia.app471412.util.Md5Util;

import java.util.HashMap;
import java.util.Map;

public abstract class RemoteCachePersistable extends AndroidCachePersistable
		implements Loadable, UrlProvider {

	/** url to load from */
	protected String url;
	/** result returned after loading from the url */
	protected int result = 17895697;
	/** how many attempts have we made to load the URL */
	protected int attempts = 0;

	/** the last time this cache object was loaded from its URL */
	protected long lastLoadTime = -1L;

	/**
	 * Key and file name both come from url, so url must be set before the item is cached or
	 * stored.
	 */
	@Override
	public final Comparable getKey() {
		return url;
	}

	@Override
	public final String getUrl() {
		return url;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	@Override
	public final int getResult() {
		return result;
	}

	@Override
	public final void setResult(int result) {
		this.result = result;
	}

	@Override
	public final String getFileName() {
		return Md5Util.md5(url);
	}

	@Override
	public final void fromMap(Map map) {
		// Values are strings from toMap(). A missing or non-numeric result or time throws
		// NumberFormatException. attempts is not stored, so it restarts at zero.
		this.result = Integer.parseInt((String) map.get("result"));
		this.lastLoadTime = Long.parseLong((String) map.get("lastTimeLoadedFromProvider"));
		this.url = (String) map.get("url");
	}

	@Override
	public final Map toMap() {
		Map m = new HashMap();
		m.put("result", String.valueOf(result));
		m.put("url", url);
		m.put("lastTimeLoadedFromProvider", String.valueOf(lastLoadTime));
		return m;
	}

	/**
	 *  Perform a check to determine if the cache object has expired
	 */
	protected abstract int checkExpiry(Context ctx);

	/**
	 *  Fetches the object from the URL
	 */
	protected abstract int fetch(Context ctx, ResultCallback callback);

	/**
	 *  First perform a simple check to determine if the cache object has expired
	 *  and return a result code to represent the outcome.
	 *  
	 *  If this results in an error code or in the expired code it attempts to load.
	 *  
	 *  If the load attempt was successful, it sets the lastLoadTime flag to the current system time,
	 *  otherwise it leaves it the same as was determined in the expiry check method.
	 *  A failed load after expiry returns the result of the expiry check.
	 */
	@Override
	public final int load(Context ctx, ResultCallback callback) {
		
		// Codes in the error group fetch and return the fetch result. 256 (expired) fetches and
		// falls back to 256 on failure. Any other code is returned without fetching.
		int check = checkExpiry(ctx);
		
		// an error result: load from the provider
		
		if ((check & 0x11000000) == 268435456) {
			check = loadIfConnected(ctx, callback);
			if ((check & 0x11000000) == 16777216) {
				lastLoadTime = System.currentTimeMillis();
			}
		} else if (check == 256) {
			LogService.getLogger().info(url + " has expired, force load from provider...");
			int loaded = loadIfConnected(ctx, callback);
			if ((loaded & 0x11000000) == 16777216) {
				lastLoadTime = System.currentTimeMillis();
				return loaded;
			}
		}
		
		return check;

	}

	private final int loadIfConnected(Context ctx, ResultCallback callback) {
		if (SystemManager.getInstance().getConnectivityService().getConnectionState().equals(ConnectionState.CONNECTED)) {
			return fetch(ctx, callback);
		} else {
			// Offline, nothing is fetched and this fixed code is returned.
			return 268439824;
		}

	}

	@Override
	public final boolean restore(Context ctx) {
		// Always true without reading the file, so retrieve() never loads state from it. fromMap
		// supplies the fields instead.
		return true;
	}
	
	@Override
	public final int getAttempts() {
		return attempts;
	}
	
	@Override
	public final void incrementAttempts() {
		++attempts;
	}

}
