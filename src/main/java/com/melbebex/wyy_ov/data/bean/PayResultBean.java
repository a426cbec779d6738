/*
 * Serializable holder of four String values, Key, MCHID, APPID and prepay_id, each read and
 * written through plain accessors with no checks, so any field not yet set is null.
 */
package com.melbebex.wyy_ov.data.bean;

import java.io.Serializable;

public class PayResultBean implements Serializable {
	private String Key;
	private String MCHID;
	private String APPID;
	private String prepay_id;

	public String getKey() {
		return Key;
	}

	public void setKey(String key) {
		Key = key;
	}

	public String getMCHID() {
		return MCHID;
	}

	public void setMCHID(String mCHID) {
		MCHID = mCHID;
	}

	public String getAPPID() {
		return APPID;
	}

	public void setAPPID(String aPPID) {
		APPID = aPPID;
	}

	public String getPrepay_id() {
		return prepay_id;
	}

	public void setPrepay_id(String prepay_id) {
		this.prepay_id = prepay_id;
	}

}
