package com.cyvotia.app471412.activity;

import android.graphics.Rect;
import android.widget.SlidingDrawer;

import com.cyvotia.app471412.ui.CustomImageView;

/**
 * After the drawer has fully closed, passes the view and rect to updateRefreshArea.
 */
final class DrawerCloseListener implements SlidingDrawer.OnDrawerCloseListener {
    final MainActivity activity;
    final CustomImageView view;
    final Rect rect;

    DrawerCloseListener(MainActivity activity0, CustomImageView view0, Rect rect0) {
        activity = activity0;
        view = view0;
        rect = rect0;
    }

    @Override
    public void onDrawerClosed() {
        MainActivity.updateRefreshArea(view, rect);
    }
}
