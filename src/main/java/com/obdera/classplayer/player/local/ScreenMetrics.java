/*
 * Static helpers that read the default display's pixel metrics, one giving the raw width and one a
 * height scaled to a 1280×720 shape.
 */
package com.obdera.classplayer.player.local;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

/**
 * 屏幕相关数据
 */
public class ScreenMetrics {

    /**
     * Despite its name, returns the height that keeps the 1280:720 ratio at the current screen
     * width. A 1080-pixel width gives 1080/1280 = 0.84375, times 720 = 607.5, truncated to 607.
     */
    public static int getScaledWidth(Activity activity) {
        //实际屏幕宽度
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        int realScreenWidth = displayMetrics.widthPixels;
        Log.d("width", String.valueOf(realScreenWidth));
        //基于720P的长宽定义
        int gameScreenWidth = 1280;
        int gameScreenHeight = 720;
        double scaleX = realScreenWidth / (double) gameScreenWidth;
        return (int) (gameScreenHeight * scaleX);
    }

    /**
     * The height is read and logged only; the width is returned.
     */
    public static int getScreenWidth(Activity activity) {
        //实际屏幕宽度
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        int realScreenWidth = displayMetrics.widthPixels;
        int realScreenHeight = displayMetrics.heightPixels;
        Log.d("width", String.valueOf(realScreenWidth));
        Log.d("width", String.valueOf(realScreenHeight));
        return realScreenWidth;
    }

}
