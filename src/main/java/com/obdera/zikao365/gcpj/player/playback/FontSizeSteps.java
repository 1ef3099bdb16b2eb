/*
 * Moves a handout view's font size one step along the ladder 40, 70, 100, 130, 160 and writes the
 * same value to PlayerSettings as the paper size. Both step methods return 1 only when the size
 * already sits at the end they move toward; otherwise they return 0.
 */
package com.obdera.zikao365.gcpj.player.playback;

import com.obdera.classplayer.paper.DLPaperForClass;
import com.obdera.player.settings.PlayerSettings;

/**
 * 字体大小步进管理工具类
 * 负责字体大小按档位增减，返回1表示已到达边界
 */
public class FontSizeSteps {

    public static int decreaseFontSize(DLPaperForClass dlpfc) {
        int status = 0;
        // For example, 100 becomes 70 and returns 0. A size off the ladder, such as 85, matches no
        // branch, so nothing changes and 0 is returned.
        if (dlpfc.getFontSize() == 70) {
            dlpfc.setFontSize(40);
            PlayerSettings.getInstance().setPaperSize(40);
        } else if (dlpfc.getFontSize() == 100) {
            dlpfc.setFontSize(70);
            PlayerSettings.getInstance().setPaperSize(70);
        } else if (dlpfc.getFontSize() == 130) {
            dlpfc.setFontSize(100);
            PlayerSettings.getInstance().setPaperSize(100);
        } else if (dlpfc.getFontSize() == 160) {
            dlpfc.setFontSize(130);
            PlayerSettings.getInstance().setPaperSize(130);
        } else if (dlpfc.getFontSize() == 40) {
            PlayerSettings.getInstance().setPaperSize(40);
            status = 1;
        }
        return status;
    }

    public static int increaseFontSize(DLPaperForClass dlpfc) {
        int status = 0;
        if (dlpfc.getFontSize() == 40) {
            dlpfc.setFontSize(70);
            PlayerSettings.getInstance().setPaperSize(70);
        } else if (dlpfc.getFontSize() == 70) {
            dlpfc.setFontSize(100);
            PlayerSettings.getInstance().setPaperSize(100);
        } else if (dlpfc.getFontSize() == 100) {
            dlpfc.setFontSize(130);
            PlayerSettings.getInstance().setPaperSize(130);
        } else if (dlpfc.getFontSize() == 130) {
            dlpfc.setFontSize(160);
            PlayerSettings.getInstance().setPaperSize(160);
        } else if (dlpfc.getFontSize() == 160) {
            PlayerSettings.getInstance().setPaperSize(160);
            status = 1;
        }
        return status;
    }

    /**
     * Reset ignores the current size and sets 100 in both the view and the settings.
     */
    public static void resetFontSize(DLPaperForClass dlpfc) {
        dlpfc.setFontSize(100);
        PlayerSettings.getInstance().setPaperSize(100);
    }
}
