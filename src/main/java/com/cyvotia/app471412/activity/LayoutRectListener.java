package com.cyvotia.app471412.activity;

import android.graphics.Rect;

import com.cyvotia.app471412.ui.CustomImageView;
import com.cyvotia.app471412.ui.CustomImageView.OnLayoutListener;

/**
 * Listens for layouts of the image view and passes the stored rect to updateRefreshArea.
 */
final class LayoutRectListener implements OnLayoutListener {
    final MainActivity activity;
    final CustomImageView view;
    final Rect rect;

    LayoutRectListener(MainActivity activity0, CustomImageView view0, Rect rect0) {
        activity = activity0;
        view = view0;
        rect = rect0;
    }

    @Override
    public void onLayout(Rect rect) {
        // Uses the rect given to the constructor; the rect passed to this method is ignored.
        MainActivity.updateRefreshArea(view, this.rect);
    }
}
