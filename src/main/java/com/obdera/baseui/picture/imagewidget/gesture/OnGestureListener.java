package com.obdera.baseui.picture.imagewidget.gesture;

/**
 * Receives the drags and flings a GestureDetector recognises (pixels, pixels per second).
 */
public interface OnGestureListener {

    void onDrag(float dx, float dy);

    void onFling(float startX, float startY, float velocityX, float velocityY);
}
