// Stand-in for QSkinLoader (org.qcode.qskinloader): the skin attributes of one view.
package org.qcode.qskinloader;

public interface ISkinViewHelper {
    /** Records that the view's attribute (background, textColor, src, alpha) comes from resId. */
    ISkinViewHelper setViewAttrs(String attrName, int resId);

    /** Applies the current skin to the view, and to its children when applyChild. */
    void applySkin(boolean applyChild);
}
