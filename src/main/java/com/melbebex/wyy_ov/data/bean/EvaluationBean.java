/*
 * Holds one comment entry as five String fields, each with a direct getter and setter and no
 * validation.
 */
package com.melbebex.wyy_ov.data.bean;

public class EvaluationBean {
	private String Content;// : (string型, 可选) - 评论内容, 
	/**
	 * Documented as a date but stored as text, so no format is enforced.
	 */
	private String Time;// : (date型,可选) - 时间, 
	private String UserID;// : (string型, 可选) - 个人主键, 
	/**
	 * These two fields have no documenting note; both start as null until their setters run.
	 */
	private String EvaluationPeople;
	private String EvaluationPeopleID;
	
	public String getContent() {
		return Content;
	}
	public void setContent(String content) {
		Content = content;
	}
	public String getTime() {
		return Time;
	}
	public void setTime(String time) {
		Time = time;
	}
	public String getUserID() {
		return UserID;
	}
	public void setUserID(String userID) {
		UserID = userID;
	}
	public String getEvaluationPeople() {
		return EvaluationPeople;
	}
	public void setEvaluationPeople(String evaluationPeople) {
		EvaluationPeople = evaluationPeople;
	}
	public String getEvaluationPeopleID() {
		return EvaluationPeopleID;
	}
	public void setEvaluationPeopleID(String evaluationPeopleID) {
		EvaluationPeopleID = evaluationPeopleID;
	}
}
