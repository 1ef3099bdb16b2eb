/*
 * Feedback screen that collects a message and a phone number and submits them through
 * FeedBackPresenter. Two TextWatchers copy each field into the content and phone fields. The
 * content watcher also updates a "/200" character counter. The submit click validates length and
 * phone, shows bottomView, then sends the device id, content and phone. The presenter reports back
 * through showSubmitSuccess or onSubmitFinished, which both hide the loading view, or through
 * showError, which toasts the error code and message.
 */
package com.obdera.zikao365.gcpj.mine.view.impl;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdera.cache.ApiException;
import com.obdera.core.common.util.DeviceUtil2;
import com.obdera.mvp.BasePresenter;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.common.view.activity.BaseModelPresenterTLTFragmentActivity;
import com.obdera.zikao365.gcpj.mine.presenter.FeedBackPresenter;
import com.obdera.zikao365.gcpj.mine.view.contract.FeedbackView;

/**
 * @description 意见反馈页面
 */
public class FeedBackActivity extends BaseModelPresenterTLTFragmentActivity implements View.OnClickListener, FeedbackView {
	/**
	 * Both stay null until the user first edits the matching field; the submit check treats null
	 * content like empty content.
	 */
	private String content, phone;
	EditText contentEdit, phoneEdit;
	private TextView lengthText;
	private RelativeLayout rootLayout;
	Button submitButton;


	@Override
	protected BasePresenter createPresenter() {
		return createFeedBackPresenter();
	}

	@Override
	protected void initConfig() {
		this.setContentView(R.layout.activity_feedback_layout);
		titleView.getTitleText().setText("意见反馈");
	}

	@Override
	protected void initViews() {
		contentEdit = (EditText) this.findViewById(R.id.et_feedback_content);
		lengthText = (TextView) this.findViewById(R.id.tv_feedback_content_length);
		phoneEdit = (EditText) this.findViewById(R.id.et_feedback_phone);
		submitButton = (Button) this.findViewById(R.id.btn_feedback_submit);
		rootLayout = (RelativeLayout) this.findViewById(R.id.rl_feedback);
		submitButton.setOnClickListener(this);
	}

	@Override
	protected void initListeners() {
		contentEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String str = contentEdit.getText().toString();
				// Only displays the count; input over 200 characters is not blocked here but
				// rejected on submit.
				lengthText.setText(str.length() + "/200字");
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Reads the whole text again instead of using the Editable argument, so content
				// always matches the field.
				content = contentEdit.getText().toString();
			}
		});

		phoneEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				phone = phoneEdit.getText().toString();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_feedback_submit:
			// Each rejected case shows a toast and breaks out of the switch, so nothing is
			// submitted.
			if (content != null) {
				int size = content.length();
				if ("".equals(content)) {
					Toast.makeText(this, R.string.setting_feedback_input_content, Toast.LENGTH_SHORT).show();
					break;
				}
				// 判断用户输入的反馈信息是否在200字以内
				if (200 < size) {
					Toast.makeText(this, R.string.setting_feedback_max, Toast.LENGTH_SHORT).show();
					break;
				}
				// 判断用户输入的反馈信息是否多余5个字
				if (6 > size) {
					Toast.makeText(this, R.string.setting_feedback_min, Toast.LENGTH_SHORT).show();
					break;
				}
				// 判断用户是否输入手机号码
				if (TextUtils.isEmpty(phone)) {
					Toast.makeText(this, R.string.setting_feed_back_input_phone1, Toast.LENGTH_SHORT).show();
					break;
				}
				// The loading view is shown before the request, and the presenter's success or
				// finish callback hides it.
				showLoading();
				((FeedBackPresenter) presenter).submitFeedback(DeviceUtil2.getDeviceId(this), content, phone);
			} else {
				Toast.makeText(this, R.string.setting_feedback_input_content, Toast.LENGTH_SHORT).show();
				break;
			}


			break;
		default:
			break;
		}
	}

	protected FeedBackPresenter createFeedBackPresenter() {
		return new FeedBackPresenter();
	}

	@Override
	public void showSubmitSuccess() {
		// Hides loading before the toast, so the spinner does not stay up after success.
		hideLoading();
		Toast.makeText(this, "提交成功", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onSubmitFinished() {
		hideLoading();
	}

	public void showLoading() {
		bottomView.show();
	}

	@Override
	public void hideLoading() {
		bottomView.hide();
	}

	@Override
	public void showMessage(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void showError(ApiException e) {
		// Shows the API error code, a space, then the message.
		showMessage(e.getErrorCode()+" "+e.getMessage());
	}
}
