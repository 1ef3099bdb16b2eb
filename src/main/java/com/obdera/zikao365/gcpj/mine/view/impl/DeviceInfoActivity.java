/*
 * Device info screen that lists app, system, CPU, memory and storage details as rows. initViews
 * inflates a detached content view, fills its device_layout with one row per item through
 * addInfoItem, then swaps it in as the only child of all_Layout. Storage rows appear only for
 * paths SDCardInfo returns. The title's back button finishes the activity; loadData and
 * releaseResources do nothing.
 */
package com.obdera.zikao365.gcpj.mine.view.impl;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.framework.utils.log.Logger;
import com.obdera.core.common.util.DeviceUtil2;
import com.obdera.framework.utils.SDCardInfo;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.app.SophixStubApplication;
import com.obdera.zikao365.gcpj.common.view.activity.BaseModelTranslucentFragmentActivity;

/**
 * @description 设备信息界面
 */
public class DeviceInfoActivity extends BaseModelTranslucentFragmentActivity {

	private LinearLayout infoLayout;
	/**
	 * Set in initParams and read by initViews, so initParams must have run before initViews.
	 */
	private Context context;//上下文对象

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initConfig() {
		this.setContentView(R.layout.activity_set_device_info);
	}

	@Override
	protected void loadData() {
	}

	@Override
	protected void releaseResources() {
	}

	@Override
	protected void initParams() {
		super.initParams();
		// Keeps a Context reference that the DeviceUtil2 and SDCardInfo calls below receive.
		context = this;
	}

	@Override
	protected void initViews() {
		FrameLayout allLayout = (FrameLayout) this.findViewById(R.id.all_Layout);
		// 设置标题
		titleView.getTitleText().setText("设备信息");
		// Inflated without a parent, so rows are added to infoLayout before the view is attached
		// below.
		View view = View.inflate(this, R.layout.activity_device_info, null);
		infoLayout = (LinearLayout) view.findViewById(R.id.device_layout);

		// The version row joins the version name and SophixStubApplication.patchVersion with a
		// hyphen.
		addInfoItem("APP版本", DeviceUtil2.getVerName(context) + "-" + SophixStubApplication.patchVersion);
		addInfoItem("设备名称", DeviceUtil2.getSystemModel());
		addInfoItem("SDK版本", DeviceUtil2.getSystemSDK());
		addInfoItem("系统版本", DeviceUtil2.getSystemRelase());
		addInfoItem("CPU频率", DeviceUtil2.getCurCpuFreq());
		addInfoItem("CPU名称", DeviceUtil2.getCpuName());
		addInfoItem("系统时间", DeviceUtil2.getSystemTime());
		addInfoItem("手机内存", DeviceUtil2.getTotal1Memory(context));
		addInfoItem("可用内存", DeviceUtil2.getAvailMemory(context));
		// Any exception while reading storage is logged and stops the remaining storage rows,
		// while rows already added stay.
		try {
			// 内置存储路径
			String sdLocation = SDCardInfo.getInstance(context).getInternalSDCardPath();
			// A null path skips both rows for that storage, so devices without an external card
			// show only the internal pair.
			if (sdLocation != null) {
				addInfoItem("内置存储大小", DeviceUtil2.getMemorySize(sdLocation));
				addInfoItem("内置存储可用大小", DeviceUtil2.getFreeSize(sdLocation));
			}
			// 外置存储SD卡路径
			String sd2Location = SDCardInfo.getInstance(context).getExternalSDCardPath();
			if (sd2Location != null) {
				addInfoItem("外置存储SD卡大小", DeviceUtil2.getMemorySize(sd2Location));
				addInfoItem("外置存储SD卡可用大小", DeviceUtil2.getFreeSize(sd2Location));
			}
		} catch (Exception e) {
			Logger.error(logTag, e.getMessage());
		}

		// Clears all_Layout first so the inflated content is its only child.
		allLayout.removeAllViews();
		allLayout.addView(view);
		// 设置返回事件
		/** 标题的返回按钮 */
		titleView.getBackView().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}

		});

	}

	@Override
	protected void initListeners() {

	}

	/**
	 * 添加设备信息显示项
	 * 
	 * @param desc
	 *            描述
	 * @param content
	 *            内容
	 */
	private void addInfoItem(String desc, String content) {
		// Each row is a fresh personal_info_item view appended to infoLayout, so rows appear in
		// call order; infoLayout must already be set.
		View view = View.inflate(this, R.layout.personal_info_item, null);
		TextView descText = (TextView) view.findViewById(R.id.tv_desc);
		TextView contentText = (TextView) view.findViewById(R.id.tv_content);
		// Removes any compound drawables the item layout places on the content text, leaving plain
		// text.
		contentText.setCompoundDrawables(null, null, null, null);
		descText.setText(desc);
		contentText.setText(content);
		infoLayout.addView(view);
	}
}
