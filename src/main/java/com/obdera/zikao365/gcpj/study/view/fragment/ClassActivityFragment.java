/*
 * Shows a student's class-activity figures. onContentCreate registers with EventBus and binds
 * three text views; after that, each FaqDataBean posted on "refresh_class_activity" either fills
 * those views or switches to the no-data state. No presenter or title view is created.
 */
package com.obdera.zikao365.gcpj.study.view.fragment;

import android.os.Bundle;
import android.widget.TextView;

import com.obdera.baseui.activity.views.BaseView;
import com.obdera.cache.ApiException;
import com.obdera.mvp.BasePresenter;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.study.entities.StudyColligateEvaluateBean;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 课堂活跃度
 */
public class ClassActivityFragment extends BaseStudyFragment {

  private TextView activityNameView;
  private TextView activityDataView;
  private TextView yourScoreView;

  @Override
  protected BasePresenter createPresenter() {
    // createTitleView is overridden without calling super, so BaseStudyFragment never reaches this
    // method and presenter stays null either way.
    return null;
  }

  @Override
  protected void onContentCreate(Bundle savedInstanceState) {
    EventBus.getDefault().register(this);
    setContentLayout(R.layout.study_fragment_class_activity);
    bindViews();
  }

  private void bindViews() {
    activityNameView = (TextView) findViewById(R.id.tv_activity_name);
    activityDataView = (TextView) findViewById(R.id.tv_activity_data);
    yourScoreView = (TextView) findViewById(R.id.tv_activity_your_score);

  }

  @Override
  public void showError(ApiException e) {

  }

  public static ClassActivityFragment newInstance(Bundle args) {
    ClassActivityFragment fragment = new ClassActivityFragment();
    fragment.setArguments(args);
    return fragment;

  }

  @Subscriber(tag = "refresh_class_activity")
  public void refreshClassActivity(StudyColligateEvaluateBean.ResultBean.FaqDataBean faqDataBean) {
      // An empty bean shows the no-data text with the retry button hidden; this fragment only
      // waits for posted data.
      if (faqDataBean.isNull()) {
          errorView.setErrorText(getString(R.string.study_no_data_str));
          errorView.setRetryVisible(false);
          showEmpty();
    } else {
        hideErrorView();
        activityNameView.setText(String.format(getString(R.string.study_activity_title_str), faqDataBean.getFaqCountMax()));
        // The eight trailing spaces separate the percentage from the score inside one formatted
        // string. For example, a percent of 80 and a score of 5 fill the two slots with "80" plus
        // the percent-symbol string plus the spaces, and "5".
        activityDataView.setText(String.format(getString(R.string.study_scale_and_get_score_str), faqDataBean.getFaqPecent() + getString(R.string.study_percent_symbol_str) + "        ",
                faqDataBean.getFaqScore() + ""));
        yourScoreView.setText(String.format(getString(R.string.study_your_times_str), faqDataBean.getFaqCount()));
    }

  }

  @Override
  public BaseView createTitleView() {
    return null;
  }

  @Override
  public void onDestroy() {
      super.onDestroy();
      // Unregisters after the base teardown, ending the subscription started in onContentCreate.
      EventBus.getDefault().unregister(this);
  }
}
