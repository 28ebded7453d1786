package com.cyvotia.app471412.activity;

import com.cyvotia.app471412.SystemManager;
import com.cyvotia.app471412.core.FeedService;
import com.cyvotia.app471412.feed.FeedStore;

/**
 * Waits for splash data for at most timeoutMillis from activity.startTime, then continues without
 * it.
 */
final class SplashWaitThread extends Thread {
    final SplashActivity activity;
    
    int timeoutMillis;
    SplashCallback callback;

    public SplashWaitThread(final SplashActivity activity0, final int timeoutMillis0,
            SplashCallback callback0) {
        super();
        activity = activity0;
        timeoutMillis = timeoutMillis0;
        callback = callback0;
    }
    
    @Override
    public void run() {
        long curms = System.currentTimeMillis();
        
        // Polls every 100 ms; the time is measured from the activity's start, not from when this
        // thread started.
        while (curms - activity.startTime < timeoutMillis && !activity.dataReady) {
            try {
                Thread.sleep(100);
                curms = System.currentTimeMillis();
            } catch (InterruptedException ex) {
                // ignore
            }
        }
        
        // The data wasn't ready before we ran out of time to wait
        // for it, so continue without it.
        if (!activity.dataReady) {
            // Make sure there's nothing stale sitting around in
            // the feed store.
            FeedService fs = SystemManager.getInstance().getFeedService();
            
            if (fs != null) {
                FeedStore fstore = fs.getFeedStore();
            
                if (fstore != null) {
                    fstore.clear();
                }
            }
            
            // Set the flag so a late callback doesn't move on
            // to the next screen a second time.
            callback.ready = true;

            // All done.
            activity.goToNextScreen();
        }
    }
}
