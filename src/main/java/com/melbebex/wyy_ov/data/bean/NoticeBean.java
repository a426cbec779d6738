/*
 * Holds a notice record of six values in a Serializable bean: five text fields and the boolean
 * GG_ZYX, each with a direct getter and setter.
 */
package com.melbebex.wyy_ov.data.bean;

import java.io.Serializable;

public class NoticeBean implements Serializable {

	private String GG_CJSJ;
	private String GG_ZJ;
	/**
	 * Reads as false when never set; its getter is named isGG_ZYX, following JavaBeans boolean
	 * naming.
	 */
	private boolean GG_ZYX;
	private String GG_bt;
	private String GG_TPLJ;
	private String GG_LR;

	public String getGG_CJSJ() {
		return GG_CJSJ;
	}

	public void setGG_CJSJ(String gG_CJSJ) {
		GG_CJSJ = gG_CJSJ;
	}

	public String getGG_ZJ() {
		return GG_ZJ;
	}

	public void setGG_ZJ(String gG_ZJ) {
		GG_ZJ = gG_ZJ;
	}

	public boolean isGG_ZYX() {
		return GG_ZYX;
	}

	public void setGG_ZYX(boolean gG_ZYX) {
		GG_ZYX = gG_ZYX;
	}

	public String getGG_bt() {
		return GG_bt;
	}

	public void setGG_bt(String gG_bt) {
		GG_bt = gG_bt;
	}

	public String getGG_TPLJ() {
		return GG_TPLJ;
	}

	public void setGG_TPLJ(String gG_TPLJ) {
		GG_TPLJ = gG_TPLJ;
	}

	public String getGG_LR() {
		return GG_LR;
	}

	public void setGG_LR(String gG_LR) {
		GG_LR = gG_LR;
	}

}
