package com.cyvotia.app471412.cache;

/**
 * Makes the entry for a key that a BaseCache does not hold yet.
 */
public interface CacheFactory {

	public CacheItem create(Comparable key);
}
