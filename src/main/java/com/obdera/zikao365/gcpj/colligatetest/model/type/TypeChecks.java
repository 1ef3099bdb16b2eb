/*
 * Offers two static checks that report whether a styleType int equals either value of a fixed
 * pair. Any other value, including 0, returns false.
 */
package com.obdera.zikao365.gcpj.colligatetest.model.type;

public class TypeChecks {

    //styleType 是否为 11 或 12
    public static boolean isGroupOne(int styleType) {
        return styleType == 11 || styleType == 12;
    }

    //styleType 是否为 120 或 121
    public static boolean isGroupTwo(int styleType) {
        return styleType == 120 || styleType == 121;
    }
}
