/*
 * Hosts a DownloadListFragment for one course, forwarding the Cware from the "downloadCware"
 * extra. It needs no presenter, so createPresenter returns null, which the base class's null
 * checks allow.
 */
package com.obdera.zikao365.gcpj.download.view.activity;

import android.os.Bundle;

import com.obdera.cache.ApiException;
import com.obdera.mvp.BasePresenter;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.download.view.fragment.DownloadListFragment;

/**
 * 更多缓存
 */
public class DownloadVideoActivity extends BaseDownloadPresenterActivity {

    @Override
    protected BasePresenter createPresenter() {
        // 不需要Presenter
        return null;
    }

    @Override
    protected void initConfig() {
        setContentView(R.layout.download_activity_video);
    }

    @Override
    protected void initViews() {
        setupTitle();
        DownloadListFragment fragment = new DownloadListFragment();
        Bundle bundle = new Bundle();
        // The fragment receives the course under the key "cware", not the activity's extra key.
        bundle.putSerializable("cware", getIntent().getSerializableExtra("downloadCware"));
        fragment.setArguments(bundle);
        // commitAllowingStateLoss lets the transaction commit even if the activity state has
        // already been saved.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment).commitAllowingStateLoss();
    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void showError(ApiException error) {

    }

    private void setupTitle() {
        titleView.getTitleText().setText(R.string.download_more_str);
    }
}
