/*
 * Loads a rotation animation resource, gives it a linear interpolator and runs it on the given
 * view after making that view visible; one static method that keeps no state.
 */
package com.obdera.zikao365.gcpj.login.helper;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

import com.obdera.zikao365.gckh.R;

/**
 * Desc 加载视图旋转动画
 */

public class LoadingAnimator {

    public static void startLoadingAnimation(Context context, View rotateLoadingCircle) {
        Animation rotateAnim = AnimationUtils.loadAnimation(context, R.anim.login_rotate_loading_circle);
        // A linear interpolator keeps the rotation speed constant instead of easing at the start
        // and end.
        rotateAnim.setInterpolator(new LinearInterpolator());
        rotateLoadingCircle.setVisibility(View.VISIBLE);
        rotateLoadingCircle.startAnimation(rotateAnim);
    }
}
