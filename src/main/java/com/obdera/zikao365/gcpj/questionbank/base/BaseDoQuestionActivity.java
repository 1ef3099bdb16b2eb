/*
 * Base activity for question screens that wires the qskinloader skin handler into the activity
 * lifecycle. onCreate builds the handler from three overridable hooks and attaches it. Every later
 * lifecycle callback calls the superclass first and then forwards to that same handler, so the
 * handler must exist before any of them runs.
 */
package com.obdera.zikao365.gcpj.questionbank.base;

import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.Window;

import com.obdera.zikao365.gckh.R;
import com.obdera.zikao365.gcpj.common.ui.BaseCommonPresenterActivity;
import com.obdera.zikao365.gcpj.common.ui.BaseCommonPresenter;

import org.qcode.qskinloader.IActivitySkinEventHandler;
import org.qcode.qskinloader.ISkinActivity;
import org.qcode.qskinloader.SkinManager;

public abstract class BaseDoQuestionActivity<T extends BaseCommonPresenter> extends
    BaseCommonPresenterActivity<T> implements ISkinActivity {

  private IActivitySkinEventHandler skinLoader;

  private boolean firstResume = true;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // The title feature has to be requested before any content is added to the window, so it comes
    // ahead of both the skin setup and super.onCreate.
    this.requestWindowFeature(Window.FEATURE_NO_TITLE); // 去除标题行
    getWindow().setFormat(PixelFormat.RGBA_8888);
    skinLoader = SkinManager.newActivitySkinEventHandler()
        .setSwitchSkinImmediately(isSkinEnabled())
        .setSupportSkinChange(isSkinChangeable())
        .setWindowBackgroundResource(getBackgroundColorRes())
        .setNeedDelegateViewCreate(true);
    skinLoader.onCreate(this);
    super.onCreate(savedInstanceState);
  }

  @Override
  protected void onStart() {
    super.onStart();
    skinLoader.onStart();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // onViewCreated is sent once, on the first resume after creation, when the views built during
    // onCreate exist; later resumes only forward onResume.
    if (firstResume) {
      skinLoader.onViewCreated();
      firstResume = false;
    }
    skinLoader.onResume();
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    skinLoader.onWindowFocusChanged(hasFocus);
  }

  @Override
  protected void onPause() {
    super.onPause();
    skinLoader.onPause();
  }

  @Override
  protected void onStop() {
    super.onStop();
    skinLoader.onStop();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    skinLoader.onDestroy();
  }

  @Override
  public void handleSkinChange() {
  }

  /**
   * These three hooks are read only inside onCreate, so a subclass override applies to newly
   * created instances, not to one already running.
   */
  protected int getBackgroundColorRes() {
    return R.color.common_page_bg_color;
  }

  public boolean isSkinChangeable() {
    return true;
  }

  public boolean isSkinEnabled() {
    return true;
  }
}
