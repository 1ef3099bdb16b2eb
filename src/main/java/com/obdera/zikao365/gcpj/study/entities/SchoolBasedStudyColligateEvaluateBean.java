/*
 * Holds a comprehensive-evaluation result as a tree of Serializable beans. An outer envelope
 * carries a success flag, an error code and a message, plus a ResultBean that groups score, user,
 * other and ability sections and lists of union and stage exam entries. No class here has logic
 * beyond getters and setters, so a reader walks down by hand, for example
 * getResult().getScoreData().getFinalScore(). Every object link may be null because nothing
 * initializes it. Field names, including finalPecent, are used as spelled.
 */
package com.obdera.zikao365.gcpj.study.entities;

import java.io.Serializable;
import java.util.List;

/**
 * 描述：综合评价
 */
public class SchoolBasedStudyColligateEvaluateBean implements Serializable {

	/**
	 * A boolean defaults to false, so an envelope that was never filled reads as a failure.
	 */
	private boolean success;
	/**
	 * Error code and message are typed Object, so any value can be stored, and callers must check
	 * its type before casting or formatting it.
	 */
	private Object errorCode;
	private Object errorMsg;
	private ResultBean result;

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public Object getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(Object errorCode) {
		this.errorCode = errorCode;
	}

	public Object getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(Object errorMsg) {
		this.errorMsg = errorMsg;
	}

	public ResultBean getResult() {
		return result;
	}

	public void setResult(ResultBean result) {
		this.result = result;
	}

	/**
	 * ResultBean and every class nested in it implement Serializable, so Java serialization of the
	 * outer bean also covers result when it is non-null.
	 */
	public static class ResultBean implements Serializable {

		/**
		 * Each section reference starts null, so check it before calling its getters.
		 */
		private ScoreDataBean scoreData;
		private UserDataBean userData;
		private OtherDataBean otherData;
		private AbilityDataBean abilityData;
		/**
		 * Both list getters return the stored list itself, so changes made through the returned
		 * list change this bean. A list that was never set is null rather than empty.
		 */
		private List<UnionExamListBean> unionExamList;
		private List<StageExamListBean> stageExamList;

		public ScoreDataBean getScoreData() {
			return scoreData;
		}

		public void setScoreData(ScoreDataBean scoreData) {
			this.scoreData = scoreData;
		}

		public UserDataBean getUserData() {
			return userData;
		}

		public void setUserData(UserDataBean userData) {
			this.userData = userData;
		}

		public OtherDataBean getOtherData() {
			return otherData;
		}

		public void setOtherData(OtherDataBean otherData) {
			this.otherData = otherData;
		}

		public AbilityDataBean getAbilityData() {
			return abilityData;
		}

		public void setAbilityData(AbilityDataBean abilityData) {
			this.abilityData = abilityData;
		}

		public List<UnionExamListBean> getUnionExamList() {
			return unionExamList;
		}

		public void setUnionExamList(List<UnionExamListBean> unionExamList) {
			this.unionExamList = unionExamList;
		}

		public List<StageExamListBean> getStageExamList() {
			return stageExamList;
		}

		public void setStageExamList(List<StageExamListBean> stageExamList) {
			this.stageExamList = stageExamList;
		}

		public static class ScoreDataBean implements Serializable {

			/**
			 * Score values mix types: finalScore, finalPecent and allScore are doubles defaulting
			 * to 0.0, while homeWorkScore is a String and must be parsed before any arithmetic.
			 */
			private double finalScore;
			private String homeWorkScore;
			private double finalPecent;
			private double allScore;

			public double getFinalScore() {
				return finalScore;
			}

			public void setFinalScore(double finalScore) {
				this.finalScore = finalScore;
			}

			public double getFinalPecent() {
				return finalPecent;
			}

			public void setFinalPecent(double finalPecent) {
				this.finalPecent = finalPecent;
			}

			public double getAllScore() {
				return allScore;
			}

			public void setAllScore(double allScore) {
				this.allScore = allScore;
			}

			public String getHomeWorkScore() {
				return homeWorkScore;
			}

			public void setHomeWorkScore(String homeWorkScore) {
				this.homeWorkScore = homeWorkScore;
			}

		}

		public static class UserDataBean implements Serializable {

			/**
			 * All three identifiers are Strings, and nothing here ties uid and memberId together.
			 */
			private String fullName;
			private String memberId;
			private String uid;

