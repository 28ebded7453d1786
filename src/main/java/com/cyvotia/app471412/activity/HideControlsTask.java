package com.cyvotia.app471412.activity;

/**
 * Runs on the UI thread and hides the activity's controls.
 */
final class HideControlsTask implements Runnable {
    final HideControlsTimerTask task;
    
    HideControlsTask(HideControlsTimerTask task0) {
        task = task0;
    }
    
    @Override
    public void run() {
        task.activity.hideControls();
    }
}
