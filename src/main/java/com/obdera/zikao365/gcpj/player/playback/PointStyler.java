/*
 * Sets a point icon's size, background and image from a status code between 1 and 4. Each case
 * clears whichever of background or image it does not use, so switching status leaves no leftover
 * drawable.
 */
package com.obdera.zikao365.gcpj.player.playback;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.obdera.framework.common.util.DensityUtil;
import com.obdera.zikao365.gckh.R;

/**
 * 视频章节图标样式设置
 */
public class PointStyler {

    /**
     * 设置章节图标样式
     *
     * @param pointImg 章节图标ImageView
     * @param status   章节当前状态
     */
    public static void applyPointStyle(ImageView pointImg, int status) {
        // The view must already have layout params, because this object is changed in place.
        ViewGroup.LayoutParams l = pointImg.getLayoutParams();
        switch (status) {
            case 1:
                l.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                l.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                pointImg.setBackgroundResource(0);
                pointImg.setImageResource(R.drawable.player_point_black);
                break;
            // Unlike status 1, the black point is drawn as a background sized to a fixed 5 dp
            // square.
            case 2:
                // 固定大小，图片作为背景
                l.width = DensityUtil.dp2px(5);
                l.height = DensityUtil.dp2px(5);
                pointImg.setBackgroundResource(R.drawable.player_point_black);
                pointImg.setImageResource(0);
                break;
            case 3:
                l.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                l.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                pointImg.setBackgroundResource(0);
                pointImg.setImageResource(R.drawable.player_list_point_gary);
                break;
            case 4:
                l.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                l.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                pointImg.setBackgroundResource(0);
                pointImg.setImageResource(R.drawable.player_list_playing);
                break;
            // Any other status leaves the view as it was.
            default:
                break;
        }
    }
}
