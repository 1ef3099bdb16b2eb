package com.obdera.baseui.picture.imagewidget.gesture;

import android.view.MotionEvent;

/**
 * Turns touch events into drags and flings for an OnGestureListener.
 */
public interface GestureDetector {

    boolean onTouchEvent(MotionEvent ev);

    boolean isScaling();

    boolean isDragging();

    void setOnGestureListener(OnGestureListener listener);
}
