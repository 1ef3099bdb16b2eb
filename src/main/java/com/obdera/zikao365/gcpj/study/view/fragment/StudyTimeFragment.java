/*
 * Fragment that shows login-count and study-time statistics for the jc and cj groups in twelve
 * TextViews. It creates no presenter; it registers with EventBus when its content is created and
 * fills the views whenever a LoginStudyDataBean is posted under the tag "refresh_study_time",
 * switching to the empty error state when the bean reports isNull. bindViews must have run before
 * an event arrives, and the registration is undone in onDestroyView.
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
 * Desc 学习时长
 */
public class StudyTimeFragment extends BaseStudyFragment {

    /*
    * 本人集采登录
    * */
    private TextView jcChildTitle;
    /**
     * Each of the four groups uses three views: a child title carrying the maximum, a
     * ratio-and-score line such as this one, and the user's own value as in the next field.
     */
    private TextView jcData;
    private TextView jcYourData;

    /*
    * 本人财经登录
    * */

    private TextView cjChildTitle;
    private TextView cjData;
    private TextView cjYourData;

    /*
    * 本人集采学习时长
    * */
    private TextView jcStudyTimeChildTitle;
    private TextView jcStudyTimeData;
    private TextView jcStudyTimeYourData;
    /*
    * 本人财经学习时长
    * */
    private TextView cjStudyTimeChildTitle;
    private TextView cjStudyTimeData;
    private TextView cjStudyTimeYourData;

    @Override
    protected BasePresenter createPresenter() {
        // No presenter is created; data reaches this fragment through refreshStudyTime.
        return null;
    }

    @Override
    protected void onContentCreate(Bundle savedInstanceState) {
        // Pairs with the unregister in onDestroyView; refreshStudyTime can be delivered from this
        // point on.
        EventBus.getDefault().register(this);
        // The layout must be set before bindViews, since findViewById looks the ids up in this
        // inflated content.
        setContentLayout(R.layout.study_fragment_study_time);
        //绑定控件
        bindViews();

    }

    /**
     * Caches all twelve views; refreshStudyTime writes to these fields directly, so it relies on
     * this having run.
     */
    private void bindViews() {
                /*
        * 本人集采登录
        * */
        jcChildTitle = findViewById(R.id.tv_jc_login_child_title);
        jcData = findViewById(R.id.tv_jc_login_data);
        jcYourData = findViewById(R.id.tv_jc_login_your_data);

    /*
    * 本人财经登录
    * */

        cjChildTitle = findViewById(R.id.tv_cj_login_child_title);
        cjData = findViewById(R.id.tv_cj_login_data);
        cjYourData = findViewById(R.id.tv_cj_login__your_data);

    /*
    * 本人集采学习时长
    * */
        jcStudyTimeChildTitle = findViewById(R.id.tv_jc_study_time_child_title);
        jcStudyTimeData = findViewById(R.id.tv_jc_study_time_data);
        jcStudyTimeYourData = findViewById(R.id.tv_jc_study_time_your_data);
    /*
    * 本人财经学习时长
    * */
        cjStudyTimeChildTitle = findViewById(R.id.tv_cj_study_time_child_title);
        cjStudyTimeData = findViewById(R.id.tv_cj_study_time_data);
        cjStudyTimeYourData = findViewById(R.id.tv_cj_study_time_your_data);
    }

    /**
     * Errors are ignored here; the empty state comes from refreshStudyTime when the bean reports
     * isNull.
     */
    @Override
    public void showError(ApiException cdelException) {

    }

    @Override
    public BaseView createTitleView() {
        return null;
    }

