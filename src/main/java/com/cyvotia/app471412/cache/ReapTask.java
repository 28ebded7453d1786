package com.cyvotia.app471412.cache;

/**
 * Runs one reap of its cache every reap cycle, on the main thread, and books the next one.
 */
final class ReapTask implements Runnable {

	private final BaseCache cache;

	ReapTask(BaseCache cache) {
		this.cache = cache;
	}

	@Override
	public final void run() {
		cache.reap();
		cache.schedule();
	}
}
