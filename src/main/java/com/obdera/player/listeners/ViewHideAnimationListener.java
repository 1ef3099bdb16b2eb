/*
 * Hides a view when its hide animation ends and switches the window's system bars when the
 * animation starts. When NetworkUtil.isFullScreen reports full screen, the window enters sticky
 * immersive fullscreen mode and the notice layout is shown afterward; otherwise only the
 * fullscreen system UI flag is requested.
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

public class ViewHideAnimationListener implements Animation.AnimationListener {

	/**
	 * Held weakly so this listener does not keep the activity alive; each use calls get()
	 * directly.
	 */
	private WeakReference<AppCompatActivity> activityRef;
	private View view;
	private DLNextNoticeLayout noticeLayout;

	public ViewHideAnimationListener(View v, DLNextNoticeLayout layout,
			WeakReference<AppCompatActivity> weakReference) {
		view = v;
		activityRef = weakReference;
		noticeLayout = layout;
	}

	public void onAnimationEnd(Animation animation) {
		view.clearAnimation();
		view.setVisibility(View.INVISIBLE);
		// The notice layout appears only in full screen, and only after the animated view has been
		// hidden.
		if (noticeLayout != null && NetworkUtil.isFullScreen(activityRef.get())) {
			noticeLayout.setVisibility(View.VISIBLE);
		}
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationStart(Animation animation) {
		// System UI visibility flags are set only on API 14 and later; the translucent status flag
		// is added only on API 19 and later.
		if (Build.VERSION.SDK_INT >= 14) {

			if (NetworkUtil.isFullScreen(activityRef.get())) {
				int flags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_FULLSCREEN
						| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
						| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
						| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
						| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
				activityRef.get().getWindow().getDecorView()
						.setSystemUiVisibility(flags);
				activityRef.get()
						.getWindow()
						.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
				if (Build.VERSION.SDK_INT >= 19) {
					activityRef
							.get()
							.getWindow()
							.addFlags(
									WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				}
			} else {
				activityRef
						.get()
						.getWindow()
						.getDecorView()
						.setSystemUiVisibility(
								View.SYSTEM_UI_FLAG_FULLSCREEN);
			}
		}

	}

}
