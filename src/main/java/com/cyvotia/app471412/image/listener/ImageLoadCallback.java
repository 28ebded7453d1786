package com.cyvotia.app471412.image.listener;

import android.content.Context;
import android.os.Handler;

import com.cyvotia.app471412.activity.BaseActivity;
import com.cyvotia.app471412.callback.ResultCallback;
import com.cyvotia.app471412.logging.ErrorReporter;

/**
 * Only reacts to progress and errors; messages and results are ignored.
 */
public final class ImageLoadCallback implements ResultCallback {
  private Context context;
  
  public ImageLoadCallback(final Context context) {
    this.context = context;
  }

  @Override
  public void onMessage(String msg) {
  }

  @Override
  public void onProgress(Object o, Integer code) {
    // Progress is posted as message 10004 to the activity's handler, and only for a BaseActivity
    // context. The object and code are not passed on.
    if(this.context instanceof BaseActivity) {
      final Handler handler = ((BaseActivity)this.context).getHandler();
      handler.sendEmptyMessage(10004);
    }
  }

  @Override
  public void onResult(Object o, Integer code) {
  }

  @Override
  public void onError(Exception e, Integer code) {
    ErrorReporter.report(e);
  }
}
