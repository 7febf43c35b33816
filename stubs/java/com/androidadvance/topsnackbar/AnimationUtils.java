package com.androidadvance.topsnackbar;

import android.view.animation.Animation;

/**
 * Stand-in for TSnackbar's (com.androidadvance:topsnackbar) AnimationUtils: only its
 * AnimationListenerAdapter, an animation listener whose methods do nothing, for callers to
 * override the ones they need.
 */
public class AnimationUtils {

    public static class AnimationListenerAdapter implements Animation.AnimationListener {

        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }
}
