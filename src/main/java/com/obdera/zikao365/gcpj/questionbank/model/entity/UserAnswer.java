/*
 * Records one answer to one question: the right answer, the user's answer, two scores, a stored
 * result code, a submit time and the isZhuGuanQues flag. From these it derives a single status.
 * Gson reads the question ID from either questionID or questionId. isRight does a plain string
 * comparison, while getUswerAnswerResult first uses a non-zero answerResult and only otherwise
 * compares the answers itself, honouring the flag.
 */
package com.obdera.zikao365.gcpj.questionbank.model.entity;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserAnswer implements Serializable {

    public static final int RESULT_CORRECT = 1;
    public static final int RESULT_WRONG = -1;
    public static final int CORRECT_ANSWER=1;
    public static final int ERROR_ANSWER=-1;
    public static final int NO_ANSWER=2;
    public static final int HAVE_ANSWER=3;
    private float userScore;
    /**
     * score : 1.0
     * answerResult : 1
     */

    private float score;
    private int answerResult;

    /**
     * 提交时间
     */
    private String answerTime;

    public float getUserScore() {
        return userScore;
    }

    public void setUserScore(float userScore) {
        this.userScore = userScore;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public boolean isRight(){
        // An exact, case-sensitive match. A null user answer is never right, even when rightAnswer
        // is also null.
        return userAnswer != null && userAnswer.equals(this.rightAnswer);
    }

    private boolean isZhuGuanQues = false;


    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getRightAnswer() {
        return rightAnswer;
    }

    public void setRightAnswer(String rightAnswer) {
        this.rightAnswer = rightAnswer;
    }

    public String getUserAnswer() {
        return userAnswer;
    }

    public void setUserAnswer(String userAnswer) {
        this.userAnswer = userAnswer;
    }
    /**
     * When reading, Gson accepts either key; when writing, it always uses questionID.
     */
    @SerializedName(value = "questionID", alternate = "questionId")
    private String questionId;//对那道题目进行答案解析
    private String rightAnswer;//正确答案
    private String userAnswer;//用户答案


    public UserAnswer() {

    }

    /**
     * This constructor leaves answerResult at 0, so getUswerAnswerResult works out the status from
     * the strings and the flag.
     */
    public UserAnswer(String questionID, String rightAnswer, String userAnswer, boolean isZhuGuanQues) {
        this.questionId = questionID;
        this.rightAnswer = rightAnswer;
        this.userAnswer = userAnswer;
        this.isZhuGuanQues = isZhuGuanQues;
    }

    public void setZhuGuanQues(boolean zhuGuanQues) {
        isZhuGuanQues = zhuGuanQues;
    }

    public boolean isZhuGuanQues() {
        return isZhuGuanQues;
    }

    public int getAnswerResult() {
        return answerResult;
    }

    public void setAnswerResult(int answerResult) {
        this.answerResult = answerResult;
    }

    /**
     * Returns RESULT_CORRECT (1), RESULT_WRONG (-1), NO_ANSWER (2) or HAVE_ANSWER (3). Example:
     * answerResult 0, rightAnswer "A", userAnswer "A" and flag false gives 1; the same with
     * userAnswer "" gives 2.
     */
    public int getUswerAnswerResult() {
        // Any non-zero answerResult, whether set by setAnswerResult or by deserialization, is
        // returned as is and overrides every comparison below.
        if (this.getAnswerResult() != 0) {//默认是0  这是以后所有一切的前提。
            return this.getAnswerResult();
        }else if(TextUtils.isEmpty(this.getRightAnswer()) && !isZhuGuanQues() && !TextUtils.isEmpty(this.getUserAnswer())){
            if (this.getAnswerResult() == RESULT_CORRECT) {
                return RESULT_CORRECT;
            }
            return RESULT_WRONG;
        }else{
            String answer = this.getUserAnswer();
            // A null or empty answer gives NO_ANSWER before the flag is checked, so a blank
            // flagged question also returns 2.
            if(TextUtils.isEmpty(answer)){
                return NO_ANSWER;
            }else if(isZhuGuanQues()){
                return HAVE_ANSWER;
            }else{
                // An exact string match, so "AB" against a right answer of "BA" falls through to
                // RESULT_WRONG.
                if(answer.equals(this.getRightAnswer())){
                    return RESULT_CORRECT;
                }
            }
            return RESULT_WRONG;
        }

    }

    public String getAnswerTime() {
        return answerTime;
    }

    public void setAnswerTime(String answerTime) {
        this.answerTime = answerTime;
    }
}
