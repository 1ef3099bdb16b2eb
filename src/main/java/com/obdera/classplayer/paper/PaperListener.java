package com.obdera.classplayer.paper;

/**
 * 讲义点击回调：页面上点中的 div id（讲义里的时间节点）。
 */
public interface PaperListener {
    void onDivSelected(String divId);
}
