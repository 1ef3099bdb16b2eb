/*
 * Shows a batch-download screen where a course's chapters and videos appear as expandable groups,
 * with a select-all toggle, an SD/HD default switch and a badge for the number of queued
 * downloads. Nearly all screen state (cware, chapters, checkedCount, pendingCount, batchMode,
 * downloader, broadcastManager, receiver) lives in public fields of a BatchDownloadPresenter,
 * which this fragment reads and writes directly. The presenter is created in createTitleView and
 * filled in onContentCreate. onResume gives it the DownloadManager2 controller and registers its
 * receiver before loading chapters, and onPause unregisters that receiver. hidePathView is the
 * common refresh step: it pushes chapters into the adapter, recomputes counts and the select-all
 * icon, and expands every group.
 */
package com.obdera.zikao365.gcpj.download.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.baseui.activity.views.BaseView;
import com.obdera.cache.ApiException;
import com.obdera.dldownload.download.DownloadConfig;
import com.obdera.dldownload.download.down.DownloadController;
import com.obdera.dldownload.download.down.DownloadManager2;
import com.obdera.dldownload.download.util.DownloadPathUtil;
import com.obdera.framework.common.util.ToastUtil;
import com.obdera.mvp.BasePresenter;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.app.view.impl.SplashActivity;
import com.obdera.zikao365.gcpj.download.cache.db.DownloadDao;
import com.obdera.zikao365.gcpj.download.presenter.impl.BatchDownloadPresenter;
import com.obdera.zikao365.gcpj.download.view.activity.DownloadingActivity;
import com.obdera.zikao365.gcpj.download.view.adapter.DownloadCwareVideoAdapter;
import com.obdera.zikao365.gcpj.download.view.contract.DownloadPathView;
import com.obdera.zikao365.gcpj.download.view.contract.DownloadTaskListener;
import com.obdera.zikao365.gcpj.login.model.account.SessionStore;
import com.obdera.zikao365.gcpj.login.view.dialog.LoadingDialog;
import com.obdera.zikao365.gcpj.player.model.entity.VideoBean;
import com.obdera.zikao365.gcpj.player.model.entity.VideoChapterBean;
import com.obdera.zikao365.gcpj.player.model.state.PlayerState;
import com.obdera.zikao365.gcpj.study.entities.Cware;
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 小屏批量下载的界面
 */
public class DownloadListFragment extends BasePresenterFragment implements View.OnClickListener, DownloadCwareVideoAdapter.DownloadCwareClickListener, DownloadPathView {

    /**
     * tvTypeSmallScreen and tvTypeFullScreen both show the default definition, but only one gets
     * its text set, chosen by fromBundle.
     */
    private TextView tvDownloadingNum, tvTypeSmallScreen, tvTypeFullScreen, tvDownload;
    private RelativeLayout rlLeftLayout;
    private LinearLayout llNavigationLayout;
    private RelativeLayout rlNavigationLayout;
    private ImageView ivClose, ivAllSelect;
    /**
     * True only when PlayerState had no cware and the arguments supplied one. It selects the
     * navigation layout and which definition button is labelled.
     */
    private boolean fromBundle;

    private RecyclerView rvVideoList;

    private DownloadCwareVideoAdapter adapter;
    private RecyclerView.Adapter wrappedAdapter;
    private RecyclerViewExpandableItemManager expandableItemManager;

    private LoadingDialog loadingDialog;

    /**
     * createTitleView below calls newPresenter directly, so a subclass that overrides newPresenter
     * changes the presenter used on both paths.
     */
    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    protected BatchDownloadPresenter newPresenter() {
        return new BatchDownloadPresenter();
    }

    @Override
    protected void onContentCreate(Bundle savedInstanceState) {
        // The order matters. initData sets cware and fromBundle, and it reads presenter, so
        // presenter must already be set by createTitleView. bindViews must run before any view is
        // touched. The navigation, button and list setup all depend on fromBundle and cware.
        setContentLayout(R.layout.download_fragment_download_small_screen);
        // This registration is what delivers "update_download" events to reSelect. onDestroy
        // removes it.
        EventBus.getDefault().register(this);
        initData();
        bindViews();
        updateNavigationLayout();
        updateTypeButtonText();
        setClickListeners();
        setupRecyclerView();

    }

