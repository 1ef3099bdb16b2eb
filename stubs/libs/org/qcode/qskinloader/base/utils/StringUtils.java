// Stand-in for QSkinLoader (org.qcode.qskinloader.base.utils): its string helper.
package org.qcode.qskinloader.base.utils;

public class StringUtils {
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
