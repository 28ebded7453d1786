package com.cyvotia.app471412.activity;

import android.graphics.Rect;
import android.widget.SlidingDrawer;

import com.cyvotia.app471412.ui.CustomImageView;

/**
 * After the drawer has fully opened, passes the view and rect to updateRefreshArea.
 */
final class DrawerOpenListener implements SlidingDrawer.OnDrawerOpenListener {
    final MainActivity activity;
    final CustomImageView view;
    final Rect rect;

    DrawerOpenListener(MainActivity activity0, CustomImageView view0, Rect rect0) {
        activity = activity0;
        view = view0;
        rect = rect0;
    }

    @Override
    public void onDrawerOpened() {
        MainActivity.updateRefreshArea(view, rect);
    }
}