			public String getUid() {
				return uid;
			}

			public void setUid(String uid) {
				this.uid = uid;
			}

			public String getFullName() {
				return fullName;
			}

			public void setFullName(String fullName) {
				this.fullName = fullName;
			}

			public String getMemberId() {
				return memberId;
			}

			public void setMemberId(String memberId) {
				this.memberId = memberId;
			}
		}

		public static class OtherDataBean implements Serializable {

			/**
			 * The time is kept as raw text, with no parsing or format check here.
			 */
			private String scoreRecordLastTime;

			public String getScoreRecordLastTime() {
				return scoreRecordLastTime;
			}

			public void setScoreRecordLastTime(String scoreRecordLastTime) {
				this.scoreRecordLastTime = scoreRecordLastTime;
			}
		}

		public static class AbilityDataBean implements Serializable {

			/**
			 * abilityScoreStatus defaults to false and finalAbilityScore to 0.0. abilityPercent is
			 * a String, unlike the double stagePercent in StageExamListBean.
			 */
			private boolean abilityScoreStatus;
			private double finalAbilityScore;
			private String abilityPercent;

			public String getAbilityPercent() {
				return abilityPercent;
			}

			public void setAbilityPercent(String abilityPercent) {
				this.abilityPercent = abilityPercent;
			}

			public double getFinalAbilityScore() {
				return finalAbilityScore;
			}

			public void setFinalAbilityScore(double finalAbilityScore) {
				this.finalAbilityScore = finalAbilityScore;
			}

			public boolean isAbilityScoreStatus() {
				return abilityScoreStatus;
			}

			public void setAbilityScoreStatus(boolean abilityScoreStatus) {
				this.abilityScoreStatus = abilityScoreStatus;
			}

		}

		public static class UnionExamListBean implements Serializable {

			private String unionName;
			private String unionMaxAccuracy;
			/**
			 * unionPostNum is an int and the two scores are floats, which hold about seven
			 * significant decimal digits, so a value such as 1234567.89 is rounded when stored.
			 */
			private int unionPostNum;
			private float unionScore;
			private float unionTotalScore;
			private String unionId;
			private String unionPercent;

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

		public static class StageExamListBean implements Serializable {

			private String stageName;
			/**
			 * stageTotalScore is an int but stageScore is a String, so comparing a score with its
			 * total needs a parse first.
			 */
			private int stageTotalScore;
			private double stagePercent;
			/**
			 * stagePercent and stageMaxAccuracy are doubles, whereas the matching union fields
			 * unionPercent and unionMaxAccuracy are Strings, so the two exam lists need different
			 * handling.
			 */
			private double stageMaxAccuracy;
			private int stagePostNum;
			private String stageScore;
			/**
			 * Start and end dates are plain Strings, so any ordering or range check between them
			 * is left to the caller.
			 */
			private String stageStartDate;
			private String stageEndDate;
			private String stageId;

			public int getStagePostNum() {
				return stagePostNum;
			}

			public void setStagePostNum(int stagePostNum) {
				this.stagePostNum = stagePostNum;
			}

			public String getStageName() {
				return stageName;
			}

			public void setStageName(String stageName) {
				this.stageName = stageName;
			}

			public int getStageTotalScore() {
				return stageTotalScore;
			}

			public void setStageTotalScore(int stageTotalScore) {
				this.stageTotalScore = stageTotalScore;
			}

			public double getStagePercent() {
				return stagePercent;
			}

			public void setStagePercent(double stagePercent) {
				this.stagePercent = stagePercent;
			}

			public double getStageMaxAccuracy() {
				return stageMaxAccuracy;
			}

			public void setStageMaxAccuracy(double stageMaxAccuracy) {
				this.stageMaxAccuracy = stageMaxAccuracy;
			}

			public String getStageScore() {
				return stageScore;
			}

			public void setStageScore(String stageScore) {
				this.stageScore = stageScore;
			}

			public String getStageStartDate() {
				return stageStartDate;
			}

			public void setStageStartDate(String stageStartDate) {
				this.stageStartDate = stageStartDate;
			}

			public String getStageEndDate() {
				return stageEndDate;
			}

			public void setStageEndDate(String stageEndDate) {
				this.stageEndDate = stageEndDate;
			}

			public String getStageId() {
				return stageId;
			}

			public void setStageId(String stageId) {
				this.stageId = stageId;
			}
		}
	}
}
