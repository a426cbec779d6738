/*
 * Holds one comment's String properties plus a list of Photo objects, each Photo carrying its own
 * ID, EvaluationID and Url; everything is reached through getters and setters with no logic.
 */
package com.melbebex.wyy_ov.data.bean;

import java.util.List;

/**
 * 订单评论实体
 * 
 */

public class CommentBean {

	private String HeadPhoto;
	private String ID;
	private String Content;
	private String Time;
	private String UserID;
	private String EvaluationPeople;
	private String EvaluationPeopleID;
	/**
	 * Null until setPhotos is called; getPhotos returns this stored list itself, so a caller that
	 * changes the returned list changes this bean's list.
	 */
	private List<Photo> Photos;

	public String getHeadPhoto() {
		return HeadPhoto;
	}

	public void setHeadPhoto(String headPhoto) {
		HeadPhoto = headPhoto;
	}

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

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

	public List<Photo> getPhotos() {
		return Photos;
	}

	public void setPhotos(List<Photo> photos) {
		Photos = photos;
	}

	/**
	 * Inner, non-static class: a Photo can only be created from a CommentBean instance, as in
	 * comment.new Photo(), and keeps a hidden reference to it. Unlike CartBean, neither class here
	 * is Serializable.
	 */
	public class Photo {
		private String ID;
		private String EvaluationID;
		private String Url;

		public String getID() {
			return ID;
		}

		public void setID(String iD) {
			ID = iD;
		}

		public String getEvaluationID() {
			return EvaluationID;
		}

		public void setEvaluationID(String evaluationID) {
			EvaluationID = evaluationID;
		}

		public String getUrl() {
			return Url;
		}

		public void setUrl(String url) {
			Url = url;
		}

	}
}
