/*
 * Shows the face image stored for the user. The activity builds a FaceImagePresenter and asks it
 * to load the image once the layout is set. The presenter answers through showTip with an image
 * source, which Glide draws into the circular avatar view. Plain messages and errors from the
 * presenter are accepted but not shown.
 */
package com.obdera.zikao365.gcpj.face.view.activity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.Priority;
import com.obdera.cache.ApiException;
import com.obdera.baseui.widget.CircleImageView;
import com.obdera.mvp.BasePresenter;
import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.common.view.activity.BaseModelPresenterTLTFragmentActivity;
import com.obdera.zikao365.gcpj.face.api.presenter.FaceImagePresenter;
import com.obdera.zikao365.gcpj.face.view.callback.FaceTipView;

public class RecognitionActivity extends BaseModelPresenterTLTFragmentActivity implements FaceTipView {
	private CircleImageView avatarImage;

	@Override
	protected BasePresenter createPresenter() {
		return createFacePresenter();
	}

	/**
	 * createPresenter delegates here, so a subclass can supply a different FaceImagePresenter
	 * without changing the base-class hookup.
	 */
	protected FaceImagePresenter createFacePresenter() {
		return new FaceImagePresenter();
	}

	@Override
	protected void initConfig() {

		// The layout must be set before the presenter is asked to load. The cast below holds only
		// while createPresenter returns a FaceImagePresenter.
		setContentView(R.layout.face_recognition_activity);
		((FaceImagePresenter) presenter).loadFaceImage();

	}

	@Override
	protected void initViews() {
		titleView.getTitleTextView().setText("人脸图像信息");
		avatarImage = (CircleImageView) findViewById(R.id.iv_recognition_image);
	}

	@Override
	protected void initListeners() {

	}

	@Override
	public void showMessage(String message) {

	}

	@Override
	public void showTip(String entivity) {
		// The same default drawable serves as placeholder and error image, so the avatar shows it
		// while loading and whenever the load fails. HIGH priority asks Glide to serve this
		// request ahead of normal ones.
		RequestOptions options = new RequestOptions().centerCrop().placeholder(R.drawable.rlsb_image_mrrx)
				.error(R.drawable.rlsb_image_mrrx).priority(Priority.HIGH);
		Glide.with(this).load(entivity).apply(options).into(avatarImage);
	}

	@Override
	public void showError(ApiException error) {
	}
}
