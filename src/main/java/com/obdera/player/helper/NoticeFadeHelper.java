/*
 * Fades a notice view in and out with two 500 ms alpha animations. Their show and hide listeners
 * receive the view, the DLNextNoticeLayout and the activity, which is passed only inside a
 * WeakReference. Both animations are built once per instance and reused by every fadeIn or fadeOut
 * call.
 */
package com.obdera.player.helper;

import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.AlphaAnimation;

import com.obdera.player.listeners.ViewShowAnimationListener;
import com.obdera.player.listeners.ViewHideAnimationListener;
import com.obdera.player.playerui.DLNextNoticeLayout;

import java.lang.ref.WeakReference;

public class NoticeFadeHelper {
    private View view;
    private AlphaAnimation fadeInAnim, fadeOutAnim;

    public NoticeFadeHelper(View view, DLNextNoticeLayout playerView, AppCompatActivity activity) {

        if (fadeInAnim == null) {
            fadeInAnim = new AlphaAnimation(0f, 1f);
            fadeInAnim.setDuration(500);
        }

        if (fadeOutAnim == null) {
            fadeOutAnim = new AlphaAnimation(1f, 0f);
            fadeOutAnim.setDuration(500);
        }

        this.view = view;

        // Listeners are set only for a non-null view, and fadeIn and fadeOut call startAnimation
        // on it, so the view must be non-null.
        if (this.view != null) {
            fadeOutAnim.setAnimationListener(new ViewHideAnimationListener(this.view, playerView, new WeakReference<AppCompatActivity>(activity)));
            fadeInAnim.setAnimationListener(new ViewShowAnimationListener(this.view, playerView, new WeakReference<AppCompatActivity>(activity)));
        }
    }

    public void fadeIn() {
        view.startAnimation(fadeInAnim);
    }

    public void fadeOut() {
        view.startAnimation(fadeOutAnim);
    }
}
