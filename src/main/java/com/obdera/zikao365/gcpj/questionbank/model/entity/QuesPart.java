package com.obdera.zikao365.gcpj.questionbank.model.entity;

/**
 * One section of the answer card: the part name, its question count and its total score.
 */
public class QuesPart {
    private String name;
    private float score;
    private int questionCount;

    public QuesPart() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public int getQuestionCount() {
        return questionCount;
    }

    public void setQuestionCount(int questionCount) {
        this.questionCount = questionCount;
    }
}
