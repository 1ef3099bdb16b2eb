/*
 * Shows the downloads in progress, read from DownloadDao for the current session user, and lets
 * the user start or pause all tasks, check items and delete them. The list state lives on the
 * DownloadPresenter2 instance (items, pendingCount, checkedCount, editMode, allSelected,
 * downloadManager), which this activity reads and writes directly, while the presenter calls back
 * through the DownloadingView methods. The DownloadController must be created in initPresenterData
 * before the list is bound, because binding reads its task list. EventBus events for deletion and
 * completion rebuild the list, while progress events only redraw it.
 */
package com.obdera.zikao365.gcpj.download.view.activity;

import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.baseui.widget.ConfirmDialog;
import com.obdera.cache.ApiException;
import com.obdera.dldownload.download.DownloadConfig;
import com.obdera.dldownload.download.down.DownloadController;
import com.obdera.dldownload.download.util.DownloadPathUtil;
import com.obdera.framework.utils.log.Logger;
import com.obdera.framework.common.util.StringUtil2;
import com.obdera.mvp.BasePresenter;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.app.view.impl.SplashActivity;
import com.obdera.zikao365.gcpj.download.cache.db.DownloadDao;
import com.obdera.zikao365.gcpj.download.presenter.impl.DownloadPresenter2;
import com.obdera.zikao365.gcpj.download.view.adapter.DownloadingAdapter;
import com.obdera.zikao365.gcpj.download.view.contract.DownloadTaskListener;
import com.obdera.zikao365.gcpj.download.view.contract.DownloadingView;
import com.obdera.zikao365.gcpj.login.model.account.SessionStore;
import com.obdera.zikao365.gcpj.login.view.dialog.LoadingDialog;
import com.obdera.zikao365.gcpj.player.model.entity.VideoBean;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * <pre>
 *     desc   : 正在下载
 * </pre>
 */
