/*
 * Lists the user's cached courses, with device storage use and a summary row that links to the
 * in-progress downloads screen. On each onResume it fills StoragePresenter's public fields from
 * DownloadManager2's controller and from DownloadDao queries keyed by the session's user id.
 * refreshView then chooses between the course list and the empty state and sets the status text.
 * Tapping a course opens DownloadEndActivity with it in the "downloadCware" extra; tapping the
 * summary row opens DownloadingActivity. Storage figures are computed once, in initViews, and are
 * not refreshed on resume.
 */
package com.obdera.zikao365.gcpj.download.view.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obdera.cache.ApiException;
import com.obdera.dldownload.download.down.DownloadManager2;
import com.obdera.mvp.BasePresenter;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.download.cache.db.DownloadDao;
import com.obdera.zikao365.gcpj.download.presenter.impl.StoragePresenter;
import com.obdera.zikao365.gcpj.download.view.adapter.MyVideoAdapter;
import com.obdera.zikao365.gcpj.download.view.contract.DownloadStateView;
import com.obdera.zikao365.gcpj.login.model.account.SessionStore;
import com.obdera.zikao365.gcpj.study.entities.Cware;

import java.util.ArrayList;

/**
 * 我的缓存Activity
 */

public class DownloadMyActivity extends BaseDownloadPresenterActivity
        implements MyVideoAdapter.CwareClickListener, DownloadStateView {
    private TextView sizeText;
    private SeekBar progressBar;
    private MyVideoAdapter adapter;
    private RecyclerView recyclerView;
    private TextView statusText;
    private LinearLayout downloadingLayout;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    protected StoragePresenter newPresenter() {
        return new StoragePresenter();
    }

    @Override
    protected void initConfig() {
        setContentView(R.layout.download_my_layout);
    }

    @Override
    protected void initViews() {
        downloadingLayout = (LinearLayout) findViewById(R.id.ll_downloading_layout);
        recyclerView = (RecyclerView) findViewById(R.id.rv_downloading_cware);
        sizeText = (TextView) findViewById(R.id.tv_download_size_Progress);
        statusText = (TextView) findViewById(R.id.tv_downloading);
        progressBar = (SeekBar) findViewById(R.id.sdcard_size_bar);
        setupList();
        updateSizeInfo();
        setupTitle();
    }

    private void updateSizeInfo() {
        double totalGb = ((StoragePresenter) presenter).getTotalSpaceGb();
        double availableGb = ((StoragePresenter) presenter).getAvailableSpaceGb();
        // Used space is rounded to two decimals. For example, total 64.0 and available 20.123 give
        // 43.877, times 100 is 4387.7, which rounds to 4388, giving 43.88.
        double usedGb = Math.round((totalGb - availableGb) * 100) / 100.0;

        progressBar.setMax(100);
        // With the numbers above, 100 * 43.88 / 64 is 68.5625, which the cast truncates to 68.
        progressBar.setProgress((int) (100 * usedGb / totalGb));
        // The SeekBar only displays usage, so dragging is disabled.
        progressBar.setEnabled(false);
        // availableGb is formatted as returned, without the rounding applied to usedGb.
        sizeText.setText(String.format(getString(R.string.download_capation_info_str),
                String.valueOf(usedGb),
                String.valueOf(availableGb)));
    }

    private void setupList() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        adapter = new MyVideoAdapter();
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initListeners() {
        downloadingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openDownloadingPage();
            }
        });
    }

    @Override
    protected void onResume() {
        // Presenter data is reloaded on every resume, so returning from the detail or downloading
        // screens shows the current state.
        super.onResume();
        ((StoragePresenter) presenter).downloadController = DownloadManager2.getController();
        ((StoragePresenter) presenter).cwares = DownloadDao.getUnexpiredCwares(SessionStore.getUusid());
        ((StoragePresenter) presenter).items = DownloadDao.getDownloadTree(SessionStore.getUusid());
        refreshView();
    }

    private void refreshView() {
        // There are three cases. Unexpired courses are listed. With no download items at all, the
        // empty state shows. If items exist but no unexpired course does, the list is cleared
        // without the empty-state view.
        if (((StoragePresenter) presenter).cwares != null && ((StoragePresenter) presenter).cwares.size() > 0) {
            showCwares(((StoragePresenter) presenter).cwares);
        } else if (((StoragePresenter) presenter).items.size() < 1) {
            showEmpty();
        } else {
            showCwares(new ArrayList<Cware>());
        }

        // The summary row appears only when download items exist. It reads as downloading while
        // the controller holds tasks, and as paused otherwise.
        if (((StoragePresenter) presenter).items.size() > 0) {
            downloadingLayout.setVisibility(View.VISIBLE);
            if (((StoragePresenter) presenter).downloadController != null && ((StoragePresenter) presenter).downloadController.getTasks().size() > 0) {
                statusText.setText("下载中");
            } else {
                statusText.setText("暂停中");
            }
        } else {
            downloadingLayout.setVisibility(View.GONE);
            statusText.setText("暂无下载");
        }
    }

    @Override
    public void showError(ApiException error) {

    }

    public void setupTitle() {
        titleView.getTitleText().setText(getString(R.string.download_my_download_str));
    }

    public void showCwares(ArrayList<Cware> cwares) {
        // 显示缓存的内容
        adapter.setCwares(cwares);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showEmpty() {
        topView.setRetryVisible(false);
        // The error view serves as the empty state, with retry hidden and the no-cache message.
        topView.setMessage(getString(R.string.download_nocache_video_str));
        super.showEmpty();
    }

    private void openDownloadingPage() {
        Intent intent = new Intent(this, DownloadingActivity.class);
        startActivity(intent);
    }

    @Override
    public void onCwareClick(Cware cware) {
        // DownloadEndActivity reads this extra as its Cware and forwards it to its presenter.
        Intent intent = new Intent(this, DownloadEndActivity.class);
        intent.putExtra("downloadCware", cware);
        startActivity(intent);
    }
}
