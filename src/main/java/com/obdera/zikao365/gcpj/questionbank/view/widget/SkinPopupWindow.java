package com.obdera.zikao365.gcpj.questionbank.view.widget;

import android.view.View;
import android.widget.PopupWindow;

import org.qcode.qskinloader.SkinManager;

public class SkinPopupWindow extends PopupWindow {

    public SkinPopupWindow(View contentView) {
        super(contentView);
        applySkin(contentView);
    }

    private void applySkin(View contentView) {
        SkinManager.getWindowViewManager().addWindowView(contentView).applySkinForViews(true);
    }

    /**
     * Subclasses that override dismiss must call super so the content view reaches SkinManager.getWindowViewManager().removeWindowView after
     * the window closes.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        SkinManager.getWindowViewManager().removeWindowView(getContentView());
    }
}
