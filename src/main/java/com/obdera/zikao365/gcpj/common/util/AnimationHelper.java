/*
 * Makes a view visible and starts the rotate_loading_circle animation on it. The linear
 * interpolator keeps the rotation speed constant instead of easing in and out. The view stays
 * visible afterwards, and nothing here stops the animation.
 */
package com.obdera.zikao365.gcpj.common.util;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

import com.obdera.zikao365.gckh.R;

public class AnimationHelper {
    public static void startRotateAnimation(Context context, View view) {
        Animation rotateLoading = AnimationUtils.loadAnimation(context, R.anim.rotate_loading_circle);
        LinearInterpolator lin = new LinearInterpolator();
        rotateLoading.setInterpolator(lin);
        view.setVisibility(View.VISIBLE);
        view.startAnimation(rotateLoading);
    }
}
