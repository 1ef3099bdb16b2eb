/*
 * Static checks of an integer question-type code against fixed sets of values; isType11Or12 and
 * matchesType11Or12 return the same result for every input, and isType11To14 accepts exactly 11,
 * 12, 13 and 14.
 */
package com.obdera.zikao365.gcpj.questionbank.model.qtype;

public class QuestionTypeCheck {

    public static boolean isType11Or12(int type) {
        return 11 == type || 12 == type;
    }

    public static boolean isType120Or121(int type) {
        return 120 == type || 121 == type;
    }

    public static boolean matchesType11Or12(int type) {
        return 11 == type || 12 == type;
    }

    public static boolean isType11To14(int type) {
        return 11 == type || 13 == type || 12 == type || 14 == type;
    }

    public static boolean isType115Or119(int type) {
        return 119 == type || 115 == type;
    }

    public static boolean isType114Or118(int type) {
        return 114 == type || 118 == type;
    }
}
