/*
 * Themed dialog base whose onCreate calls initViews and then initData before the platform's own
 * onCreate. Subclasses therefore set up their content in those two hooks.
 */
package com.obdera.zikao365.gcpj.common.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

public abstract class BaseDialog extends Dialog implements DialogInterface {
    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initViews();
        initData();
        super.onCreate(savedInstanceState);
    }

    public abstract void initViews();

    public abstract void initData();
}
