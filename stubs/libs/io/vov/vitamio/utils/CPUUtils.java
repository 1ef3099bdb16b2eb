// Stand-in for Vitamio (io.vov.vitamio): this device is never one Vitamio supports.
package io.vov.vitamio.utils;

import android.view.SurfaceHolder;

import io.vov.vitamio.MediaPlayer;

public class CPUUtils {
    public static boolean isVitamioSupport() {
        return false;
    }

    public static void setVideoChroma(MediaPlayer player) {
        player.setVideoChroma(MediaPlayer.VIDEOCHROMA_RGB565);
    }

    public static void setPixelFormat(SurfaceHolder holder) {
    }
}
