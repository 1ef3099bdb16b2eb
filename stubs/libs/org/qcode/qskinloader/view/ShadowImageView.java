// Stand-in for QSkinLoader (org.qcode.qskinloader.view): an ImageView drawn dimmed while a skin
// other than the default one is loaded.
package org.qcode.qskinloader.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import org.qcode.qskinloader.SkinManager;

public class ShadowImageView extends ImageView {
    private static final int SHADOW_COLOR = 0x66000000;

    public ShadowImageView(Context context) {
        super(context);
    }

    public ShadowImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShadowImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!SkinManager.getInstance().isDefaultSkin()) {
            canvas.drawColor(SHADOW_COLOR);
        }
    }
}
