package com.obdera.zikao365.gcpj.faq.localimage.bean;

/**
 * Intent keys and request code of the local image picker.
 */
public class Define {
    /** Request code of ImagePicker.start; the result comes back under it. */
    public static final int PICK_REQUEST = 27;
    /** Result extra: ArrayList<String> of the chosen image paths. */
    public static final String INTENT_PATH = "intent_path";

    public static final String MAX_COUNT = "max_count";
    public static final String COLUMN_COUNT = "column_count";
    public static final String THEME_COLOR = "theme_color";
    public static final String THEME_COLOR_DARK = "theme_color_dark";
    public static final String LIMIT_MESSAGE = "limit_message";
    public static final String EMPTY_MESSAGE = "empty_message";
    public static final String SINGLE_SELECT = "single_select";
    public static final String SHOW_CAMERA = "show_camera";
    public static final String PREVIEW_ENABLED = "preview_enabled";
}
