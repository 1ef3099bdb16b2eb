/*
 * A RelativeLayout base that stores its constructing Context in a protected field and gives
 * subclasses an onInit hook, called from both constructors, for setting up their views; scale
 * multiplies pixel values by UiUtil.SCALE_X.
 */
package com.obdera.jpush.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.obdera.framework.utils.UiUtil;

public class BaseRelativeLayout extends RelativeLayout{

    protected Context context;
    
    public BaseRelativeLayout(Context context) {
        super(context);
        // The context field is set before onInit runs, so subclasses can already use it during
        // initialisation.
        bindContext(context);
        onInit(context);
    }
    
    protected void onInit(Context context){
        
    }

    public BaseRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        bindContext(context);
        onInit(context);
    }
    private void bindContext(Context context) {
        this.context = context;
    }
    /**
     * 根据比例转换
     */
    public int scale(int pxval) {
        return (int) (pxval * UiUtil.SCALE_X);
    }

}
