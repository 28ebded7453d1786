package com.cyvotia.app471412.cache;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.cyvotia.app471412.callback.ResultCallback;
import com.cyvotia.app471412.core.LogService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Keyed entries, made by the factory on first get. Every reap cycle, entries older than the TTL
 * and, past the byte capacity or the entry limit, the oldest, are released with their files. A
 * value of zero or less turns a limit off. pause() stops the reaping and resume() restarts it.
 */
public abstract class BaseCache {

	protected Context context;

	private CacheFactory factory;

	// in the order they were put, so the first is the oldest
	private final LinkedHashMap entries;
	private final Map putTimes = new HashMap();

	private final int maxEntries;
	private long defaultTtl = -1L;
	private long reapCycle = -1L;
	private long maxCapacityBytes = -1L;

	private boolean paused = false;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final ReapTask reapTask = new ReapTask(this);

	public BaseCache(Context context, int initialCapacity, int maxEntries) {
		this.context = context;
		this.entries = new LinkedHashMap(initialCapacity);
		this.maxEntries = maxEntries;
	}

	public void init(Context ctx) {
		this.context = ctx;
		configure(ctx);
	}

	/**
	 * Hook for the cache's settings, called by init.
	 */
	public void configure(Context ctx) {
	}

	public final void setFactory(CacheFactory factory) {
		this.factory = factory;
	}

	/**
	 * The entry for key, made through the factory when there is none (null without a factory).
	 */
	public final synchronized CacheItem get(Comparable key) {
		CacheItem item = (CacheItem) entries.get(key);
		if (item == null && factory != null) {
			item = factory.create(key);
			if (item != null) {
				put(key, item);
			}
		}
		return item;
	}

	public final synchronized void put(Comparable key, CacheItem item) {
		entries.remove(key);
		entries.put(key, item);
		putTimes.put(key, Long.valueOf(SystemClock.elapsedRealtime()));
	}

	public final synchronized Set keys() {
		return new LinkedHashSet(entries.keySet());
	}

	/**
	 * Forgets every entry; their files stay.
	 */
	public final synchronized void clearEntries() {
		entries.clear();
		putTimes.clear();
	}

	/**
	 * Loads the item's own state before it is loaded from its source. Subclasses join the item to
	 * their loader first.
	 */
	public boolean loadData(Comparable key, CacheItem item) {
		return item.retrieve(context);
	}

	public abstract void loadData(Comparable key, ResultCallback callback);

	/**
	 * Joins the entry (records read back from the store come unjoined), then loads it.
	 */
	public final void request(Comparable key, ResultCallback callback) {
		CacheItem item = get(key);
		if (item != null) {
			loadData(key, item);
		}
		loadData(key, callback);
	}

	public final void setDefaultTtl(long ttl) {
		this.defaultTtl = ttl;
	}

	public final void setMaxCapacityBytes(long bytes) {
		this.maxCapacityBytes = bytes;
	}

	public final void setReapCycle(long cycle) {
		this.reapCycle = cycle;
		handler.removeCallbacks(reapTask);
		schedule();
	}

	final void schedule() {
		if (!paused && reapCycle > 0L) {
			handler.postDelayed(reapTask, reapCycle);
		}
	}

	public final void pause() {
		paused = true;
		handler.removeCallbacks(reapTask);
	}

	public final void resume() {
		if (paused) {
			paused = false;
			schedule();
		}
	}

	final synchronized void reap() {
		long now = SystemClock.elapsedRealtime();
		List keys = new ArrayList(entries.keySet());
		Iterator i = keys.iterator();
		while (i.hasNext()) {
			Comparable key = (Comparable) i.next();
			if (defaultTtl > 0L && now - ((Long) putTimes.get(key)).longValue() > defaultTtl) {
				remove(key);
				i.remove();
			}
		}

		long bytes = 0L;
		if (maxCapacityBytes > 0L) {
			for (i = keys.iterator(); i.hasNext();) {
				bytes += ((CacheItem) entries.get(i.next())).getSize(context);
			}
		}

		// the oldest go first
		i = keys.iterator();
		while (i.hasNext() && ((maxEntries > 0 && entries.size() > maxEntries)
				|| (maxCapacityBytes > 0L && bytes > maxCapacityBytes))) {
			Comparable key = (Comparable) i.next();
			if (maxCapacityBytes > 0L) {
				bytes -= ((CacheItem) entries.get(key)).getSize(context);
			}
			remove(key);
		}
	}

	private void remove(Comparable key) {
		CacheItem item = (CacheItem) entries.remove(key);
		putTimes.remove(key);
		LogService.getLogger().debug("Releasing cache entry [" + key + "]");
		item.release(context, true);
	}
}
