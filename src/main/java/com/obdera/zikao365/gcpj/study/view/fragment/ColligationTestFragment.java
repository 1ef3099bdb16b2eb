/*
 * Lists the combined-evaluation exam entries. onContentCreate registers with EventBus and attaches
 * a RecyclerView to ColligateEvaluateAdapter; each list posted on "refresh_colligation_test" then
 * either fills the adapter or switches to the no-data state. No presenter or title view is
 * created.
 */
package com.obdera.zikao365.gcpj.study.view.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.obdera.baseui.activity.views.BaseView;
import com.obdera.cache.ApiException;
import com.obdera.mvp.BasePresenter;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.study.entities.StudyColligateEvaluateBean;
import com.obdera.zikao365.gcpj.study.view.adapter.ColligateEvaluateAdapter;

import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 综合测评
 */
public class ColligationTestFragment extends BaseStudyFragment {

  private RecyclerView recyclerView;
  private ColligateEvaluateAdapter adapter;

  @Override
  protected BasePresenter createPresenter() {
    return null;
  }

  @Override
  protected void onContentCreate(Bundle savedInstanceState) {
    EventBus.getDefault().register(this);
    setContentLayout(R.layout.study_fragment_colligation_test);
    recyclerView = (RecyclerView) findViewById(R.id.rv_Colligation_test_list);
    // The adapter has to exist before any event is handled, since refreshColligationTest writes
    // into it.
    setupRecyclerView();
  }

  private void setupRecyclerView() {
      LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
      recyclerView.setLayoutManager(layoutManager);
    adapter = new ColligateEvaluateAdapter();
      recyclerView.setAdapter(adapter);
  }

  @Override
  public void showError(ApiException e) {

  }

  public static ColligationTestFragment newInstance(Bundle args) {
    ColligationTestFragment fragment = new ColligationTestFragment();
    fragment.setArguments(args);
    return fragment;

  }

  @Subscriber(tag = "refresh_colligation_test")
  public void refreshColligationTest(List<StudyColligateEvaluateBean.ResultBean.UnionExamListBean> unionExamList) {
      // Expects a non-null list. Size 0 shows the no-data text with retry hidden; otherwise the
      // error view is hidden and the adapter receives the whole list.
      if (unionExamList.size() == 0) {
          errorView.setErrorText(getString(R.string.study_no_data_str));
          errorView.setRetryVisible(false);
          showEmpty();
      } else {
          hideErrorView();
          adapter.setBeans(unionExamList);
          adapter. notifyDataSetChanged();
      }
  }

  @Override
  public BaseView createTitleView() {
    return null;
  }

  @Override
  public void onDestroy() {
      super.onDestroy();
      // Unregisters from EventBus after the base teardown, ending the subscription set up in
      // onContentCreate.
      EventBus.getDefault().unregister(this);
  }
}
