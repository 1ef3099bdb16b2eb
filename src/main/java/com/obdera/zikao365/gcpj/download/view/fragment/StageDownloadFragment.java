/*
 * Lets the user pick chapters and videos of a courseware to download, switch between high and
 * standard quality, select all, and start a batch download. onContentCreate seeds public fields of
 * DownloadPresenter (cware, broadcast manager, downloader) and builds an expandable list around
 * DownloadCwareVideoAdapter. Each onResume reloads chapters, and hidePathView pushes the
 * presenter's chapters into the list and recomputes the counters. Selection state lives in
 * presenter fields (videoChapters, checkedCount, pendingCount, countingDisabled) that this
 * fragment reads and writes directly. The broadcast receiver is registered on resume and
 * unregistered on pause, and EventBus is registered on content creation and unregistered on
 * destroy.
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
import com.obdera.zikao365.gcpj.download.presenter.impl.DownloadPresenter;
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
import com.obdera.zikao365.gcpj.study.entities.StudyCourseStageBean;
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 选择视频下载的Fragment
 */

public class StageDownloadFragment extends BasePresenterFragment implements View.OnClickListener, DownloadCwareVideoAdapter.DownloadCwareClickListener, DownloadPathView {
  private TextView tvTypeSmallScreen;
  private TextView tvTypeFullScreen;
  private TextView tvDownload;
  private RelativeLayout rlLeftLayout;
  private RelativeLayout rlNavigationLayout;
  private LinearLayout llNavigationLayout;
  private ImageView ivClose;
  private ImageView ivAllSelect;
  private RecyclerView rvVideoList;
  private DownloadCwareVideoAdapter chapterAdapter;
  /**
   * The wrapper installed on the RecyclerView; list refreshes notify both it and chapterAdapter.
   */
  private RecyclerView.Adapter wrappedAdapter;
  private RecyclerViewExpandableItemManager expandableManager;
  private LoadingDialog loadingDialog;

  /**
   * True only when the courseware came from the fragment arguments because PlayerState had none;
   * it selects the full-screen navigation bar and quality label over the small-screen ones.
   */
  private boolean fromArguments;// 是否全屏打开
  /**
   * Read from the "courseStageListBean" argument; its stage status (0 not started, 1 started, 2
   * ended) sets the hint text and gates select-all and download.
   */
  private StudyCourseStageBean.ResultBean.CourseStageListBean courseStage;
  public TextView tvHint;
  private TextView tvDownloadingNum;
  public boolean isCourseStage = false;//是否为分段课程

  @Override
  protected BasePresenter createPresenter() {
    // Delegates to createDownloadPresenter, which is protected so a subclass can return a
    // different DownloadPresenter.
    return createDownloadPresenter();
  }

  protected DownloadPresenter createDownloadPresenter() {
    return new DownloadPresenter();
  }

  @Override
  protected void onContentCreate(Bundle savedInstanceState) {
    // onContentCreate order matters: initPresenterData sets fromArguments, cware and downloader, which
    // the navigation, quality label and adapter setup below read, and findViews must run before
    // any of them touch views.
    inflateContent(R.layout.download_fragment_download_small_screen_stasge);
    EventBus.getDefault().register(this);

    initPresenterData();
    findViews();
    showSmallScreenNavigation();
    updateQualityText();
    setClickListeners();
    initRecyclerView();
  }

