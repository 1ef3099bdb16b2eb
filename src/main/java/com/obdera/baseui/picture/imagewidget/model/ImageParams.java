package com.obdera.baseui.picture.imagewidget.model;

import java.util.List;

/**
 * What ImagePreviewPopup shows: the image paths, whether they are local files, the thumbnail the
 * preview starts from, and the index of the image shown first.
 */
public class ImageParams {
    public boolean isLocal;
    public ThumbLocation locs;
    public int index;
    public List<String> imagePaths;
}
