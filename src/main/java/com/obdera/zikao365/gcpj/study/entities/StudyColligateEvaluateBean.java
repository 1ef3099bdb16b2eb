/*
 * Holds a nested, serializable tree of scores and study statistics. The outer object carries code
 * and msg strings plus one ResultBean. ResultBean groups a ScoreDataBean, an OtherDataBean, a
 * FaqDataBean, a LoginStudyDataBean and three lists of per-item beans. Every class is a plain
 * holder: setters store the given value or reference and getters return it unchanged, with no
 * validation, copying or computation. Numbers are primitives, so an unset number reads as 0 and an
 * unset flag as false, while unset objects, strings and lists read as null.
 */
package com.obdera.zikao365.gcpj.study.entities;

import java.io.Serializable;
import java.util.List;

public class StudyColligateEvaluateBean implements Serializable {

    /**
     * code and msg are kept as raw strings; nothing in this class checks or interprets them, so
     * any status handling lives with the caller.
     */
    private String code;
    private String msg;
    private ResultBean result;
    /**
     * The accessor pair is named getResultBean/setResultBean while the field is result, so code
     * going through bean-style accessors sees a property called resultBean, and code reading
     * fields by name sees result.
     */
    public ResultBean getResultBean() {
        return result;
    }

    public void setResultBean(ResultBean result) {
        this.result = result;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Groups the sections of one result. Each section and each list is set on its own and may be
     * null independently of the others, since nothing here creates defaults or ties the sections
     * together.
     */
    public static class ResultBean implements Serializable {

        private ScoreDataBean scoreData;
        private OtherDataBean otherData;
        private FaqDataBean faqData;
        private LoginStudyDataBean loginStudyData;
        /**
         * The three lists are stored and returned by reference with no copy, so a caller that adds
         * to or clears a list obtained from a getter changes this object's list. They stay null
         * until set, so iteration needs a null check first.
         */
        private List<PointDataListBean> pointDataList;
        private List<StageExamListBean> stageExamList;
        private List<UnionExamListBean> unionExamList;

        public ScoreDataBean getScoreData() {
            return scoreData;
        }

        public void setScoreData(ScoreDataBean scoreData) {
            this.scoreData = scoreData;
        }

        public OtherDataBean getOtherData() {
            return otherData;
        }

        public void setOtherData(OtherDataBean otherData) {
            this.otherData = otherData;
        }

        public FaqDataBean getFaqData() {
            return faqData;
        }

        public void setFaqData(FaqDataBean faqData) {
            this.faqData = faqData;
        }

        public LoginStudyDataBean getLoginStudyData() {
            return loginStudyData;
        }

        public void setLoginStudyData(LoginStudyDataBean loginStudyData) {
            this.loginStudyData = loginStudyData;
        }

        public List<PointDataListBean> getPointDataList() {
            return pointDataList;
        }

        public void setPointDataList(List<PointDataListBean> pointDataList) {
            this.pointDataList = pointDataList;
        }

        public List<StageExamListBean> getStageExamList() {
            return stageExamList;
        }

        public void setStageExamList(List<StageExamListBean> stageExamList) {
            this.stageExamList = stageExamList;
        }

        public List<UnionExamListBean> getUnionExamList() {
            return unionExamList;
        }

        public void setUnionExamList(List<UnionExamListBean> unionExamList) {
            this.unionExamList = unionExamList;
        }

        /**
         * The three floats are independent: finalPecent is never derived from finalScore and
         * allScore. For example, setting finalScore to 80 and allScore to 100 still leaves
         * finalPecent at 0.0f until it is set separately.
         */
        public static class ScoreDataBean implements Serializable {

            private float finalScore;
            private float finalPecent;
            private float allScore;

            public float getFinalScore() {
                return finalScore;
            }

            public void setFinalScore(float finalScore) {
                this.finalScore = finalScore;
            }

            public float getFinalPecent() {
                return finalPecent;
            }

            public void setFinalPecent(float finalPecent) {
                this.finalPecent = finalPecent;
            }

            public float getAllScore() {
                return allScore;
            }

            public void setAllScore(float allScore) {
                this.allScore = allScore;
            }
        }

        public static class OtherDataBean implements Serializable {

            /**
             * The time is kept as a String exactly as given; no parsing or format check happens
             * here, so comparing or formatting it is up to the caller.
             */
            private String scoreRecordLastTime;

            public String getScoreRecordLastTime() {
                return scoreRecordLastTime;
            }

            public void setScoreRecordLastTime(String scoreRecordLastTime) {
                this.scoreRecordLastTime = scoreRecordLastTime;
            }
        }

        /**
         * The isNull flag is separate from the reference being null: an instance can exist while
         * marked with isNull true, so callers that treat this section as absent must test both the
         * reference and the flag.
         */
        public static class FaqDataBean implements Serializable {
            /**
             * Defaults to false, so a newly built instance counts as present unless setNull(true)
             * is called.
             */
            private boolean isNull = false;
            /**
             * The counts are ints and the percent and score are floats, with no rule linking them;
             * a faqCount of 12 with a faqCountMax of 10 is stored as is.
             */
            private int faqCount;
            private int faqCountMax;
            private float faqPecent;
            private float faqScore;

            public boolean isNull() {
                return isNull;
            }

            /**
             * Unlike the void setters elsewhere, this returns this, so a flagged instance can be
             * built in one expression, e.g. new FaqDataBean().setNull(true), which leaves both
             * counts at 0 and both floats at 0.0f. Tools that only accept void setters may not
             * treat it as a property setter.
             */
            public FaqDataBean setNull(boolean aNull) {
                isNull = aNull;
                return this;
            }

            public int getFaqCount() {
                return faqCount;
            }

            public void setFaqCount(int faqCount) {
                this.faqCount = faqCount;
            }

            public float getFaqPecent() {
                return faqPecent;
            }

            public void setFaqPecent(float faqPecent) {
                this.faqPecent = faqPecent;
            }

            public int getFaqCountMax() {
                return faqCountMax;
            }

            public void setFaqCountMax(int faqCountMax) {
                this.faqCountMax = faqCountMax;
            }

            public float getFaqScore() {
                return faqScore;
            }

            public void setFaqScore(float faqScore) {
                this.faqScore = faqScore;
            }
        }

        /**
         * Uses the same isNull flag and chaining setNull as FaqDataBean. A flagged instance still
         * holds all of its numeric fields, at 0 unless they were set.
         */
        public static class LoginStudyDataBean implements Serializable {
            private boolean isNull = false;

            public boolean isNull() {
                return isNull;
            }

            public LoginStudyDataBean setNull(boolean aNull) {
                isNull = aNull;
                return this;
            }

            /**
             * The twenty fields come in Cj/Jc pairs for ten measures: value, max, min, score and
             * percent for login times, and the same five for study time. Login-time counts are
             * ints and all study-time fields and all scores and percents are floats.
             */
            private float studyTimeScoreCj;
            private float studyTimeScoreJc;
            private int loginTimesMaxCj;
            private int loginTimesMaxJc;
            private int loginTimesCj;
            private int loginTimesJc;
            private int loginTimesMinCj;
            private int loginTimesMinJc;
            private float loginTimesScoreCj;
            private float loginTimesScoreJc;
            private float loginTimesPercentCj;
            /**
             * Two names end in JC rather than Jc (loginTimesPercentJC and studyTimePercentJC), and
             * their accessors keep that casing, so any lookup by name must match the exact case.
             */
            private float loginTimesPercentJC;
            private float studyTimeCj;
            private float studyTimeMaxCj;
            private float studyTimeJc;
            private float studyTimeMaxJc;
            private float studyTimeMinCj;
            private float studyTimeMinJc;
            private float studyTimePercentCj;
            private float studyTimePercentJC;

            /**
             * Accessors appear in no fixed order and apply no range check. A value outside its min
             * and max, such as loginTimesCj of 15 with loginTimesMaxCj of 10, is stored unchanged.
             */
            public float getStudyTimeJc() {
                return studyTimeJc;
            }

            public void setStudyTimeJc(float studyTimeJc) {
                this.studyTimeJc = studyTimeJc;
            }

            public float getStudyTimeMinJc() {
                return studyTimeMinJc;
            }

            public void setStudyTimeMinJc(float studyTimeMinJc) {
                this.studyTimeMinJc = studyTimeMinJc;
            }

            public float getStudyTimeCj() {
                return studyTimeCj;
            }

            public void setStudyTimeCj(float studyTimeCj) {
                this.studyTimeCj = studyTimeCj;
            }

            public int getLoginTimesMinCj() {
                return loginTimesMinCj;
            }

            public void setLoginTimesMinCj(int loginTimesMinCj) {
                this.loginTimesMinCj = loginTimesMinCj;
            }

            public int getLoginTimesMinJc() {
                return loginTimesMinJc;
            }

            public void setLoginTimesMinJc(int loginTimesMinJc) {
                this.loginTimesMinJc = loginTimesMinJc;
            }

            public float getStudyTimeMaxJc() {
                return studyTimeMaxJc;
            }

            public void setStudyTimeMaxJc(float studyTimeMaxJc) {
                this.studyTimeMaxJc = studyTimeMaxJc;
            }

            public int getLoginTimesCj() {
                return loginTimesCj;
            }

            public void setLoginTimesCj(int loginTimesCj) {
                this.loginTimesCj = loginTimesCj;
            }

            public int getLoginTimesMaxCj() {
                return loginTimesMaxCj;
            }

            public void setLoginTimesMaxCj(int loginTimesMaxCj) {
                this.loginTimesMaxCj = loginTimesMaxCj;
            }

            public float getLoginTimesScoreCj() {
                return loginTimesScoreCj;
            }

            public void setLoginTimesScoreCj(float loginTimesScoreCj) {
                this.loginTimesScoreCj = loginTimesScoreCj;
            }

            public float getLoginTimesPercentJC() {
                return loginTimesPercentJC;
            }

            public void setLoginTimesPercentJC(float loginTimesPercentJC) {
                this.loginTimesPercentJC = loginTimesPercentJC;
            }

            public float getStudyTimePercentJC() {
                return studyTimePercentJC;
            }

            public void setStudyTimePercentJC(float studyTimePercentJC) {
                this.studyTimePercentJC = studyTimePercentJC;
            }

            public float getLoginTimesPercentCj() {
                return loginTimesPercentCj;
            }

            public void setLoginTimesPercentCj(float loginTimesPercentCj) {
                this.loginTimesPercentCj = loginTimesPercentCj;
            }

            public int getLoginTimesJc() {
                return loginTimesJc;
            }

            public void setLoginTimesJc(int loginTimesJc) {
                this.loginTimesJc = loginTimesJc;
            }

            public float getLoginTimesScoreJc() {
                return loginTimesScoreJc;
            }

            public void setLoginTimesScoreJc(float loginTimesScoreJc) {
                this.loginTimesScoreJc = loginTimesScoreJc;
            }

            public float getStudyTimeScoreCj() {
                return studyTimeScoreCj;
            }

            public void setStudyTimeScoreCj(float studyTimeScoreCj) {
                this.studyTimeScoreCj = studyTimeScoreCj;
            }

            public int getLoginTimesMaxJc() {
                return loginTimesMaxJc;
            }

            public void setLoginTimesMaxJc(int loginTimesMaxJc) {
                this.loginTimesMaxJc = loginTimesMaxJc;
            }

            public float getStudyTimePercentCj() {
                return studyTimePercentCj;
            }

            public void setStudyTimePercentCj(float studyTimePercentCj) {
                this.studyTimePercentCj = studyTimePercentCj;
            }

            public float getStudyTimeMaxCj() {
                return studyTimeMaxCj;
            }

            public void setStudyTimeMaxCj(float studyTimeMaxCj) {
                this.studyTimeMaxCj = studyTimeMaxCj;
            }

            public float getStudyTimeMinCj() {
                return studyTimeMinCj;
            }

            public void setStudyTimeMinCj(float studyTimeMinCj) {
                this.studyTimeMinCj = studyTimeMinCj;
            }

            public float getStudyTimeScoreJc() {
                return studyTimeScoreJc;
            }

            public void setStudyTimeScoreJc(float studyTimeScoreJc) {
                this.studyTimeScoreJc = studyTimeScoreJc;
            }
        }

        /**
         * pointScore is a float while pointPecent is a String; the two are stored separately, and
         * nothing computes one from the other.
         */
        public static class PointDataListBean implements Serializable {

            private String pointName;
            private String pointId;
            private float pointScore;
            private String pointPecent;
            /**
             * Defaults to false. Its accessors are isGetSocre() and setGetSocre(boolean), so
             * bean-style introspection derives the property name getSocre, not the field name.
             */
            private boolean isGetSocre;

            public String getPointPecent() {
                return pointPecent;
            }

            public void setPointPecent(String pointPecent) {
                this.pointPecent = pointPecent;
            }

            public String getPointName() {
                return pointName;
            }

            public void setPointName(String pointName) {
                this.pointName = pointName;
            }

            public String getPointId() {
                return pointId;
            }

            public void setPointId(String pointId) {
                this.pointId = pointId;
            }

            public float getPointScore() {
                return pointScore;
            }

            public void setPointScore(float pointScore) {
                this.pointScore = pointScore;
            }

            public boolean isGetSocre() {
                return isGetSocre;
            }

            public void setGetSocre(boolean getSocre) {
                isGetSocre = getSocre;
            }
        }

        /**
         * Scores are floats, while stagePercent and stageMaxAccuracy are Strings kept as given, so
         * a caller doing arithmetic on them must parse them and handle null. stagePostNum reads 0
         * when unset.
         */
        public static class StageExamListBean implements Serializable {

            private String stageId;
            private float stageScore;
            private String stageMaxAccuracy;
            private String stageName;
            private String stagePercent;
            private int stagePostNum;

            public int getStagePostNum() {
                return stagePostNum;
            }

            public void setStagePostNum(int stagePostNum) {
                this.stagePostNum = stagePostNum;
            }

            public String getStageId() {
                return stageId;
            }

            public void setStageId(String stageId) {
                this.stageId = stageId;
            }

            public float getStageTotalScore() {
                return stageTotalScore;
            }

            public void setStageTotalScore(float stageTotalScore) {
                this.stageTotalScore = stageTotalScore;
            }

            /**
             * Where a field sits in the class body does not affect its accessors. stageTotalScore
             * defaults to 0.0f like the other floats.
             */
            private float stageTotalScore;

            public String getStageMaxAccuracy() {
                return stageMaxAccuracy;
            }

            public void setStageMaxAccuracy(String stageMaxAccuracy) {
                this.stageMaxAccuracy = stageMaxAccuracy;
            }

            public String getStageName() {
                return stageName;
            }

            public void setStageName(String stageName) {
                this.stageName = stageName;
            }

            public String getStagePercent() {
                return stagePercent;
            }

            public void setStagePercent(String stagePercent) {
                this.stagePercent = stagePercent;
            }

            public float getStageScore() {
                return stageScore;
            }

            public void setStageScore(float stageScore) {
                this.stageScore = stageScore;
            }
        }

        /**
         * Has the same shape as StageExamListBean with a union prefix. The two classes share no
         * type, so a field added or retyped in one has to be matched by hand in the other.
         */
        public static class UnionExamListBean implements Serializable {

            private String unionId;
            private float unionScore;
            private String unionMaxAccuracy;
            private String unionName;
            private String unionPercent;
            private float unionTotalScore;
            private int unionPostNum;

            public String getUnionPercent() {
                return unionPercent;
            }

            public void setUnionPercent(String unionPercent) {
                this.unionPercent = unionPercent;
            }

            public float getUnionScore() {
                return unionScore;
            }

            public void setUnionScore(float unionScore) {
                this.unionScore = unionScore;
            }

            public float getUnionTotalScore() {
                return unionTotalScore;
            }

            public void setUnionTotalScore(float unionTotalScore) {
                this.unionTotalScore = unionTotalScore;
            }

            public int getUnionPostNum() {
                return unionPostNum;
            }

            public void setUnionPostNum(int unionPostNum) {
                this.unionPostNum = unionPostNum;
            }

            public String getUnionId() {
                return unionId;
            }

            public void setUnionId(String unionId) {
                this.unionId = unionId;
            }

            public String getUnionMaxAccuracy() {
                return unionMaxAccuracy;
            }

            public void setUnionMaxAccuracy(String unionMaxAccuracy) {
                this.unionMaxAccuracy = unionMaxAccuracy;
            }

            public String getUnionName() {
                return unionName;
            }

            public void setUnionName(String unionName) {
                this.unionName = unionName;
            }
        }
    }
}