  private void showSmallScreenNavigation() {
    // Otherwise the visibility of both navigation layouts is left as inflated.
    if (fromArguments) {
      rlNavigationLayout.setVisibility(View.GONE);
      llNavigationLayout.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void onResume() {
    // Each resume replaces the presenter's downloader with the controller from
    // DownloadManager2; the adapter keeps the one it was given in initRecyclerView.
    super.onResume();
    ((DownloadPresenter) presenter).downloader = DownloadManager2.getController();
    ((DownloadPresenter) presenter).registerDownloadReceiver();
    // Chapters reload on every resume, after the receiver is registered.
    loadData();
  }

  @Override
  public void onPause() {
    ((DownloadPresenter) presenter).localBroadcastManager.unregisterReceiver(
            ((DownloadPresenter) presenter).downloadReceiver);
    super.onPause();
  }

  private void initPresenterData() {
    ((DownloadPresenter) presenter).cware = PlayerState.getInstance().getCware();

    // PlayerState's courseware wins; the "cware" argument is used only when that is null, and if
    // both are absent cware stays null.
    if (((DownloadPresenter) presenter).cware == null && getArguments() != null) {
      ((DownloadPresenter) presenter).cware = (Cware) getArguments().getSerializable("cware");
      fromArguments = true;
    }

    ((DownloadPresenter) presenter).localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());

    // 初始化下载控制器
    boolean useLarge = DownloadConfig.getInstance().isThreadEnabled();
    // Four download threads when the config's thread option is enabled, otherwise two.
    int threadNumber = useLarge ? 4 : 2;
    ((DownloadPresenter) presenter).downloader = new DownloadController(getActivity(),
            threadNumber, SplashActivity.class, new DownloadTaskListener());
  }

  private void updateQualityText() {
    // Definition "1" shows the HD label; any other value, null included, shows SD. Only the label
    // of the active navigation bar is written.
    if ("1".equals(DownloadConfig.getInstance().getDefinition())) {
      if (fromArguments) {
        tvTypeFullScreen.setText(getString(R.string.download_hd_str));
      } else {
        tvTypeSmallScreen.setText(getString(R.string.download_hd_str));
      }
    } else {
      if (fromArguments) {
        tvTypeFullScreen.setText(getString(R.string.download_sd_str));
      } else {
        tvTypeSmallScreen.setText(getString(R.string.download_sd_str));
      }
    }
  }

  private void loadData() {
    ((DownloadPresenter) presenter).loadChapters();
  }

  private void initRecyclerView() {
    chapterAdapter = new DownloadCwareVideoAdapter(((DownloadPresenter) presenter).cware);
    chapterAdapter.setDownloader(((DownloadPresenter) presenter).downloader);
    chapterAdapter.setListener(this);

    expandableManager = new RecyclerViewExpandableItemManager(null);
    rvVideoList.setLayoutManager(new LinearLayoutManager(getActivity()));
    ((SimpleItemAnimator) rvVideoList.getItemAnimator()).setSupportsChangeAnimations(false);

    wrappedAdapter = expandableManager.createWrappedAdapter(chapterAdapter);
    rvVideoList.setAdapter(wrappedAdapter);

    // Attaching the manager after setAdapter lets it handle group expansion, which hidePathView
    // later calls for every chapter.
    expandableManager.attachRecyclerView(rvVideoList);
  }

  private void findViews() {
    tvDownloadingNum = (TextView) findView(R.id.tv_downloading_num);
    tvTypeSmallScreen = (TextView) findView(R.id.tv_type_button_small_screen);
    tvTypeFullScreen = (TextView) findView(R.id.tv_type_button_full_screen);

    tvDownload = (TextView) findView(R.id.tv_download);
    rlLeftLayout = (RelativeLayout) findView(R.id.rl_left_Layout);
    ivClose = (ImageView) findView(R.id.iv_close);
    ivAllSelect = (ImageView) findView(R.id.iv_all_select);
    rvVideoList = (RecyclerView) findView(R.id.rv_video_list);

    rlNavigationLayout = (RelativeLayout) findView(R.id.rl_navigation_layout);
    llNavigationLayout = (LinearLayout) findView(R.id.ll_navigation_layout);
    tvHint = (TextView) findView(R.id.tv_hint);

    //跳转过来的信息
    courseStage = (StudyCourseStageBean.ResultBean.CourseStageListBean)
            getArguments().getSerializable("courseStageListBean");
    // This flag and courseStage are read again in onClick to decide whether select-all and
    // download are allowed.
    isCourseStage = getArguments().getBoolean("isCourseStage");

    if (isCourseStage && courseStage != null) {
      // Status values other than 0, 1 or 2 leave the hint as it was inflated.
      if ((courseStage.getStageStatus() == 0)) {
        //未到
        tvHint.setText("学习时间未到，暂不可下载");
      } else if ((courseStage.getStageStatus() == 1)) {
        //已开始
        tvHint.setText("离线课程学习后，需在时段结束日期24点前上传成绩，否则成绩无效。");
      } else if ((courseStage.getStageStatus() == 2)) {
        //已结束
        tvHint.setText("学习时间已过，可下载学习，分数将不再计入成绩");
      }
    }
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
  public void showError(ApiException ex) {
  }

  @Override
  public BaseView createTitleView() {
    // Replaces presenter with a fresh DownloadPresenter that has this fragment attached as its
    // view; the null return means no title view is built.
    presenter = createDownloadPresenter();
    if (presenter != null) {
      ((DownloadPresenter) presenter).attachView(this);
    }
    return null;
  }

  @Override
  public void hidePathView() {
    //更新列表数据
    chapterAdapter.setChapters(((DownloadPresenter) presenter).videoChapters);
    // The inner adapter and the wrapped one are notified separately, so the expandable wrapper
    // also picks up the new data.
    chapterAdapter.notifyDataSetChanged();
    wrappedAdapter.notifyDataSetChanged();

    // 更新下载中数量及全选框状态
    updateDownloadingCount();
    // Must run after updateDownloadingCount, because it compares checkedCount with the
    // pendingCount computed there.
    updateSelectAllState();

    for (int i = 0; i < ((DownloadPresenter) presenter).videoChapters.size(); i++) {
      // Group positions match chapter indexes, so every chapter ends up expanded after each
      // refresh.
      expandableManager.expandGroup(i);
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.rl_left_Layout:
        openDownloadingPage();
        break;

      case R.id.tv_type_button_small_screen:
      case R.id.tv_type_button_full_screen:
        switchQuality();
        break;

      case R.id.iv_close:
        getActivity().finish();
        break;

      case R.id.iv_all_select:
        //全选
        if (isCourseStage && courseStage != null) {
          if ((courseStage.getStageStatus() == 0)) {
            // A stage that has not started shows a message and leaves the selection unchanged; a
            // status other than 0, 1 or 2 does nothing.
            showMessage("学习时间未到，暂不可下载");
          } else if ((courseStage.getStageStatus() == 1)) {
            toggleSelectAll();
          } else if ((courseStage.getStageStatus() == 2)) {
            //已结束
            toggleSelectAll();
          }
        } else {
          //非分段课程直接全选
          toggleSelectAll();
        }
        break;

      case R.id.tv_download:
        //开始下载
        MobclickAgent.onEvent(getContext(), "khjc_01_xz");
        if (isCourseStage && courseStage != null) {
          if ((courseStage.getStageStatus() == 0)) {
            showMessage("学习时间未到，暂不可下载");
          } else if ((courseStage.getStageStatus() == 1)) {
            // Started and ended stages show a warning and still download; a stage that has not
            // started only shows the message.
            showMessage("离线课程学习后，需在时段结束日期24点前上传成绩，否则成绩无效");
            ((DownloadPresenter) presenter).startBatchDownload();
          } else if ((courseStage.getStageStatus() == 2)) {
            //已结束
            showMessage("学习时间已过，分数将不再计入成绩");
            ((DownloadPresenter) presenter).startBatchDownload();
          }
        } else {
          //非分段课程直接下载
          ((DownloadPresenter) presenter).startBatchDownload();
        }
        break;
    }
  }

  private void toggleSelectAll() {
    // countingDisabled works as the "all selected" flag here: when it is set, everything is
    // deselected, and otherwise everything is selected.
    if (((DownloadPresenter) presenter).countingDisabled) {
      ((DownloadPresenter) presenter).selectAll(false);
      ((DownloadPresenter) presenter).countingDisabled = false;
      ivAllSelect.setImageResource(R.drawable.download_list_btn_duoxuan_uns);
    } else {
      ((DownloadPresenter) presenter).selectAll(true);
      ((DownloadPresenter) presenter).countingDisabled = true;
      ivAllSelect.setImageResource(R.drawable.download_list_btn_duoxuan_s);
    }
    // The refresh recomputes countingDisabled from the counts in updateSelectAllState, so its
    // final value and the icon come from checkedCount and pendingCount, not from the assignments
    // above.
    hidePathView();
  }

  private void openDownloadingPage() {
    Intent packIntent = new Intent(getActivity(), DownloadingActivity.class);
    startActivity(packIntent);
  }

  private void switchQuality() {
    // Flips the stored definition between "1" and "0"; any value other than "1" becomes "1". The
    // label shows the new quality, and a toast names it.
    if ("1".equals(DownloadConfig.getInstance().getDefinition())) {
      if (fromArguments) {
        tvTypeFullScreen.setText(getString(R.string.download_sd_str));
      } else {
        tvTypeSmallScreen.setText(getString(R.string.download_sd_str));
      }
      ToastUtil.showToast(getActivity(), getString(R.string.download_sd_tip_str));
      DownloadConfig.getInstance().setDefinition("0");
    } else {
      if (fromArguments) {
        tvTypeFullScreen.setText(getString(R.string.download_hd_str));
      } else {
        tvTypeSmallScreen.setText(getString(R.string.download_hd_str));
      }
      ToastUtil.showToast(getActivity(), getString(R.string.download_hd_tip_str));
      DownloadConfig.getInstance().setDefinition("1");
    }
  }

  @Override
  public void onChapterClick(VideoChapterBean videoChapter) {
    ((DownloadPresenter) presenter).toggleChapterChecked(videoChapter);
  }

  @Override
  public void onVideoClick(VideoChapterBean videoChapter, VideoBean video) {
    ((DownloadPresenter) presenter).toggleVideoChecked(videoChapter, video);
  }

  public void updateDownloadingCount() {
    ((DownloadPresenter) presenter).pendingCount = 0;
    // pendingCount counts videos whose download status is 0 across the loaded chapters; chapters
    // with a null video list add nothing. For example, chapters with statuses [0,0,1] and [0] give
    // 3.
    for (VideoChapterBean videoChapter : ((DownloadPresenter) presenter).videoChapters) {
      List<VideoBean> videos = videoChapter.getVideoList();
      if (videos != null) {
        for (VideoBean video : videos) {
          if (video.getDownloadStatus() == 0) {
            ((DownloadPresenter) presenter).pendingCount++;
          }
        }
      }
    }

    // The badge uses a separate database count of undownloaded videos for the current session
    // user, not pendingCount, and is hidden at zero.
    int count = DownloadDao.countUndownloadedVideos(SessionStore.getUusid());
    if (count > 0) {
      tvDownloadingNum.setVisibility(View.VISIBLE);
      tvDownloadingNum.setText("" + count);
    } else {
      tvDownloadingNum.setVisibility(View.GONE);
    }
  }

  public void updateSelectAllState() {
    ((DownloadPresenter) presenter).countingDisabled = ((DownloadPresenter) presenter).checkedCount != 0
            && (((DownloadPresenter) presenter).checkedCount > ((DownloadPresenter) presenter).pendingCount
            || ((DownloadPresenter) presenter).checkedCount == ((DownloadPresenter) presenter).pendingCount);

    if (((DownloadPresenter) presenter).countingDisabled) {
      ivAllSelect.setImageResource(R.drawable.download_list_btn_duoxuan_s);
    } else {
      ivAllSelect.setImageResource(R.drawable.download_list_btn_duoxuan_uns);
    }
  }

  @Override
  public String getPath() {
    return DownloadPathUtil.getDownloadPath(getActivity());
  }

  @Override
  public void setPath(String path) {
    // The dialog is built once, with the message from the first call; later calls show it again
    // with that first message.
    if (loadingDialog == null) {
      loadingDialog = new LoadingDialog(getActivity()).withMessage(path);
    }
    loadingDialog.show();
  }

  @Override
  public void onPathChecked() {
    // Only dismisses when setPath has already created the dialog.
    if (loadingDialog != null) {
      loadingDialog.dismiss();
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Undoes the registration from onContentCreate and releases the presenter's own EventBus
    // subscriptions.
    EventBus.getDefault().unregister(this);
    if (presenter != null) {
      ((DownloadPresenter) presenter).unregisterEventBus();
    }
  }


  /**
   * Runs for events posted with the "update_download" tag; the int value is not used.
   */
  @Subscriber(tag = "update_download")
  public void reSelect(int what) {
    //重置选中状态
    if (((DownloadPresenter) presenter).videoChapters != null) {
      for (VideoChapterBean videoChapterBean : ((DownloadPresenter) presenter).videoChapters) {
        videoChapterBean.setChecked(false);
        List<VideoBean> videoList = videoChapterBean.getVideoList();
        if (videoList != null) {
          for (VideoBean videoBean : videoList) {
            videoBean.setChecked(false);
          }
        }
      }
    }
    //选中数还原
    ((DownloadPresenter) presenter).checkedCount = 0;
    hidePathView();
  }
}
