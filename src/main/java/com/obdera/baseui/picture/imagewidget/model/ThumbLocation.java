package com.obdera.baseui.picture.imagewidget.model;

/**
 * Where the tapped thumbnail sits on screen (pixels), so the preview can grow out of it.
 */
public class ThumbLocation {
    public int locX;
    public int locY;
    public int width;
    public int height;
}
