package com.cyvotia.app471412.cache;

import android.content.Context;

/**
 * An entry of a BaseCache. Its key is the cache key; its size is what it takes on disk, counted
 * against the cache's byte capacity. release and reset free what it holds, and with the flag set
 * also its files, through onRemove.
 */
public interface CacheItem {

	public Comparable getKey();

	public long getSize(Context ctx);

	public boolean onRemove(Context ctx, boolean removeFiles);

	public boolean persist(Context ctx);

	public boolean retrieve(Context ctx);

	public boolean release(Context ctx, boolean removeFiles);

	public boolean reset(Context ctx, boolean removeFiles);
}
