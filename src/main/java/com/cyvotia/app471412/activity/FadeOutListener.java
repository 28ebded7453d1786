package com.cyvotia.app471412.activity;

import android.view.View;
import android.view.animation.Animation;

/**
 * Hides the view once its fade-out ends; the twin of ShowOnStartListener.
 */
final class FadeOutListener implements Animation.AnimationListener {
    final VideoViewActivityNew activity;
    final View view;

    FadeOutListener(VideoViewActivityNew activity0, View view0) {
        activity = activity0;
        view = view0;
    }

    @Override
    public void onAnimationRepeat(Animation animation) { }

    @Override
    public void onAnimationStart(Animation animation) { }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Invisible rather than gone, so the layout around the video does not shift.
        view.setVisibility(View.INVISIBLE);
    }
}
