/*
 * About screen that shows the app name and version name and sends clicks to onClick. A tap on the
 * update row runs checkUpdate, and a tap on the logo runs onLogoClick. The update check runs only
 * when the network is available and an app key is present, and its callbacks do nothing. Six logo
 * taps within one second show a toast and call setRestricted(false) on a new DownloadConfig. No
 * presenter is created and API errors are ignored.
 */
package com.obdera.zikao365.gcpj.mine.view.impl;

import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdera.cache.ApiException;
import com.obdera.core.common.util.DeviceUtil2;
import com.obdera.dlupdate.UpdateListener;
import com.obdera.dlupdate.UpdateManager;
import com.obdera.dldownload.download.DownloadConfig;
import com.obdera.framework.common.util.NetworkUtil;
import com.obdera.framework.common.util.StringUtil2;
import com.obdera.mvp.BasePresenter;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.common.view.activity.BaseModelPresenterTLTFragmentActivity;
import com.obdera.zikao365.gcpj.mine.util.ToastUtil;

/**
 * @description 关于我们页面
 */
public class AboutActivity extends BaseModelPresenterTLTFragmentActivity implements View.OnClickListener {

	// logo图片
	private ImageView logoImage;
	// APP版本ID
	TextView nameText, versionText;
	private RelativeLayout updateSettingLayout;
	/**
	 * Holds the uptimes of the last six logo taps, oldest at index 0; the array length sets how
	 * many taps are needed.
	 */
	long[] clickTimes = new long[6]; // 可根据自己的需求自己修改长度值

	public void onLogoClick() { // logo的点击事件
		System.arraycopy(clickTimes, 1, clickTimes, 0, clickTimes.length - 1);


		//实现左移，然后最后一个位置更新距离开机的时间，如果最后一个时间和最开始时间相差不超过1000毫秒，即1秒内连续点击6次
		clickTimes[clickTimes.length - 1] = SystemClock.uptimeMillis();
		// Example: taps at 5000, 5150, 5300, 5500, 5700 and 5900 ms leave clickTimes[0] at 5000, a
		// 900 ms span, so it fires; a seventh tap at 6100 compares against 5150 and fires again.
		// Slots start at zero, so fewer than six taps pass only if the uptime itself is at most
		// 1000 ms.
		if (SystemClock.uptimeMillis() - clickTimes[0] <= 1000) {

			ToastUtil.showToast("已开启隐藏功能");
			new DownloadConfig().setRestricted(false);
		}

	}


	@Override
	protected void initConfig() {
		this.setContentView(R.layout.activity_about_layout);
		titleView.getTitleText().setText("关于我们");

	}

	@Override
	protected void initViews() {

		nameText = (TextView) this.findViewById(R.id.tv_about_name);
		versionText = (TextView) this.findViewById(R.id.tv_about_version);
		logoImage = (ImageView) this.findViewById(R.id.iv_about_logo);
		// 检查更新布局
		updateSettingLayout = (RelativeLayout) findViewById(R.id.update_setting);

		nameText.setText(R.string.app_name);
		versionText.setText("当前版本：V" + DeviceUtil2.getVersionName(this));
	}

	@Override
	protected void initListeners() {

		logoImage.setOnClickListener(this);

		updateSettingLayout.setOnClickListener(this);

	}



	@Override
	public void showError(ApiException e) {

	}

	@Override
	protected BasePresenter createPresenter() {
		return null;
	}



	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.update_setting:
				// 检查更新
				checkUpdate();
				break;

			case R.id.iv_about_logo:
				onLogoClick();
				break;
			default:
				break;
		}
	}

	/**
	 * 检测APP的版本是否需要升级
	 */
	private void checkUpdate() {
		boolean isNetEnabled = NetworkUtil.detectAvailable(this);
		// Skips the check when no network is detected or StringUtil2 reports the app key as null;
		// UpdateManager is created with the "setting" tag.
		if (isNetEnabled && StringUtil2.isNotNull(DeviceUtil2.getAppKey(this))) {
			UpdateManager update = new UpdateManager(this, "setting");
			// 注册更新回调
			update.start(new UpdateListener() {
				@Override
				public void onSuccess() {

				}

				@Override
				public void onFail() {
				}

			});
		}
	}
}