public class DownloadingActivity extends BaseDownloadPresenterActivity implements View.OnClickListener, DownloadingAdapter.DownloadingClickListener,
        DownloadingView {

    /**
     * Null until a bind finds items, then replaced on every non-empty bind, which is why several
     * methods check it before use.
     */
    private DownloadingAdapter adapter;

    private RecyclerView downloadList;
    private RelativeLayout deleteLayout;
    private ImageView selectAllButton;
    private TextView deleteButton;
    private TextView startAllButton;
    /**
     * Shared by showDeleteDialog and showNoWifiDialog; each call replaces it with a new dialog, so
     * the listeners dismiss whichever dialog was created last.
     */
    private ConfirmDialog deleteDialog;

    @Override
    protected BasePresenter createPresenter() {
        // Every cast to DownloadPresenter2 in this class relies on the presenter being that type,
        // which the protected createDownloadPresenter hook supplies.
        return createDownloadPresenter();
    }

    protected DownloadPresenter2 createDownloadPresenter() {
        return new DownloadPresenter2();
    }

    /**
     * Created on the first showMessage3 call and reused afterwards.
     */
    private LoadingDialog loadingDialog;

    @Override
    protected void initConfig() {
        // The EventBus registration that follows enables the @Subscriber methods below; onDestroy
        // undoes it.
        setContentView(R.layout.download_downloading_layout);
        EventBus.getDefault().register(this);
        //初始化presenter数据
        initPresenterData();
        //初始化相关文字内容
        initTitleTexts();
        // 注册下载广播接收器
        ((DownloadPresenter2) presenter).registerDownloadReceiver();
    }

    @Override
    protected void onResume() {
        // Registered again on every resume because onPause unregisters the receiver.
        super.onResume();
        // 注册下载广播接收器
        ((DownloadPresenter2) presenter).registerDownloadReceiver();
    }

    /**
     * Reads the tree from the database and builds a new adapter, so counts and check states are
     * recomputed from the fresh list; runs on view setup and after delete or completion events.
     */
    public void reloadData() {
        //加载正在下载数据
        loadVideoList();
        //绑定adapter
        bindDownloadList();
    }

    /**
     * 加载正在下载列表
     */
    private void loadVideoList() {
        ((DownloadPresenter2) presenter).items = DownloadDao.getDownloadTree(SessionStore.getUusid());
    }

    /**
     * 绑定正在下载列表，无数据时显示空页面
     */
    private void bindDownloadList() {
        ((DownloadPresenter2) presenter).pendingCount = 0;
        // 统计视频条目数
        for (int i = 0; i < ((DownloadPresenter2) presenter).items.size(); i++) {
            // Only VideoBean nodes count as downloads, and other node types in the tree are
            // skipped. For example, items [other node, video, video] give pendingCount 2, which
            // updateSelectState compares with the checked count.
            if (((DownloadPresenter2) presenter).items.get(i) instanceof VideoBean) {
                ((DownloadPresenter2) presenter).pendingCount++;
            }
        }
        if (((DownloadPresenter2) presenter).items != null && ((DownloadPresenter2) presenter).items.size() > 0) {
            hideEmptyState();
            // A new adapter is built on each bind with the current editMode, so check boxes match
            // the mode after entering or leaving edit mode.
            adapter = new DownloadingAdapter(((DownloadPresenter2) presenter).items,
                    ((DownloadPresenter2) presenter).downloadManager, ((DownloadPresenter2) presenter).editMode);
            adapter.setListener(this);
            LinearLayoutManager manager = new LinearLayoutManager(this);
            downloadList.setLayoutManager(manager);
            downloadList.setAdapter(adapter);
            // The label reads pause-all while the controller holds any task and start-all
            // otherwise. onClick picks its action by the same test, so the label and the action
            // agree.
            if (((DownloadPresenter2) presenter).downloadManager.getTasks().size() > 0) {
                startAllButton.setText(getString(R.string.download_parse_all_str));
            } else {
                startAllButton.setText(getString(R.string.download_start_all_str));
            }
        } else {
            // With no items, the start-all button, the delete bar and the title's right-hand
            // action are hidden and the list is cleared before the empty page is shown.
            startAllButton.setVisibility(View.GONE);
            deleteLayout.setVisibility(View.GONE);
            titleView.getRightText().setText("");
            downloadList.setAdapter(null);
            showEmpty();
        }
    }

    private void initTitleTexts() {
        titleView.getRightText().setText("删除");
        titleView.getTitleText().setText("正在下载");
    }

    /**
     * Must run before the list is bound, because bindDownloadList and onClick read downloadManager
     * from the presenter. The controller runs 4 downloads at once when DownloadConfig has threads
     * enabled and 2 otherwise, and it reports to a new DownloadTaskListener.
     */
    private void initPresenterData() {
        ((DownloadPresenter2) presenter).broadcastManager = LocalBroadcastManager.getInstance(this);
        // 同时下载的任务数
        int taskCount = DownloadConfig.getInstance().isThreadEnabled() ? 4 : 2;
        ((DownloadPresenter2) presenter).downloadManager = new DownloadController(this, taskCount, SplashActivity.class,
                new DownloadTaskListener());
    }

    @Override
    protected void initViews() {
        // 初始化控件
        downloadList = (RecyclerView) findViewById(R.id.rv_downloading_list);
        deleteLayout = (RelativeLayout) findViewById(R.id.rl_delete_layout);
        selectAllButton = (ImageView) findViewById(R.id.iv_all_button);
        deleteButton = (TextView) findViewById(R.id.tv_delete_button);
        startAllButton = (TextView) findViewById(R.id.tv_start_all);
        // The views are assigned first because reloadData uses downloadList, startAllButton and
        // deleteLayout.
        reloadData();
    }

    @Override
    protected void initListeners() {
        deleteButton.setOnClickListener(this);
        selectAllButton.setOnClickListener(this);
        startAllButton.setOnClickListener(this);

        // The title's right text toggles edit mode. Leaving it restores the start-all button,
        // hides the delete bar and rebinds the list without check boxes. Entering it goes through
        // enterEditMode.
        titleView.getRightText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (((DownloadPresenter2) presenter).editMode) {
                    ((DownloadPresenter2) presenter).editMode = false;
                    adapter.setShowCheckBox(false);
                    startAllButton.setVisibility(View.VISIBLE);
                    deleteLayout.setVisibility(View.GONE);
                    titleView.getRightText().setText("删除");
                    bindDownloadList();
                } else {
                    enterEditMode();
                }
            }
        });
    }

    /**
     * 进入编辑模式
     */
    private void enterEditMode() {
        // Without an adapter, as on an empty list, edit mode is not entered and tapping the title
        // changes nothing.
        if (adapter != null) {
            ((DownloadPresenter2) presenter).editMode = true;
            adapter.setShowCheckBox(true);
            deleteLayout.setVisibility(View.VISIBLE);
            startAllButton.setVisibility(View.GONE);
            titleView.getRightText().setText("取消");
            bindDownloadList();
        }
    }

    @Override
    public void showError(ApiException downloadException) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_delete_button:
                // 删除
                ((DownloadPresenter2) presenter).deleteSelected();
                break;
            case R.id.iv_all_button:
                // 选择所有
                ((DownloadPresenter2) presenter).toggleSelectAll();
                break;
            case R.id.tv_start_all:
                // Any task held by the controller means downloads are active, so the tap pauses
                // all; otherwise it starts all.
                if (((DownloadPresenter2) presenter).downloadManager.getTasks().size() > 0) {
                    ((DownloadPresenter2) presenter).pauseAll();// 全部暂停
                } else {
                    ((DownloadPresenter2) presenter).startAll();// 全部下载
                }
                break;
        }
    }

    @Override
    public void showEmpty() {
        // The top view's empty state is adjusted and its text set to the no-downloads message
        // before the base implementation runs.
        topView.setEmptyVisible(false);
        topView.setEmptyText(getString(R.string.download_no_downloading_data_tips_str));
        super.showEmpty();
    }

    @Override
    public void setSelectAll(boolean isSelect) {
        // 选中全部
        if (!isSelect) {
            selectAllButton.setImageResource(R.drawable.download_list_btn_duoxuan_uns);
        } else {
            selectAllButton.setImageResource(R.drawable.download_list_btn_duoxuan_s);
        }
    }

    @Override
    public void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showMessage3(String msg) {
        // Built lazily with the loading text and reused on later calls.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this).withMessage(getString(R.string.study_loading_str));
        }
        loadingDialog.show();
    }

    @Override
    public void hideLoading3() {
        // Does nothing if showMessage3 never created the dialog.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showDeleteDialog(final boolean isAll, final VideoBean video) {
        deleteDialog = null;
        // Asks for confirmation before a mobile-network download, and the back key and outside
        // touches cannot close the dialog. Confirming either starts every task when isAll is set
        // or resumes the single video into the current download path.
        deleteDialog = new ConfirmDialog(this);
        deleteDialog.setCanceledOnTouchOutside(false);
        deleteDialog.setCancelable(false);
        deleteDialog.show();
        deleteDialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog.dismiss();
            }
        });
        deleteDialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog.dismiss();
                if (isAll) {
                    ((DownloadPresenter2) presenter).startAllTasks();
                } else {
                    String downloadPath = DownloadPathUtil.getDownloadPath(DownloadingActivity.this);
                    // The video resumes, and the rows redraw, only when a valid download path is
                    // found; otherwise confirming only closes the dialog.
                    if (StringUtil2.isValid(downloadPath)){
                        ((DownloadPresenter2) presenter).resumeDownload(video,downloadPath);
                        refreshAdapter();
                    }
                }
            }
        });
        deleteDialog.setTitle(getString(R.string.download_please_submit_str));
        deleteDialog.setContent(getString(R.string.download_no_wifi_tip_str));
        deleteDialog.getButtons().cancelButton.setText(getString(R.string.download_cancel_str));
        deleteDialog.getButtons().confirmButton.setText(getString(R.string.download_continue_4g_download_str));
        deleteDialog.show();
    }

    @Override
    public void showNoWifiDialog() {
        deleteDialog = null;
        // Information-only dialog: the confirm button is hidden, so the cancel button with the
        // acknowledge label is the only way to close it.
        deleteDialog = new ConfirmDialog(this);
        deleteDialog.setCanceledOnTouchOutside(false);
        deleteDialog.setCancelable(false);
        deleteDialog.show();
        deleteDialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteDialog.dismiss();
            }
        });
        deleteDialog.setTitle(getString(R.string.download_please_submit_str));
        deleteDialog.setContent(getString(R.string.download_save_4g_tip_str));
        deleteDialog.getButtons().cancelButton.setText(getString(R.string.download_known_str));
        deleteDialog.getButtons().confirmButton.setVisibility(View.GONE);
        deleteDialog.show();
        Logger.log(logTag, "checkAvalilableDownloadPath中网络设置不对");
    }

    /**
     * 无选中和全选状态更新
     */
    @Override
    public void updateSelectState() {
        ((DownloadPresenter2) presenter).checkedCount = 0;
        // 统计选中的视频数
        for (int i = 0; i < ((DownloadPresenter2) presenter).items.size(); i++) {
            Object node = ((DownloadPresenter2) presenter).items.get(i);
            if (node instanceof VideoBean && ((VideoBean) node).isChecked()) {
                ((DownloadPresenter2) presenter).checkedCount++;
            }
        }
        // For example, 2 checked videos put the count 2 into the formatted delete label, and 0
        // falls back to the plain label.
        if (((DownloadPresenter2) presenter).checkedCount > 0) {
            deleteButton.setText(String.format(getString(R.string.download_delete_num_str), ((DownloadPresenter2) presenter).checkedCount));
        } else {
            deleteButton.setText("删除");
        }
        // For example, 3 of 3 videos checked sets allSelected and the selected icon, while 2 of 3
        // clears it; pendingCount comes from the last bindDownloadList.
        if (((DownloadPresenter2) presenter).checkedCount == ((DownloadPresenter2) presenter).pendingCount) {
            ((DownloadPresenter2) presenter).allSelected = true;
            selectAllButton.setImageResource(R.drawable.download_list_btn_duoxuan_s);
        } else {
            ((DownloadPresenter2) presenter).allSelected = false;
            selectAllButton.setImageResource(R.drawable.download_list_btn_duoxuan_uns);
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 解除subscriptions
        EventBus.getDefault().unregister(this);
        // The presenter's own EventBus registration is released as well.
        if (presenter != null) {
            ((DownloadPresenter2) presenter).unregisterEventBus();
        }
    }

    /**
     * 删除下载
     *
     * @param num
     */
    @Subscriber(tag = "update_download_del")
    public void updateDownloadDel(int num) {
        // A deletion changes the item list, so the adapter is rebuilt and the check counts are
        // recomputed against the new pendingCount.
        reloadData();
        updateSelectState();
    }

    /**
     * 下载完成
     *
     * @param num
     */
    @Subscriber(tag = "download_completed")
    public void updateDownloadCompleted(int num) {
        // A finished download is reloaded from the database the same way as a deletion.
        reloadData();
        updateSelectState();
    }

    /**
     * 下载刷新
     *
     * @param num
     */
    @Subscriber(tag = "download_refresh")
    public void updateDownloadRefresh(int num) {
        // Only redraws rows; the item list is not reloaded.
        refreshAdapter();
    }

    /**
     * 下载进行中
     *
     * @param num
     */
    @Subscriber(tag = "update_downloading")
    public void updateDownloading(int num) {
        // Progress redraws the rows and refreshes the start/pause label, since the task count may
        // have changed.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            if (((DownloadPresenter2) presenter).downloadManager.getTasks().size() > 0) {
                //更新开始全部文字内容
                startAllButton.setText(getString(R.string.download_parse_all_str));
            } else {
                //更新开始全部文字内容
                startAllButton.setText(getString(R.string.download_start_all_str));
            }
        }
    }

    @Override
    public void onItemClick(Object node) {
        ((DownloadPresenter2) presenter).onItemChecked(node);
    }

    /**
     * Pairs with the receiver registration in initConfig and onResume.
     */
    @Override
    protected void onPause() {
        ((DownloadPresenter2) presenter).broadcastManager.unregisterReceiver(((DownloadPresenter2) presenter).receiver);
        super.onPause();
    }
}
