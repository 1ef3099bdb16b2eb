package com.obdera.baseui.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.view.WindowManager;

/**
 * A dialog without a system title or frame; subclasses set their own view and place the window
 * with setWidthAndGravity.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    /**
     * Sets the window width (pixels) and its gravity (android.view.Gravity).
     */
    protected void setWidthAndGravity(int width, int gravity) {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = width;
        params.gravity = gravity;
        window.setAttributes(params);
    }

    protected void setWindowLayout(int width, int gravity) {
        setWidthAndGravity(width, gravity);
    }

    protected void setWindowParams(int width, int gravity) {
        setWidthAndGravity(width, gravity);
    }
}
