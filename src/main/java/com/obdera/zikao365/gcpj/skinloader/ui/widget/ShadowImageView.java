/*
 * Subclasses the qskinloader ShadowImageView without adding behavior; the three constructors pass
 * their arguments on unchanged, matching the signatures Android uses to build views in code and
 * from XML layouts.
 */
package com.obdera.zikao365.gcpj.skinloader.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

public class ShadowImageView extends org.qcode.qskinloader.view.ShadowImageView {
    public ShadowImageView(Context context) {
        super(context);
    }

    public ShadowImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShadowImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
