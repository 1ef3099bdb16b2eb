/*
 * Shows the downloaded videos of one course, passed in the "downloadCware" extra, as an expandable
 * chapter list with batch selection and deletion. Selection state lives in public fields on
 * DownloadEndPresenter (batchMode, selectAllMode, checkedCount, totalVideoCount). The activity
 * reads and writes these directly and then redraws through refreshContent. Each onResume reloads
 * chapters, registers the presenter's local broadcast receiver and requests the course type, and
 * onPause unregisters that receiver. An EventBus subscription tagged "download_end_refresh" also
 * reloads chapters; it is registered in initConfig and unregistered in onDestroy.
 */
package com.obdera.zikao365.gcpj.download.view.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.cache.ApiException;
import com.obdera.mvp.BasePresenter;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.download.presenter.impl.DownloadEndPresenter;
import com.obdera.zikao365.gcpj.download.view.adapter.DownloadVideoListAdapter;
import com.obdera.zikao365.gcpj.download.view.contract.DownloadChapterView;
import com.obdera.zikao365.gcpj.login.view.dialog.LoadingDialog;
import com.obdera.zikao365.gcpj.player.playback.PlayerNavigator;
import com.obdera.zikao365.gcpj.player.model.entity.VideoBean;
import com.obdera.zikao365.gcpj.player.model.entity.VideoChapterBean;
import com.obdera.zikao365.gcpj.study.entities.Cware;
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;

