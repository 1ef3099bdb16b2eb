/*
 * View contract through which a presenter hands the screen its tab fragments, together with title
 * and icon arrays matched by position.
 */
package com.obdera.zikao365.gcpj.app.view.contract;

import android.support.v4.app.Fragment;

import com.obdera.mvp.BaseView;

import java.util.List;

/**
 * 描述：
 * 底部数据加载
 */


public interface TabView2 extends BaseView {
    void showTabs(List<Fragment> fragments, String[] titles, int[] icons);
}
