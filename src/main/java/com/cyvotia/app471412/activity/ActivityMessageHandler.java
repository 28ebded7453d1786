package com.cyvotia.app471412.activity;

import android.os.Handler;
import android.os.Message;

/**
 * The handler every BaseActivity makes: hands each message to the activity's handleMessage.
 */
final class ActivityMessageHandler extends Handler {
    final BaseActivity activity;

    ActivityMessageHandler(BaseActivity activity0) {
        activity = activity0;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.handleMessage(msg);
    }
}
