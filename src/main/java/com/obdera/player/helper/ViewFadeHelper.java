/*
 * Fades a view in or out with two 500 ms alpha animations. Their show and hide listeners get the
 * view, no player layout, and the activity wrapped in a WeakReference. Both animations are built
 * per instance and reused on each call.
 */
package com.obdera.player.helper;

import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.AlphaAnimation;

import com.obdera.player.listeners.ViewHideAnimationListener;
import com.obdera.player.listeners.ViewShowAnimationListener;

import java.lang.ref.WeakReference;

/**
 * 视图动画工具包装类
 */
public class ViewFadeHelper {

    private View view;
    private AlphaAnimation fadeIn, fadeOut;

    public ViewFadeHelper(View view, AppCompatActivity activity) {

        if (fadeIn == null) {
            fadeIn = new AlphaAnimation(0f, 1f);
            fadeIn.setDuration(500);
        }

        if (fadeOut == null) {
            fadeOut = new AlphaAnimation(1f, 0f);
            fadeOut.setDuration(500);
        }

        this.view = view;

        // Listeners are attached only for a non-null view; fadeIn and fadeOut call startAnimation
        // on it, so the view must be non-null.
        if (this.view != null) {
            fadeOut.setAnimationListener(new ViewHideAnimationListener(this.view, null, new WeakReference<AppCompatActivity>(activity)));
            fadeIn.setAnimationListener(new ViewShowAnimationListener(this.view, null, new WeakReference<AppCompatActivity>(activity)));
        }
    }

    public void fadeIn() {
        view.startAnimation(fadeIn);
    }

    public void fadeOut() {
        view.startAnimation(fadeOut);
    }
}
