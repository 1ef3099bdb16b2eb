/*
 * Maps a font-size action code to the matching FontSizeSteps call for a handout view. When a step
 * cannot move past the smallest or largest size, it posts a notice string on the default EventBus
 * under the tag paper_size_error.
 */
package com.obdera.zikao365.gcpj.player.playback;

import com.obdera.classplayer.paper.DLPaperForClass;

import org.simple.eventbus.EventBus;

/**
 * 字体大小控制器
 * 处理讲义的字体大小调节操作
 *
 * 通过 EventBus 发布错误提示事件
 */
public class FontSizeController {

    // ========== 字体大小控制 ==========

    /**
     * 字体大小操作码：缩小
     */
    public static final int FONT_SIZE_DECREASE = 0;
    /**
     * 字体大小操作码：重置
     */
    public static final int FONT_SIZE_RESET = 1;
    /**
     * 字体大小操作码：放大
     */
    public static final int FONT_SIZE_INCREASE = 2;

    /**
     * 处理字体大小调节操作
     * <p>
     * 调用 FontSizeSteps 的工具方法进行实际的字体大小调整
     * 当字体达到最小或最大限制时，通过 EventBus 发布错误提示
     *
     * @param action 字体大小操作码（FONT_SIZE_DECREASE/RESET/INCREASE）
     * @param dlpfc  DLPaperForClass 实例
     */
    public static void handleFontSizeAction(int action, DLPaperForClass dlpfc) {
        // Codes other than 0, 1 and 2 do nothing, and reset never posts a notice.
        switch (action) {
            case FONT_SIZE_DECREASE:
                // A result of 1 means the size was already 40 and could not shrink further.
                if (FontSizeSteps.decreaseFontSize(dlpfc) == 1) {
                    EventBus.getDefault().post("已经是最小字体了", "paper_size_error");
                }
                break;
            case FONT_SIZE_RESET:
                FontSizeSteps.resetFontSize(dlpfc);
                break;
            case FONT_SIZE_INCREASE:
                // A result of 1 means the size was already 160 and could not grow further.
                if (FontSizeSteps.increaseFontSize(dlpfc) == 1) {
                    EventBus.getDefault().post("已经是最大字体了", "paper_size_error");
                }

            default:
                break;
        }

    }
}
