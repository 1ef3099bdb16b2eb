/*
 * Device security screen showing two lists, authorised devices and past login devices, each in its
 * own vertical RecyclerView. initViews builds both adapters, then initListeners asks the
 * EquipmentPresenter to load both lists. The presenter answers through showEquipmentSafety and
 * showPastEquipment, which hand each list to its adapter. Loading state is shown in the base
 * activity's bottomView.
 */
package com.obdera.zikao365.gcpj.register.view.impl;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.obdera.cache.ApiException;
import com.obdera.mvp.BasePresenter;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.common.view.activity.BaseModelPresenterTLTFragmentActivity;
import com.obdera.zikao365.gcpj.login.helper.LoginUtils;
import com.obdera.zikao365.gcpj.register.model.entity.EquipmentSafety;
import com.obdera.zikao365.gcpj.register.model.entity.PastEquipment;
import com.obdera.zikao365.gcpj.register.presenter.EquipmentPresenter;
import com.obdera.zikao365.gcpj.register.view.adapter.EquipmentSafetyAdapter;
import com.obdera.zikao365.gcpj.register.view.adapter.PastEquipmentAdapter;
import com.obdera.zikao365.gcpj.register.view.contract.EquipmentSafetyView;

import java.util.List;

//设备安全管理
public class EquipmentSafetyActivity extends BaseModelPresenterTLTFragmentActivity implements EquipmentSafetyView {

    private RecyclerView authorizationRecyclerView;
    private RecyclerView pastLoginRecyclerView;
    private EquipmentSafetyAdapter authorizationAdapter;
    private PastEquipmentAdapter pastLoginAdapter;

    @Override
    protected BasePresenter createPresenter() {
        // The presenter must be an EquipmentPresenter, because initListeners casts it to that
        // type; any override of createEquipmentPresenter has to keep that.
        return createEquipmentPresenter();
    }

    @Override
    protected void initConfig() {
        setContentView(R.layout.activity_equipment_safety);
    }

    @Override
    protected void initViews() {
        titleView.getTitleText().setText(getResources().getString(R.string.account_safety));
        authorizationRecyclerView = (RecyclerView) findViewById(R.id.authorization_equipment_recyclerView);
        pastLoginRecyclerView = (RecyclerView) findViewById(R.id.past_login_equipment_recyclerView);
        // Each RecyclerView needs its own layout manager; one manager instance cannot serve two
        // lists.
        authorizationRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        pastLoginRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        authorizationAdapter = new EquipmentSafetyAdapter();
        pastLoginAdapter = new PastEquipmentAdapter();
        authorizationRecyclerView.setAdapter(authorizationAdapter);
        pastLoginRecyclerView.setAdapter(pastLoginAdapter);
    }

    /**
     * Loading starts here rather than in initViews, so both adapters exist before any result is
     * delivered.
     */
    @Override
    protected void initListeners() {
        ((EquipmentPresenter) presenter).loadEquipment();
        ((EquipmentPresenter) presenter).loadHistoryEquipment();
    }

    @Override
    public void showError(ApiException e) {

    }

    @Override
    public void showLoading() {
        bottomView.showLoading();
    }

    @Override
    public void hideLoading() {
        bottomView.hideLoading();
    }

    @Override
    public void showMessage(String message) {
        LoginUtils.showToast(this, message);
    }

    protected EquipmentPresenter createEquipmentPresenter() {
        return new EquipmentPresenter();
    }

    public static void start(Context context) {
        Intent starter = new Intent(context, EquipmentSafetyActivity.class);
        context.startActivity(starter);
    }

    @Override
    public void showEquipmentSafety(List<EquipmentSafety.MlistBean> initEquipmentViews) {
        // The null check covers a result arriving before initViews has created the adapter; such a
        // result is dropped.
        if (null != authorizationAdapter) {
            authorizationAdapter.setItems(initEquipmentViews);
        }
    }

    @Override
    public void showPastEquipment(List<PastEquipment.MlistBean> pastEquipment) {
        // Same guard for the past-device list.
        if (null != pastLoginAdapter) {
            pastLoginAdapter.setItems(pastEquipment);
        }
    }
}
