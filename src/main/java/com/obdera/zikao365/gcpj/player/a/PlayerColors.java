/*
 * Color constants for the player screens: two grays parsed from hex once at class load, plus the
 * shared theme accent.
 */
package com.obdera.zikao365.gcpj.player.a;

import android.graphics.Color;

import com.obdera.baseui.colors.ThemeColors;

public class PlayerColors {
    //淡灰色
    public static final int LIGHT_GRAY = Color.parseColor("#c3c3c3");
    //灰色
    public static final int GRAY = Color.parseColor("#999999");
    public static final int ACCENT_COLOR = ThemeColors.themeColor;
}
