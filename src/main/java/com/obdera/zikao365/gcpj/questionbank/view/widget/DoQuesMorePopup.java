/*
 * Shows a popup menu with a calculator entry, three text sizes and a day/night switch, and reports
 * choices through MoreMenuListener. The constructor chain first registers the content view with
 * the skin loader in SkinPopupWindow. It then sets window behaviour, binds the items, and marks
 * the saved text size and current mode as selected. Every item click dismisses the popup.
 */
package com.obdera.zikao365.gcpj.questionbank.view.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.app.ModelApplication;
import com.obdera.zikao365.gcpj.app.config.AppPrefs;
import com.obdera.zikao365.gcpj.skinloader.skin.SkinManager;

public class DoQuesMorePopup extends SkinPopupWindow implements View.OnClickListener {

	private MoreMenuListener listener;

	private LinearLayout rootLayout;
	private TextView calculatorView;
	private TextView textSizeBigView;
	private TextView textSizeNormalView;
	private TextView textSizeSmallView;
	private TextView dayModeView;
	private TextView nightModeView;
	private View line1;
	private View line2;

	private Resources resources;

	{
		// Instance initializers run after the superclass constructor returns and before the
		// constructor body, so resources is ready when initPopup and applySkin use it.
		resources = ModelApplication.appContext.getResources();
	}

	public DoQuesMorePopup(View contentView) {
		super(contentView);
		initPopup();
		applySkin(contentView);
	}

	/**
	 * Inflates the menu with no parent; the popup's own WRAP_CONTENT size from initPopup decides
	 * its extent.
	 */
	public static DoQuesMorePopup create(Context context) {
		View view = LayoutInflater.from(context).inflate(R.layout.qbank_view_do_ques_more, null);
		return new DoQuesMorePopup(view);
	}

	private void initPopup() {
		// 设置Popup
		this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// necessary for popup to dismiss
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setAnimationStyle(R.style.mypopwindow_anim_style);
		this.setOutsideTouchable(true);
		this.setFocusable(true);// 如果启用，Android将拦截事件，阻止其传递到此窗口之后的任何东西。

	}

	/**
	 * Looks up the items, routes their clicks to onClick, then highlights the saved text size and
	 * the current mode. Being private, it runs alongside, not instead of, SkinPopupWindow's own
	 * private applySkin, which the superclass constructor calls.
	 */
	private void applySkin(View contentView) {
		rootLayout = (LinearLayout) contentView.findViewById(R.id.root_content);
		calculatorView = (TextView) contentView.findViewById(R.id.do_ques_calculator);
		textSizeBigView = (TextView) contentView.findViewById(R.id.text_size_big);
		textSizeNormalView = (TextView) contentView.findViewById(R.id.text_size_normal);
		textSizeSmallView = (TextView) contentView.findViewById(R.id.text_size_small);
		dayModeView = (TextView) contentView.findViewById(R.id.day_mode);
		nightModeView = (TextView) contentView.findViewById(R.id.night_mode);
		line1 = contentView.findViewById(R.id.line_1);
		line2 = contentView.findViewById(R.id.line_2);

		calculatorView.setOnClickListener(this);
		textSizeBigView.setOnClickListener(this);
		textSizeNormalView.setOnClickListener(this);
		textSizeSmallView.setOnClickListener(this);
		dayModeView.setOnClickListener(this);
		nightModeView.setOnClickListener(this);

		selectCurrentTextSize();
		applySkinMode();
	}

