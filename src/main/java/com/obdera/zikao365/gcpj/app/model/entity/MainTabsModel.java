/*
 * Carries the main tabs from MainTabsHandler to HomePresenter: fragments, titles and icon resource
 * ids, matched by index. The setters keep the references they are given, so the arrays are the
 * same ones MainTabsHandler holds.
 */
package com.obdera.zikao365.gcpj.app.model.entity;

import android.support.v4.app.Fragment;

import java.util.List;

public class MainTabsModel {
    private List<Fragment> fragments;
    private String[] titles;
    private int[] icons;

    public MainTabsModel() {
    }

    public List<Fragment> getFragments() {
        return fragments;
    }

    public void setFragments(List<Fragment> fragments) {
        this.fragments = fragments;
    }

    public String[] getTitles() {
        return titles;
    }

    public void setTitles(String[] titles) {
        this.titles = titles;
    }

    public int[] getIcons() {
        return icons;
    }

    public void setIcons(int[] icons) {
        this.icons = icons;
    }
}
