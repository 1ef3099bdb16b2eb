/*
 * Static predicates that each compare a question type ID with one fixed code (2, 11, 1, -1, 0 or
 * 3) and return whether they match.
 */
package com.obdera.zikao365.gcpj.questionbank.util;

public class QuestionTypeCheck {
    /**
     * 是否是多选题
     *
     * @return true 是多选
     */
    public static boolean isCodeTwo(int quesTypeID) {
        // Unlike QuestionHelper.isMultipleChoice, which also accepts 22, only the exact code 2
        // matches here.
        return quesTypeID == 2;
    }

    public static boolean isCodeEleven(int quesTypeID) {
        return quesTypeID == 11;
    }

    /**
     * 是否是单选题
     */
    public static boolean isCodeOne(int quesTypeID) {
        return quesTypeID == 1;
    }

    public static boolean isCodeMinusOne(int quesTypeID) {
        return quesTypeID == -1;
    }

    public static boolean isCodeZero(int quesTypeID) {
        return quesTypeID == 0;
    }

    /**
     * 是否是判断题
     *
     * @return true 是判断题
     */
    public static boolean isCodeThree(int quesTypeID) {
        return quesTypeID == 3;
    }
}
