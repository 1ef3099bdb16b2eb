/*
 * Final step of registration: it collects a password and a region (site) for the phone number
 * passed in the launching intent, then hands all three to the presenter. The region list loads
 * lazily. The first tap on the region row asks the presenter to load sites, the presenter calls
 * back showSites, and showSites caches the list and opens the dropdown. Later taps reuse the
 * cached list. Picking an item sets siteId and the label and closes the popup, while the arrow
 * image swaps between an open and a closed drawable.
 */
package com.obdera.zikao365.gcpj.register.view.impl;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.cache.ApiException;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.common.view.activity.BaseModelPresenterTLTFragmentActivity;
import com.obdera.zikao365.gcpj.login.helper.LoginUtils;
import com.obdera.zikao365.gcpj.register.listener.CountdownListener;
import com.obdera.zikao365.gcpj.register.presenter.RegisterPresenter;
import com.obdera.zikao365.gcpj.register.model.entity.SiteInfo;
import com.obdera.zikao365.gcpj.register.util.RegisterUtils;
import com.obdera.zikao365.gcpj.register.view.adapter.SiteInfoAdapter;
import com.obdera.zikao365.gcpj.register.view.contract.SiteInfoView;
import com.obdera.zikao365.gcpj.register.view.widget.CityPopupWindow;

import java.util.List;

/**
 * 完成注册
 */

public class RegisterFinishActivity extends BaseModelPresenterTLTFragmentActivity<RegisterPresenter> implements
        View.OnClickListener, SiteInfoView {

    private RelativeLayout regionLayout;
    private TextView regionText;
    private ImageView regionArrow;
    private EditText passwordInput;
    private Button finishButton;
    private SiteInfoAdapter cityAdapter;
    private CityPopupWindow cityPopup;
    private ImageView showHidePwdButton;
    /**
     * Starts true and is then replaced by whatever setPasswordVisible returns, so the presenter
     * derives each new state from the current one.
     */
    private boolean pwdVisible = true;//是否显示明文密码
    /**
     * Null until showSites delivers a result; onClick treats null or empty as a sign that the list
     * still has to be fetched.
     */
    private List<SiteInfo.ResultBean> siteList;
    private String mobilePhone;
    /**
     * Stays null until an item is chosen in the popup, so tapping finish first passes a null
     * siteId to register.
     */
    private String siteId;//站点码

    @Override
    protected RegisterPresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected void initConfig() {
        // getStringExtra yields null when the launching intent lacks a "mobilePhone" extra, and
        // that null then reaches register.
        setContentView(R.layout.activity_register_finish);
        //获取手机号
        mobilePhone = getIntent().getStringExtra("mobilePhone");
    }

    @Override
    protected void initViews() {
        titleView.getTitleText().setText(R.string.login_register_title);
        regionLayout = (RelativeLayout) findViewById(R.id.relative_select_region);
        regionText = (TextView) findViewById(R.id.tv_select_region);
        regionArrow = (ImageView) findViewById(R.id.iv_select_region);
        passwordInput = (EditText) findViewById(R.id.et_register_password);
        finishButton = (Button) findViewById(R.id.bt_finish_register);
        showHidePwdButton = (ImageView) findViewById(R.id.iv_show_hide_pwd);
    }

    @Override
    protected void initListeners() {
        regionLayout.setOnClickListener(this);//所在地区
        finishButton.setOnClickListener(this);//完成注册
        showHidePwdButton.setOnClickListener(this);//显示密码
    }


    /**
     * createPresenter delegates here, so a subclass can supply another presenter by overriding
     * this method.
     */
    protected RegisterPresenter newPresenter() {
        return new RegisterPresenter();
    }

    @Override
    public void showError(ApiException exception) {

    }

    @Override
    public void showLoading() {
        LoginUtils.showLoading(this);
    }

    @Override
    public void hideLoading() {
        LoginUtils.dismissLoading();
    }

    @Override
    public void showMessage(String message) {
        LoginUtils.showToast(this, message);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //所在地区
            case R.id.relative_select_region:
                // A cached non-empty list opens the popup at once; otherwise the load result
                // arrives in showSites, which opens it.
                if (null != siteList && siteList.size() > 0) {
                    showCityPopup();
                } else {
                    //获取地区
                    presenter.loadSiteInfo();
                }
                break;
            //显示、隐藏密码
            case R.id.iv_show_hide_pwd:
                // The presenter updates the input and the icon and returns the flag to store for
                // the next toggle.
                pwdVisible = presenter.setPasswordVisible(pwdVisible, passwordInput, showHidePwdButton);
                break;
            //完成注册
            case R.id.bt_finish_register:
                // The password is trimmed, so a leading or trailing space is not sent; mobilePhone
                // and siteId go through as stored.
                presenter.register(mobilePhone, passwordInput.getText().toString().trim(), siteId);
                break;
        }
    }

    /*----------------------------------------------------选择地区-----------------------------------------------------------------*/
    private void showCityPopup() {
        View popView = LayoutInflater.from(this).inflate(R.layout.register_finish_select_city_list_pop_layout, null);
        //rootView
        LinearLayout rootView = (LinearLayout) popView.findViewById(R.id.pop_city_list_rootView);
        //RecyclerView
        RecyclerView mRecyclerView = (RecyclerView) rootView.findViewById(R.id.pop_city_list_recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is created once and reused; setItems below refreshes it with the current
        // siteList on every opening.
        if (cityAdapter == null) {
            cityAdapter = new SiteInfoAdapter();
        }
        mRecyclerView.setAdapter(cityAdapter);
        cityAdapter.setItems(siteList);
        // The popup is built only on the first call, and its width is fixed from the region row's
        // width at that moment.
        if (cityPopup == null) {
            cityPopup = new CityPopupWindow(
                    rootView,
                    RegisterUtils.pxToDp(this, regionLayout.getWidth()),
                    (int) (146));
        }
        cityPopup.showAsDropDown(regionLayout);
        // The open-state arrow is shown while the popup is visible; both dismissal paths below
        // restore the closed arrow.
        regionArrow.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.register_zc_btn_xl2));
        //set listener
        cityAdapter.setListener(new CountdownListener() {
            @Override
            public void onTick(int position) {
                regionText.setText(siteList.get(position).getSiteName());
                // The site's id is kept in string form because register takes it as a String.
                siteId = String.valueOf(siteList.get(position).getSiteId());
                regionText.setTextColor(ContextCompat.getColor(RegisterFinishActivity.this, R.color.black_333333));
                cityPopup.dismiss();
                regionArrow.setImageDrawable(ContextCompat.getDrawable(RegisterFinishActivity.this, R.drawable.register_zc_btn_xl));
            }
        });
        // A tap on the popup's background closes it without changing the chosen region.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != cityPopup) {
                    cityPopup.dismiss();
                }
                regionArrow.setImageDrawable(ContextCompat.getDrawable(RegisterFinishActivity.this, R.drawable.register_zc_btn_xl));
            }
        });
    }

    /*----------------------------------------------------地区数据-----------------------------------------------------------------*/

    @Override
    public void showSites(List<SiteInfo.ResultBean> result) {
        // Replaces the cache and opens the popup immediately, so the first tap on the region row
        // both loads the list and shows it.
        siteList = result;
        showCityPopup();
    }

    @Override
    public void close() {
        finish();
    }
}
