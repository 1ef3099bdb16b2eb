/*
 * Carries the outcome of one finished paper and moves it between Android components as a
 * Parcelable: counts of questions done, right and wrong, the score, the rate, the time spent and
 * the paper's identity. writeToParcel and the Parcel constructor must list the same fields in the
 * same order with the same types, because a parcel holds only values and no names; CREATOR
 * connects that constructor to the framework. totalScore is not part of that pair, so it survives
 * only on the original object, and its getter fills in "100" whenever it is null or empty.
 */
package com.obdera.zikao365.gcpj.questionbank.model.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * 试卷做题详情实体类
 */

public class ExamResultBean implements Parcelable {

    private int totalQuesCount;
    private int doneQuesCount;// 已做题数
    private int rightAnswerCount; // 做对题数
    private int wrongAnswerCount; // 做错题数
    private float examScore; // 考试成绩
    private double rightRate;// 正确率
    private int spendTimeSecond; // 花费时间
    private String paperName;// 试卷名
    private String paperId;// 试卷
    private String totalScore;//总分

    public String getTotalScore() {
        // A null or empty value is replaced by "100" and stored, so this getter changes state:
        // after setTotalScore("") the call returns "100", and the field keeps "100" from then on.
        if (TextUtils.isEmpty(totalScore))
            totalScore = "100";
        return totalScore;
    }

    public void setTotalScore(String totalScore) {
        this.totalScore = totalScore;
    }

    public int getDoneQuesCount() {
        return doneQuesCount;
    }

    public void setDoneQuesCount(int doneQuesCount) {
        this.doneQuesCount = doneQuesCount;
    }

    public float getExamScore() {
        return examScore;
    }

    public void setExamScore(float examScore) {
        this.examScore = examScore;
    }

    public String getPaperId() {
        return paperId;
    }

    public void setPaperId(String paperId) {
        this.paperId = paperId;
    }

    public String getPaperName() {
        return paperName;
    }

    public void setPaperName(String paperName) {
        this.paperName = paperName;
    }

    public int getRightAnswerCount() {
        return rightAnswerCount;
    }

    public void setRightAnswerCount(int rightAnswerCount) {
        this.rightAnswerCount = rightAnswerCount;
    }

    public double getRightRate() {
        return rightRate;
    }

    public void setRightRate(double rightRate) {
        this.rightRate = rightRate;
    }

    public int getSpendTimeSecond() {
        return spendTimeSecond;
    }

    public void setSpendTimeSecond(int spendTimeSecond) {
        this.spendTimeSecond = spendTimeSecond;
    }

    public int getTotalQuesCount() {
        return totalQuesCount;
    }

    public void setTotalQuesCount(int totalQuesCount) {
        this.totalQuesCount = totalQuesCount;
    }

    public int getWrongAnswerCount() {
        return wrongAnswerCount;
    }

    public void setWrongAnswerCount(int wrongAnswerCount) {
        this.wrongAnswerCount = wrongAnswerCount;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel contents include no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here is the parcel layout that the protected constructor reads back.
        // Adding a field means adding it to both places at the same position.
        dest.writeInt(this.totalQuesCount);
        dest.writeInt(this.doneQuesCount);
        dest.writeInt(this.rightAnswerCount);
        dest.writeInt(this.wrongAnswerCount);
        // The float is widened to a double, which holds it exactly, so narrowing it again on read
        // gives back the same value.
        dest.writeDouble(this.examScore);
        dest.writeDouble(this.rightRate);
        dest.writeInt(this.spendTimeSecond);
        dest.writeString(this.paperName);
        dest.writeString(this.paperId);
    }

    public ExamResultBean() {
    }

    /**
     * Every written field is restored. totalScore stays null, so getTotalScore on the copy gives
     * "100".
     */
    protected ExamResultBean(Parcel in) {
        this.totalQuesCount = in.readInt();
        this.doneQuesCount = in.readInt();
        this.rightAnswerCount = in.readInt();
        this.wrongAnswerCount = in.readInt();
        // examScore is written as a double, so it must be read back as one
        this.examScore = (float) in.readDouble();
        this.rightRate = in.readDouble();
        this.spendTimeSecond = in.readInt();
        this.paperName = in.readString();
        this.paperId = in.readString();
    }

    /**
     * Android looks up this field by the name CREATOR to rebuild instances. newArray only creates
     * an array of nulls of the given size.
     */
    public static final Creator<ExamResultBean> CREATOR = new Creator<ExamResultBean>() {
        @Override
        public ExamResultBean createFromParcel(Parcel source) {
            return new ExamResultBean(source);
        }

        @Override
        public ExamResultBean[] newArray(int size) {
            return new ExamResultBean[size];
        }
    };
}
