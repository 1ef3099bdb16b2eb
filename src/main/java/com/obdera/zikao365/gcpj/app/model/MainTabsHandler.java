/*
 * Builds the three main tabs locally and wraps them in an Observable. A version-1 request leads
 * getLocalObservable to loadTabs, which packs icons, titles and fresh fragments into a
 * MainTabsModel for HomePresenter. No remote source or cache state is offered.
 */
package com.obdera.zikao365.gcpj.app.model;

import android.support.v4.app.Fragment;

import com.obdera.mvp.BaseModel;
import com.obdera.cache.CacheState;
import com.obdera.cache.SignedParams;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.app.model.entity.MainTabsModel;
import com.obdera.zikao365.gcpj.information.view.presenter.InfoTabFragment;
import com.obdera.zikao365.gcpj.mine.view.impl.MineFragment;
import com.obdera.zikao365.gcpj.study.view.fragment.StudyFragment;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class MainTabsHandler extends BaseModel {
    private List<Fragment> fragments;
    /**
     * Titles, icons and the fragments from createFragments match by index (study, information,
     * mine), so reordering one means reordering all three.
     */
    private String[] titles = {"学习", "资讯", "我的"};
    private int[] icons = {R.drawable.tab_btn_sy, R.drawable.tab_btn_zx, R.drawable.tab_btn_wd};

    public List<Fragment> createFragments() {
        // Each call builds new fragment instances and replaces the stored list.
        fragments = new ArrayList<>();
        fragments.add(StudyFragment.newInstance());
        fragments.add(InfoTabFragment.newInstance());
        fragments.add(MineFragment.newInstance());
        return fragments;
    }

    public String[] getTitles() {
        return titles;
    }

    public int[] getIcons() {
        return icons;
    }


    @Override
    protected Observable getRemoteObservable(SignedParams params) {
        return null;
    }

    @Override
    protected Observable getLocalObservable(SignedParams params) {
        Observable observable = null;
        // Version 1 is the only case handled; any other version yields null.
        switch (params.getVersion()) {
            case 1:
                observable  = loadTabs();
                break;
            default:
                break;
        }
        return observable;
    }

    @Override
    protected CacheState getCacheState(SignedParams params) {
        return null;
    }

    public Observable loadTabs() {
        Observable observable;
        try {
            MainTabsModel mainTabsModel = new MainTabsModel();
            mainTabsModel.setIcons(getIcons());
            mainTabsModel.setTitles(getTitles());
            mainTabsModel.setFragments(createFragments());
            observable = Observable.just(mainTabsModel);
        } catch (Exception e) {
            observable = Observable.error(e);
        }
        return observable;
    }
}
