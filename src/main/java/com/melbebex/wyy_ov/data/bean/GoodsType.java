/*
 * Holds one product category as three String fields, each read and set directly and null until
 * set.
 */
package com.melbebex.wyy_ov.data.bean;

public class GoodsType {
	private String ID;
	private String TypeName;// : (string型, 可选) - 类型名称,
	/**
	 * Set independently of ID and TypeName; nothing here links or validates the three.
	 */
	private String UserID;// : (string型, 可选) - 社区id
	
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public String getTypeName() {
		return TypeName;
	}
	public void setTypeName(String typeName) {
		TypeName = typeName;
	}
	public String getUserID() {
		return UserID;
	}
	public void setUserID(String userID) {
		UserID = userID;
	}
	
}