	/**
	 * Reads the mode once, when the popup is built. The active mode's item gets the selected
	 * background, white text and selected icon, and the other item gets the unselected ones. The
	 * menu background and divider colors follow the mode.
	 */
	private void applySkinMode() {
		if (SkinManager.getInstance().isDayMode()) {// 白天模式
			rootLayout.setBackgroundResource(R.drawable.qbank_do_ques_bg_menu);

			dayModeView.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.drawable.qbank_day_mode_selected), null, null, null);
			nightModeView.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.drawable.qbank_night_mode_unselected), null, null, null);

			dayModeView.setBackgroundResource(R.drawable.qbank_bg_selected_update_textsize);
			dayModeView.setTextColor(resources.getColor(R.color.white));
			nightModeView.setBackgroundResource(R.drawable.qbank_bg_unselected_update_textsize);
			nightModeView.setTextColor(resources.getColor(R.color.text_update_textsize));

			line1.setBackgroundResource(R.color.common_line_color);
			line2.setBackgroundResource(R.color.common_line_color);

		} else {// 夜间模式
			rootLayout.setBackgroundResource(R.drawable.qbank_do_ques_bg_menu_night);

			dayModeView.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.drawable.qbank_day_mode_unselected), null, null, null);
			nightModeView.setCompoundDrawablesWithIntrinsicBounds(resources.getDrawable(R.drawable.qbank_night_mode_selected), null, null, null);

			nightModeView.setBackgroundResource(R.drawable.qbank_bg_selected_update_textsize);
			nightModeView.setTextColor(resources.getColor(R.color.white));
			dayModeView.setBackgroundResource(R.drawable.qbank_bg_unselected_update_textsize);
			dayModeView.setTextColor(resources.getColor(R.color.text_update_textsize));

			line1.setBackgroundResource(R.color.common_line_color_night);
			line2.setBackgroundResource(R.color.common_line_color_night);
		}
	}

	/**
	 * Compares the saved size with the pixel sizes of three dimensions: text_xlarge selects big,
	 * text_large normal and text_normal small. A saved value equal to none of them leaves the
	 * items as the layout draws them.
	 */
	private void selectCurrentTextSize() {
		int selectedTextSize = AppPrefs.getInstance2().getUserTextSize();
		if (selectedTextSize == (int) resources.getDimensionPixelSize(R.dimen.text_xlarge)) {
			highlightTextSize(R.id.text_size_big);
		} else if (selectedTextSize == (int) resources.getDimensionPixelSize(R.dimen.text_large)) {
			highlightTextSize(R.id.text_size_normal);
		} else if (selectedTextSize == (int) resources.getDimensionPixelSize(R.dimen.text_normal)) {
			highlightTextSize(R.id.text_size_small);
		}
	}

	/**
	 * setListener must be called before the menu is used, because the calculator and text size
	 * branches call the listener without a null check. The size passed on is the same
	 * getDimensionPixelSize value that selectCurrentTextSize compares with the saved size.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.do_ques_calculator: // 计算器
			listener.onCalculatorClick();
			break;
		case R.id.text_size_big: // 大号文字
			highlightTextSize(v.getId());
			listener.onTextSizeChanged((int) resources.getDimensionPixelSize(R.dimen.text_xlarge));
			break;
		case R.id.text_size_normal: // 普通文字
			highlightTextSize(v.getId());
			listener.onTextSizeChanged((int) resources.getDimensionPixelSize(R.dimen.text_large));
			break;
		case R.id.text_size_small: // 小号文字
			highlightTextSize(v.getId());
			listener.onTextSizeChanged((int) resources.getDimensionPixelSize(R.dimen.text_normal));
			break;
		// Both mode items call toggleSkinMode, which asks SkinManager to switch modes. The menu's
		// own colors are not refreshed here, because it is dismissed right after.
		case R.id.day_mode: // 白天模式
			toggleSkinMode();
			break;
		case R.id.night_mode: // 黑夜模式
			toggleSkinMode();
			break;
		default:
			break;
		}
		dismiss();
	}

	private void toggleSkinMode() {
		SkinManager.getInstance().switchSkinMode(new SkinManager.SkinModeListener() {
			@Override
			public void onSwitchFailed() {
				
			}
			
			@Override
			public void onSwitchSuccess() {
				
			}
		});
	}

	public void setListener(MoreMenuListener listener) {
		this.listener = listener;
	}

	/**
	 * 改变textsize的布局样式
	 * */
	private void highlightTextSize(int id) {
		// The chosen item gets the selected background with white text and the other two get the
		// unselected look; an id outside the three changes nothing.
		switch (id) {
		case R.id.text_size_big:
			textSizeBigView.setBackgroundResource(R.drawable.qbank_bg_selected_update_textsize);
			textSizeBigView.setTextColor(resources.getColor(R.color.white));
			textSizeNormalView.setBackgroundResource(R.drawable.qbank_bg_unselected_update_textsize);
			textSizeNormalView.setTextColor(resources.getColor(R.color.text_update_textsize));
			textSizeSmallView.setBackgroundResource(R.drawable.qbank_bg_unselected_update_textsize);
			textSizeSmallView.setTextColor(resources.getColor(R.color.text_update_textsize));
			break;
		case R.id.text_size_normal:
			textSizeNormalView.setBackgroundResource(R.drawable.qbank_bg_selected_update_textsize);
			textSizeNormalView.setTextColor(resources.getColor(R.color.white));
			textSizeSmallView.setBackgroundResource(R.drawable.qbank_bg_unselected_update_textsize);
			textSizeSmallView.setTextColor(resources.getColor(R.color.text_update_textsize));
			textSizeBigView.setBackgroundResource(R.drawable.qbank_bg_unselected_update_textsize);
			textSizeBigView.setTextColor(resources.getColor(R.color.text_update_textsize));
			break;
		case R.id.text_size_small:
			textSizeSmallView.setBackgroundResource(R.drawable.qbank_bg_selected_update_textsize);
			textSizeSmallView.setTextColor(resources.getColor(R.color.white));
			textSizeNormalView.setBackgroundResource(R.drawable.qbank_bg_unselected_update_textsize);
			textSizeNormalView.setTextColor(resources.getColor(R.color.text_update_textsize));
			textSizeBigView.setBackgroundResource(R.drawable.qbank_bg_unselected_update_textsize);
			textSizeBigView.setTextColor(resources.getColor(R.color.text_update_textsize));
			break;
		default:
			break;
		}
	}

	/**
	 * onTextSizeChanged receives a pixel size from getDimensionPixelSize, not an sp value.
	 */
	public interface MoreMenuListener {

		void onCalculatorClick();

		void onTextSizeChanged(int textSize);
	}
}