    /**
     * Factory that passes the bundle through as fragment arguments; this class does not read them
     * itself.
     */
    public static StudyTimeFragment newInstance(Bundle bundle) {
        StudyTimeFragment fragment = new StudyTimeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Invoked by EventBus for posts tagged "refresh_study_time" with a LoginStudyDataBean payload;
     * the payload must be non-null, as isNull() is called on it directly.
     */
    @Subscriber(tag = "refresh_study_time")
    public void refreshStudyTime(StudyColligateEvaluateBean.ResultBean.LoginStudyDataBean loginStudyDataBean) {


        if (loginStudyDataBean.isNull()) {
            // Empty data: show the no-data text with the retry button hidden, then switch to the
            // empty state.
            errorView.setErrorText(getString(R.string.study_no_data_str));
            errorView.showRetryButton(false);
            showEmpty();
        } else {
            // Clears an empty state left by an earlier empty bean before the twelve views are
            // filled.
            hideErrorView();
            /*
              *登录次数
              * */
                /*
        * 本人集采登录
        * */
            jcChildTitle.setText(getString(R.string.study_jc_course_str) + String.format(getString(R.string.study_all_score_need_login_times_str), loginStudyDataBean.getLoginTimesMaxJc()));

            // The percent value gets the percent-symbol resource and eight spaces appended before
            // it fills the first slot of the ratio-and-score template, spacing it from the score;
            // appending "" turns the score into a string, so both slots take text.
            jcData.setText(String.format(getString(R.string.study_scale_and_get_score_str), loginStudyDataBean.getLoginTimesPercentJC() + getString(R.string.study_percent_symbol_str) + "        ", loginStudyDataBean.getLoginTimesScoreJc() + ""));

            // Fills the times template with the user's own jc login count.
            jcYourData.setText(String.format(getString(R.string.study_your_data_times_str), loginStudyDataBean.getLoginTimesJc()));
    /*
    * 本人财经登录
    * */

            cjChildTitle.setText(getString(R.string.study_cje_course_str) + String.format(getString(R.string.study_all_score_need_login_times_str), loginStudyDataBean.getLoginTimesMaxCj()));

            // Same ratio-and-score layout as the jc line, using the cj values.
            cjData.setText(String.format(getString(R.string.study_scale_and_get_score_str), loginStudyDataBean.getLoginTimesPercentCj() + getString(R.string.study_percent_symbol_str) + "        ", loginStudyDataBean.getLoginTimesScoreCj() + ""));

            cjYourData.setText(String.format(getString(R.string.study_your_data_times_str), loginStudyDataBean.getLoginTimesCj()));

    /*
    * 本人集采学习时长
    * */

            jcStudyTimeChildTitle.setText(getString(R.string.study_jc_course_str) + String.format(getString(R.string.study_all_screo_nedd_study_time_str), loginStudyDataBean.getStudyTimeMaxJc() + ""));

            // Study time reuses the ratio-and-score template of the login lines; only the title
            // and own-value templates differ.
            jcStudyTimeData.setText(String.format(getString(R.string.study_scale_and_get_score_str), loginStudyDataBean.getStudyTimePercentJC() + getString(R.string.study_percent_symbol_str) + "        ", loginStudyDataBean.getStudyTimeScoreJc() + ""));

            // The own study time goes through the minutes template rather than the times template
            // used for logins.
            jcStudyTimeYourData.setText(String.format(getString(R.string.study_your_data_minutes_str), loginStudyDataBean.getStudyTimeJc() + ""));
    /*
    * 本人财经学习时长
    * */


            cjStudyTimeChildTitle.setText(getString(R.string.study_cje_course_str) + String.format(getString(R.string.study_all_screo_nedd_study_time_str), loginStudyDataBean.getStudyTimeMaxCj() + ""));

            cjStudyTimeData.setText(String.format(getString(R.string.study_scale_and_get_score_str), loginStudyDataBean.getStudyTimePercentCj() + getString(R.string.study_percent_symbol_str) + "        ", loginStudyDataBean.getStudyTimeScoreCj() + ""));

            // Last of the twelve views; all are rewritten on each non-empty event, so none keeps a
            // value from an earlier one.
            cjStudyTimeYourData.setText(String.format(getString(R.string.study_your_data_minutes_str), loginStudyDataBean.getStudyTimeCj() + ""));
        }


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This mirrors the registration in onContentCreate; without it the fragment would keep
        // receiving events after its views are gone.
        EventBus.getDefault().unregister(this);

    }


}
