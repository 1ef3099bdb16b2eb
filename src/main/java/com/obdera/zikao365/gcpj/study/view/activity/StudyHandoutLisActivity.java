/*
 * Shows the handout (chapter) list of one courseware. It puts the Cware from the "cware" extra on
 * CwarePresenter and hosts a PlayerVideoListFragment. The fragment gets the type "handout_type"
 * and that cware as arguments.
 */
package com.obdera.zikao365.gcpj.study.view.activity;

import android.os.Bundle;

import com.obdera.cache.ApiException;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.player.a.PlayerKeys;
import com.obdera.zikao365.gcpj.player.view.fragment.PlayerVideoListFragment;
import com.obdera.zikao365.gcpj.study.entities.Cware;
import com.obdera.zikao365.gcpj.study.presenter.CwarePresenter;
import com.obdera.zikao365.gcpj.study.view.contract.StudyView;

public class StudyHandoutLisActivity extends BaseStudyPresenterActivity implements StudyView {
    @Override
    protected CwarePresenter createPresenter() {
        return new CwarePresenter();
    }

    @Override
    protected void initConfig() {
        setContentView(R.layout.study_activity_handout_list);
    }

    @Override
    protected void initViews() {
        ((CwarePresenter) presenter).cware = (Cware) getIntent().getSerializableExtra("cware");
        PlayerVideoListFragment fragment = new PlayerVideoListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(PlayerKeys.KEY_TYPE, "handout_type");
        bundle.putSerializable(PlayerKeys.KEY_CWARE, ((CwarePresenter) presenter).cware);
        fragment.setArguments(bundle);
        // commitAllowingStateLoss lets the replace go through even after the activity's state has
        // been saved, at the cost of that transaction not being kept if the state is later
        // restored.
        getSupportFragmentManager().beginTransaction().replace(R.id.container,fragment).commitAllowingStateLoss();
        initTitle();
    }

    /**
     * The chapter-list title is set only when a cware was passed; otherwise the title bar keeps
     * its default text.
     */
    private void initTitle() {
        if(((CwarePresenter) presenter).cware != null){
            titleView.getTitleTextView().setText(getString(R.string.study_chapter_list_str));
        }
    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void showError(ApiException e) {

    }

}
