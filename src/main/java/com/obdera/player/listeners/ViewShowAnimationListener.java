/*
 * Reverses the hide listener. When the animation starts, it hides the notice layout in full
 * screen, clears the window's fullscreen state and restores the system bars; when it ends, it
 * makes the view visible.
 */
package com.obdera.player.listeners;

import android.os.Build;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;

import com.obdera.player.helper.NetworkUtil;
import com.obdera.player.playerui.DLNextNoticeLayout;

import java.lang.ref.WeakReference;

/***
 * view显示动画 <br>
 * 
 * 
 */
public class ViewShowAnimationListener implements Animation.AnimationListener {
	private WeakReference<AppCompatActivity> activityRef;
	private View view;
	private DLNextNoticeLayout noticeLayout;

	public ViewShowAnimationListener(View v, DLNextNoticeLayout layout,
			WeakReference<AppCompatActivity> weakRef) {
		view = v;
		activityRef = weakRef;
		noticeLayout = layout;
	}

	public void onAnimationEnd(Animation animation) {
		view.setVisibility(View.VISIBLE);
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationStart(Animation animation) {
		if (noticeLayout != null && NetworkUtil.isFullScreen(activityRef.get())) {
			noticeLayout.setVisibility(View.GONE);
		}
		if (Build.VERSION.SDK_INT >= 14) {

			if (Build.VERSION.SDK_INT >= 19) {
				activityRef
						.get()
						.getWindow()
						.addFlags(
								WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			}
			View decorView = activityRef.get().getWindow().getDecorView();
			// View.VISIBLE is 0, so this clears every system UI flag before the fullscreen window
			// flag is removed.
			decorView.setSystemUiVisibility(View.VISIBLE);
			activityRef
					.get()
					.getWindow()
					.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			// In full screen the navigation bar is hidden again in sticky immersive mode while the
			// status bar stays shown.
			if (NetworkUtil.isFullScreen(activityRef.get())) {
				decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
						| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
			}
		}

	}

}
