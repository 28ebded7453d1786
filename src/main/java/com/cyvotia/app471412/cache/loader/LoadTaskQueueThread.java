package com.cyvotia.app471412.cache.loader;

import com.cyvotia.app471412.logging.ErrorReporter;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

final class LoadTaskQueueThread extends Thread {
	
	final LoadTaskQueue queue;
	
	public LoadTaskQueueThread(LoadTaskQueue q) {
		super("CacheableLoadDataTaskQueue");
		this.queue = q;
	}

	@Override
	public final void run() {
		
		queue.running = true;
		queue.finished = false;
		
		while (queue.running) {
		
			while (!queue.pending.isEmpty()) {
				LoadTaskArgs nextTask = queue.pending.poll();
				queue.currentTask = new CacheLoadTask();
				queue.currentTask.execute( new LoadTaskArgs[] { nextTask });
				try {
					// get() blocks until the task ends, so loads run strictly one at a time.
					// Failures are reported or ignored and the loop goes on.
					queue.currentTask.get();
				} catch (InterruptedException e) {
					//do nothing
				} catch (CancellationException e) {
					//do nothing
				} catch (ExecutionException e) {
					ErrorReporter.report(e);
				} catch (Exception e) {
					ErrorReporter.report(e);
				}
			}
			
			if (queue.running) {
				synchronized(this) {
					// start() clears running, and enqueue() adds, under this same lock, so neither a
					// stop nor a new load can slip in between this check and wait().
					if (queue.running && queue.pending.isEmpty()) { // do one last check before we might wait forever
						try {
							this.wait();
						} catch (InterruptedException e) {
							//do nothing
						}
					}
				}
			}
			
		} // end while running
		
		queue.finished = true;
	}	
}