import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class DownloadEndActivity extends BaseDownloadPresenterActivity
        implements View.OnClickListener, DownloadVideoListAdapter.ChapterClickListener,DownloadChapterView {
    private RecyclerViewExpandableItemManager expandableManager;
    /**
     * The RecyclerView is given this wrapper, not the inner adapter, so data changes must reach
     * both.
     */
    private RecyclerView.Adapter wrappedAdapter;
    private RecyclerView listView;
    private DownloadVideoListAdapter adapter;
    private LoadingDialog loadingDialog;
    private RelativeLayout deleteLayout;
    private TextView downloadButton;
    private TextView deleteButton;
    private ImageView selectAllButton;

    /**
     * Every cast to DownloadEndPresenter in this class relies on newPresenter returning that type,
     * which its signature enforces for overrides.
     */
    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    protected DownloadEndPresenter newPresenter() {
        return new DownloadEndPresenter();
    }

    @Override
    protected void initConfig() {
        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        setContentView(R.layout.download_end_layout);
    }

    @Override
    protected void initViews() {
        downloadButton = (TextView) findViewById(R.id.tv_download_button);
        listView = (RecyclerView) findViewById(R.id.rv_end_list);
        deleteLayout = (RelativeLayout) findViewById(R.id.rl_delete_layout);
        selectAllButton = (ImageView) findViewById(R.id.iv_all_button);
        deleteButton = (TextView) findViewById(R.id.tv_delete_button);
        // loadPresenterArgs writes into presenter, so the presenter must exist by now. The Cware
        // it stores is read later in onResume and when opening the download or player screens.
        loadPresenterArgs();
        // Here hideContent only configures the title bar: it sets the title and shows the right
        // button labelled as the delete toggle.
        hideContent();
        setupList();
    }

    private void setupList() {
        adapter = new DownloadVideoListAdapter();
        adapter.setListener(this);
        // A null saved state means chapters start with no restored expansion state.
        expandableManager = new RecyclerViewExpandableItemManager(null);

        // Change animations are turned off below, so the frequent notifyDataSetChanged calls from
        // checkbox toggles redraw rows without a cross-fade.
        listView.setLayoutManager(new LinearLayoutManager(this));
        ((SimpleItemAnimator) listView.getItemAnimator())
                .setSupportsChangeAnimations(false);
        // The inner adapter is wrapped before setAdapter, and the manager is attached after, so it
        // drives the wrapped list.
        wrappedAdapter = expandableManager.createWrappedAdapter(adapter);
        listView.setAdapter(wrappedAdapter);
        expandableManager.attachRecyclerView(listView);
    }

    @Override
    public void hideContent() {
        titleView.getTitleText().setText("下载详情");
        titleView.getRightButton().setVisibility(View.VISIBLE);
        titleView.getRightButton().setText("删除");
    }

    /**
     * Copies launch data into the presenter's public fields: a LocalBroadcastManager for the
     * receiver registered in onResume, and the Cware from the "downloadCware" extra.
     */
    private void loadPresenterArgs() {
        ((DownloadEndPresenter) presenter).receiverManager = android.support.v4.content.LocalBroadcastManager.getInstance(activityContext);
        ((DownloadEndPresenter) presenter).cware = (Cware) getIntent().getSerializableExtra("downloadCware");
    }

    @Override
    protected void initListeners() {
        downloadButton.setOnClickListener(this);
        selectAllButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        titleView.getRightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips batch mode. The bottom delete bar is visible only in batch mode, and the
                // right button reads cancel while it is on. Leaving batch mode hides the bar but
                // does not touch checked items or checkedCount.
                if (((DownloadEndPresenter) presenter).batchMode) {
                    ((DownloadEndPresenter) presenter).batchMode = false;
                    deleteLayout.setVisibility(View.GONE);
                    titleView.getRightButton().setText(getString(R.string.download_delete_str));
                } else {
                    ((DownloadEndPresenter) presenter).batchMode = true;
                    deleteLayout.setVisibility(View.VISIBLE);
                    titleView.getRightButton().setText(getString(R.string.download_cancel_str));
                }
                if (adapter != null) {
                    // Row checkboxes follow batch mode, so the whole list is redrawn.
                    adapter.setShowCheckBox(((DownloadEndPresenter) presenter).batchMode);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void showError(ApiException error) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter reference is still held after super.onDestroy detaches it, so
        // unregisterEvents can still run on it.
        EventBus.getDefault().unregister(this);
        ((DownloadEndPresenter) presenter).unregisterEvents();
    }

    /**
     * The posted int is not used. Any event with this tag reloads chapters and refreshes the
     * delete button and select-all icon.
     */
    @Subscriber(tag = "download_end_refresh")
    public void updateDownloadEnd(int refreshRequest) {
        ((DownloadEndPresenter) presenter).loadChapters();
        refreshContent();
    }

    @Override
    protected void onResume() {
        // The course id is turned into a String by concatenation before the course type request.
        super.onResume();
        ((DownloadEndPresenter) presenter).loadChapters();
        ((DownloadEndPresenter) presenter).registerReceiver();
        ((DownloadEndPresenter) presenter).loadCourseType("" + ((DownloadEndPresenter) presenter).cware.getCwareID());
    }

    /**
     * Undoes the registerReceiver call made in onResume, before the base pause runs.
     */
    @Override
    protected void onPause() {
        ((DownloadEndPresenter) presenter).receiverManager.unregisterReceiver(((DownloadEndPresenter) presenter).receiver);
        super.onPause();
    }

    @Override
    public void showChapters(List<VideoChapterBean> chapters) {
        // Clears an empty-state view left from an earlier load before showing data.
        hideEmptyState();
        adapter.setChapters(chapters);
        adapter.notifyDataSetChanged();
        // Both the inner adapter and its expandable wrapper are notified, since the RecyclerView
        // only observes the wrapper.
        wrappedAdapter.notifyDataSetChanged();
    }

    @Override
    public void showEmpty() {
        // The error view serves as the empty state, with retry hidden because there is nothing to
        // reload.
        topView.setRetryVisible(false);
        topView.setMessage(getString(R.string.download_no_data_str));
        super.showEmpty();
    }

    @Override
    public void onChapterClick(VideoChapterBean chapter) {
        ((DownloadEndPresenter) presenter).toggleChapter(chapter);
    }

    @Override
    public void onVideoClick(VideoChapterBean chapter, VideoBean video) {
        ((DownloadEndPresenter) presenter).toggleVideo(chapter, video);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_download_button:  // 下载
                openDownloadVideo();
                break;
            case R.id.tv_delete_button:  // 删除
                ((DownloadEndPresenter) presenter).deleteSelected();
                break;
            case R.id.iv_all_button:  // 全选
                toggleSelectAll();
                break;
        }
    }

    /**
     * Flips selectAllMode and the check state, then refreshContent recomputes selectAllMode from
     * the counts. For example, with no videos checkedCount stays 0, so the mode is reset to false
     * and the unselected icon returns.
     */
    private void toggleSelectAll() {
        if (((DownloadEndPresenter) presenter).selectAllMode) {
            ((DownloadEndPresenter) presenter).setAllChecked(false);
            ((DownloadEndPresenter) presenter).selectAllMode = false;
            selectAllButton.setImageResource(R.drawable.download_list_btn_duoxuan_uns);
        } else {
            ((DownloadEndPresenter) presenter).setAllChecked(true);
            ((DownloadEndPresenter) presenter).selectAllMode = true;
            selectAllButton.setImageResource(R.drawable.download_list_btn_duoxuan_s);
        }
        refreshContent();
    }

    @Override
    public void refreshContent() {
        // With checkedCount 3 the button text is the download_delete_num_str format filled with 3;
        // with 0 it falls back to the plain delete label.
        if (((DownloadEndPresenter) presenter).checkedCount > 0) {
            deleteButton.setText(String.format(getString(R.string.download_delete_num_str), ((DownloadEndPresenter) presenter).checkedCount));
        } else {
            deleteButton.setText(getString(R.string.download_delete_str));
        }

        ((DownloadEndPresenter) presenter).selectAllMode = (((DownloadEndPresenter) presenter).checkedCount != 0)
                && (((DownloadEndPresenter) presenter).checkedCount > ((DownloadEndPresenter) presenter).totalVideoCount
                || (((DownloadEndPresenter) presenter).checkedCount == ((DownloadEndPresenter) presenter).totalVideoCount));

        // selectAllMode was just recomputed as checkedCount != 0 && checkedCount >=
        // totalVideoCount. For example, 5 of 5 gives true, 4 of 5 false and 0 of 0 false, so an
        // empty list never shows the all-selected icon.
        if (((DownloadEndPresenter) presenter).selectAllMode) {
            selectAllButton.setImageResource(R.drawable.download_list_btn_duoxuan_s);
        } else {
            selectAllButton.setImageResource(R.drawable.download_list_btn_duoxuan_uns);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showMessage2(String videoId) {
        // Called by the presenter with a video id; opens the download player for this course at
        // that video.
        PlayerNavigator.startDownloadPlayer(DownloadEndActivity.this, ((DownloadEndPresenter) presenter).cware, videoId);
    }

    @Override
    public void setTitle(String title) {
        // The dialog is built once, so only the first message passed here is shown on later calls.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this).withMessage(title);
        }
        loadingDialog.show();
    }

    @Override
    public void showRetry() {
        // Dismisses the dialog opened by setTitle, if one was ever created.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    private void openDownloadVideo() {
        Intent intent = new Intent(this, DownloadVideoActivity.class);
        // Passes the same Cware on under the same extra key that DownloadVideoActivity reads.
        intent.putExtra("downloadCware", ((DownloadEndPresenter) presenter).cware);
        startActivity(intent);
    }

    @Override
    public void updateDownloadButton(int state) {
        // Only state 1 hides the download button; any other value shows it.
        if (state == 1) {
            downloadButton.setVisibility(View.GONE);
        } else {
            downloadButton.setVisibility(View.VISIBLE);
        }
    }

}
