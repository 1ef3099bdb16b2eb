/*
 * Holds the views of one video row in the expandable chapter list: the title, length, download
 * tag, last-position text, a dot icon, a child menu view and the tap area. Each view is found by
 * ID once in the constructor, so binding code only sets values.
 */
package com.obdera.zikao365.gcpj.player.view.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.zikao365.gckh.R;

public class VideoItemViewHolder extends com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemViewHolder {
    /**
     * 视频标题
     */
    public TextView videoName;
    /**
     * 孩子菜单
     */
    public View childMenu;
    /**
     * 点图标
     */
    public ImageView pointIcon;
    /**
     * 视频时长
     */
    public TextView videoLength;
    /**
     * 是否下载
     */
    public TextView downloadTag;
    /**
     * 上次位置文本
     */
    public TextView lastPositionText;
    /**
     * 点击布局
     */
    public LinearLayout tapLayout;

    public VideoItemViewHolder(View itemView) {
        super(itemView);
        // If the inflated layout lacks one of these IDs, findViewById returns null and that field
        // stays null.
        videoName = (TextView) itemView.findViewById(R.id.videoNameTextView);
        childMenu = itemView.findViewById(R.id.rl_child_menu);
        pointIcon = (ImageView) itemView.findViewById(R.id.point_iv);

        videoLength = (TextView) itemView.findViewById(R.id.videoLengthTextView);
        downloadTag = (TextView) itemView.findViewById(R.id.tv_is_download);
        lastPositionText = (TextView) itemView.findViewById(R.id.tv_lastposition);
        tapLayout = (LinearLayout) itemView.findViewById(R.id.ll_tap);
    }
}