    /**
     * 课件由参数传入时，隐藏顶部导航条，显示另一种导航布局
     */
    private void updateNavigationLayout() {
        // When fromBundle is false, both navigation layouts keep the visibility the layout file
        // gives them.
        if (fromBundle) {
            rlNavigationLayout.setVisibility(View.GONE);
            llNavigationLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        // The downloader built in initData is replaced by DownloadManager2's controller on every
        // resume. The receiver is registered before loadChapters, so broadcasts sent during
        // loading can reach it.
        super.onResume();
        //开启接收广播
        ((BatchDownloadPresenter) presenter).downloader = DownloadManager2.getController();
        ((BatchDownloadPresenter) presenter).registerReceiver();
        loadDownloadList();
    }

    /**
     * The receiver is unregistered through the broadcastManager set in initData, which pairs with
     * registerReceiver in onResume.
     */
    @Override
    public void onPause() {

        ((BatchDownloadPresenter) presenter).broadcastManager.unregisterReceiver(((BatchDownloadPresenter) presenter).receiver);
        super.onPause();
    }

    private void initData() {
        ((BatchDownloadPresenter) presenter).cware = PlayerState.getInstance().getCware();
        // The cware from PlayerState takes precedence, and the arguments are read only when it is
        // null. If both are absent, cware stays null and fromBundle stays false.
        if (((BatchDownloadPresenter) presenter).cware == null && this.getArguments() != null) {
            ((BatchDownloadPresenter) presenter).cware = (Cware) this.getArguments().getSerializable("cware");
            fromBundle = true;
        }
        ((BatchDownloadPresenter) presenter).broadcastManager = LocalBroadcastManager.getInstance(getActivity());

        // Four concurrent downloads when threading is enabled in DownloadConfig, otherwise two.
        int maxConcurrent = DownloadConfig.getInstance().isThreadEnabled() ? 4 : 2;

        ((BatchDownloadPresenter) presenter).downloader = new DownloadController(getActivity(), maxConcurrent, SplashActivity.class, new DownloadTaskListener());

    }

    //更新默认下载的清晰度的文本显示
    private void updateTypeButtonText() {
        // The definition "1" is labelled HD. Any other value, including null (because
        // "1".equals(null) is false), is labelled SD.
        if ("1".equals(DownloadConfig.getInstance().getDefinition())) {
            if (fromBundle) {
                tvTypeFullScreen.setText(getString(R.string.download_hd_str));
            } else {
                tvTypeSmallScreen.setText(getString(R.string.download_hd_str));
            }
        } else {
            if (fromBundle) {
                tvTypeFullScreen.setText(getString(R.string.download_sd_str));
            } else {
                tvTypeSmallScreen.setText(getString(R.string.download_sd_str));
            }
        }
    }

    private void loadDownloadList() {
        ((BatchDownloadPresenter) presenter).loadChapters();
    }

    private void setupRecyclerView() {
        // At this point onResume has not yet run, so the adapter receives the DownloadController
        // created in initData, not the DownloadManager2 controller.
        adapter = new DownloadCwareVideoAdapter(((BatchDownloadPresenter) presenter).cware);
        adapter.setDownloader(((BatchDownloadPresenter) presenter).downloader);
        adapter.setListener(this);

        //章节与视频列表的刷新适配器
        expandableItemManager = new RecyclerViewExpandableItemManager(null);


        // The item animator is cast to SimpleItemAnimator so that change animations can be
        // switched off, which keeps rows from flashing on the frequent notifyDataSetChanged calls.
        rvVideoList.setLayoutManager(new LinearLayoutManager(getActivity()));
        ((SimpleItemAnimator) rvVideoList.getItemAnimator()).setSupportsChangeAnimations(false);
        // The RecyclerView is given the wrapper, not adapter itself, and the manager is attached
        // only after the wrapper has been set. For this reason hidePathView notifies both
        // adapters.
        wrappedAdapter = expandableItemManager.createWrappedAdapter(adapter);
        rvVideoList.setAdapter(wrappedAdapter);
        expandableItemManager.attachRecyclerView(rvVideoList);

    }

    private void bindViews() {
        // Both navigation layouts and both definition buttons are bound whatever fromBundle is,
        // because later steps pick between them.
        tvDownloadingNum = (TextView) findViewById(R.id.tv_downloading_num);
        tvTypeSmallScreen = (TextView) findViewById(R.id.tv_type_button_small_screen);
        tvTypeFullScreen = (TextView) findViewById(R.id.tv_type_button_full_screen);
        tvDownload = (TextView) findViewById(R.id.tv_download);
        rlLeftLayout = (RelativeLayout) findViewById(R.id.rl_left_Layout);
        ivClose = (ImageView) findViewById(R.id.iv_close);
        ivAllSelect = (ImageView) findViewById(R.id.iv_all_select);
        rvVideoList = (RecyclerView) findViewById(R.id.rv_video_list);
        rlNavigationLayout = (RelativeLayout) findViewById(R.id.rl_navigation_layout);
        llNavigationLayout = (LinearLayout) findViewById(R.id.ll_navigation_layout);
    }

    private void setClickListeners() {
        ivClose.setOnClickListener(this);
        tvTypeSmallScreen.setOnClickListener(this);
        tvTypeFullScreen.setOnClickListener(this);
        rlLeftLayout.setOnClickListener(this);
        ivAllSelect.setOnClickListener(this);
        tvDownload.setOnClickListener(this);
    }

    @Override
    public void showError(ApiException fail) {

    }


    /**
     * The presenter comes from newPresenter and is attached here. Returning null means no TitleBar
     * is created, unlike in the base class.
     */
    @Override
    public BaseView createTitleView() {
        presenter = newPresenter();
        if (presenter != null) {
            ((BatchDownloadPresenter) presenter).attachView(this);

        }
        return null;
    }

    /**
     * Both toggleSelectAll and reSelect finish by calling this. It reads the presenter's chapters
     * and updates the adapter, the wrapper, the counts and the select-all icon.
     */
    @Override
    public void hidePathView() {
        adapter.setChapters(((BatchDownloadPresenter) presenter).chapters);
        adapter.notifyDataSetChanged();
        wrappedAdapter.notifyDataSetChanged();
        updateDownloadCount();
        updateSelectAllState();
        // expandGroup(i) is called once for each chapter index, from 0 to chapters.size() - 1.
        for (int i = 0; i < ((BatchDownloadPresenter) presenter).chapters.size(); i++) {
            expandableItemManager.expandGroup(i);
        }
    }

    @Override
    public void onClick(View v) {
        // Both definition buttons route to switchDefinition, so the same toggle runs in either
        // navigation layout.
        switch (v.getId()) {
            // 跳转到下载列表
            case R.id.rl_left_Layout:
                openDownloadingActivity();
                break;
            // 切换默认下载的清晰度
            case R.id.tv_type_button_small_screen:
            case R.id.tv_type_button_full_screen:
                switchDefinition();
                break;
            case R.id.iv_close:
                getActivity().finish();
                break;
            // 勾选全选
            case R.id.iv_all_select:
                toggleSelectAll();
                break;
            // 批量下载
            case R.id.tv_download:
                // The analytics event is recorded before the presenter starts the batch download.
                MobclickAgent.onEvent(getContext(),"khjc_01_xz");

                ((BatchDownloadPresenter) presenter).startBatchDownload();
                break;
            default:
                break;
        }
    }

    /**
     * 切换全选（全不选）
     */
    private void toggleSelectAll() {
        // batchMode is flipped here, but hidePathView then calls updateSelectAllState, which
        // recomputes batchMode from checkedCount and pendingCount. The value set here survives
        // only if those counts agree with it.
        if (((BatchDownloadPresenter) presenter).batchMode) {
            ((BatchDownloadPresenter) presenter).setAllChecked(false);
            ((BatchDownloadPresenter) presenter).batchMode = false;
            ivAllSelect.setImageResource(R.drawable.download_list_btn_duoxuan_uns);
        } else {
            ((BatchDownloadPresenter) presenter).setAllChecked(true);
            ((BatchDownloadPresenter) presenter).batchMode = true;
            ivAllSelect.setImageResource(R.drawable.download_list_btn_duoxuan_s);
        }
        //重新加载视频列表，以更新页面显示
        hidePathView();
    }

    /**
     * 打开下载列表页
     */
    private void openDownloadingActivity() {
        Intent intent = new Intent(getActivity(), DownloadingActivity.class);
        startActivity(intent);

    }

    /**
     * 切换默认下载的视频的是否是标清或高清
     */
    private void switchDefinition() {
        // Flips the stored definition between "1" and "0", and any value other than "1" becomes
        // "1". The label and toast show the new value before it is written to DownloadConfig.
        if ("1".equals(DownloadConfig.getInstance().getDefinition())) {
            if (fromBundle) {
                tvTypeFullScreen.setText(getString(R.string.download_sd_str));
            } else {
                tvTypeSmallScreen.setText(getString(R.string.download_sd_str));
            }
            ToastUtil.showToast(getActivity(), getString(R.string.download_sd_tip_str));
            DownloadConfig.getInstance().setDefinition("0");
        } else {
            if (fromBundle) {
                tvTypeFullScreen.setText(getString(R.string.download_hd_str));
            } else {
                tvTypeSmallScreen.setText(getString(R.string.download_hd_str));
            }
            ToastUtil.showToast(getActivity(), getString(R.string.download_hd_tip_str));
            DownloadConfig.getInstance().setDefinition("1");
        }
    }

    /**
     * 选中/取消下载章节
     *
     * @param chapter
     */
    @Override
    public void onChapterClick(VideoChapterBean chapter) {
        ((BatchDownloadPresenter) presenter).toggleChapter(chapter);
    }

    /**
     * 选中/取消下载视频
     *
     * @param chapter
     * @param video
     */
    @Override
    public void onVideoClick(VideoChapterBean chapter, VideoBean video) {
        ((BatchDownloadPresenter) presenter).toggleVideo(chapter, video);
    }

    /**
     * 刷新参数,并设置未下载视频的数量 （即可供下载的视频数）
     */
    public void updateDownloadCount() {
        ((BatchDownloadPresenter) presenter).pendingCount = 0;
        // pendingCount counts videos whose downloadStatus is 0. Chapters with a null video list
        // add nothing. For example, chapters with statuses [0, 1, 0] and [0] give 3. chapters must
        // already be set, because it is iterated directly.
        for (VideoChapterBean chapter : ((BatchDownloadPresenter) presenter).chapters) {
            List<VideoBean> videoList = chapter.getVideoList();
            if (videoList != null) {
                for (VideoBean video : videoList) {
                    if (video.getDownloadStatus() == 0) {
                        ((BatchDownloadPresenter) presenter).pendingCount++;
                    }
                }
            }
        }

        // 取得下载视频数量
        int downloadingNum = DownloadDao.countUndownloadedVideos(SessionStore.getUusid());
        // The badge shows the DAO count for the current session user, not pendingCount. A count of
        // 0 hides it, and a count of 5 shows "5".
        if (downloadingNum > 0) {
            tvDownloadingNum.setVisibility(View.VISIBLE);
            tvDownloadingNum.setText(downloadingNum + "");
        } else {
            tvDownloadingNum.setVisibility(View.GONE);
        }
    }

    /**
     * 设置全选按钮的状态
     */
    public void updateSelectAllState() {
        ((BatchDownloadPresenter) presenter).batchMode = ((((BatchDownloadPresenter) presenter).checkedCount != 0) && ((((BatchDownloadPresenter) presenter).checkedCount > ((BatchDownloadPresenter) presenter).pendingCount) || (((BatchDownloadPresenter) presenter).checkedCount == ((BatchDownloadPresenter) presenter).pendingCount)));
        // The expression above reduces to checkedCount != 0 && checkedCount >= pendingCount. With
        // pendingCount 3, a checkedCount of 3 gives true and the selected icon, while 2 gives
        // false. A checkedCount of 0 always gives false.
        if (((BatchDownloadPresenter) presenter).batchMode) {
            ivAllSelect.setImageResource(R.drawable.download_list_btn_duoxuan_s);
        } else {
            ivAllSelect.setImageResource(R.drawable.download_list_btn_duoxuan_uns);
        }
    }

    /**
     * 获取下载路径
     * @return
     */
    @Override
    public String getPath() {
        // DownloadPathUtil resolves the download directory for this activity's context.
        return DownloadPathUtil.getDownloadPath(getActivity());
    }

    /**
     * 显示带提示文字的加载对话框
     * @param msg
     */
    @Override
    public void setPath(String msg) {
        // The dialog is built only on the first call, so only the first msg is shown. Later calls
        // show it again with that same message.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity()).withMessage(msg);
        }
        loadingDialog.show();
    }

    /**
     * 隐藏加载对话框
     */
    @Override
    public void onPathChecked() {
        // If setPath never ran, no dialog exists and nothing happens.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        // This undoes the EventBus registration made in onContentCreate, plus the presenter's own
        // bus registration.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The presenter's own bus registration is released only when a presenter was created.
        if(presenter != null){
            ((BatchDownloadPresenter)presenter).unregisterBus();
        }
    }

    /**
     * On an "update_download" event, every chapter and video is unchecked and checkedCount is
     * reset, then the list is refreshed through hidePathView.
     */
    @Subscriber(tag = "update_download")
    public void reSelect(int position) {
        // When chapters is null, the clearing is skipped, but checkedCount is still reset and
        // hidePathView still runs.
        if (((BatchDownloadPresenter) presenter).chapters != null) {
            for (VideoChapterBean chapter : ((BatchDownloadPresenter) presenter).chapters) {
                chapter.setChecked(false);
                if (chapter.getVideoList() != null) {
                    for (VideoBean video : chapter.getVideoList()) {
                        video.setChecked(false);
                    }
                }
            }
        }
        ((BatchDownloadPresenter) presenter).checkedCount = 0;
        hidePathView();
    }

}
