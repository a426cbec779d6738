/*
 * Holds eight String values for a visitor login, all prefixed YK_. Each sits behind a plain setter
 * and getter that store and return the value unchanged, and every field is null until set.
 */
package com.melbebex.wyy_ov.data.bean;

public class VistorLoginBean {

	/**
	 * YK_ZJ is declared apart from the other seven fields but is handled exactly like them.
	 */
	private String YK_ZJ;

	private String YK_YHM;
	private String YK_MM;
	private String YK_NC;
	private String YK_XM;
	private String YK_WXH;
	private String YK_TX;
	private String YK_DZ;

	public void setYK_ZJ(String YK_ZJ) {
		this.YK_ZJ = YK_ZJ;
	}

	public String getYK_ZJ() {
		return YK_ZJ;
	}

	public void setYK_YHM(String YK_YHM) {
		this.YK_YHM = YK_YHM;
	}

	public String getYK_YHM() {
		return YK_YHM;
	}

	public void setYK_MM(String YK_MM) {
		this.YK_MM = YK_MM;
	}

	public String getYK_MM() {
		return YK_MM;
	}

	public String getYK_NC() {
		return YK_NC;
	}

	public void setYK_NC(String YK_NC) {
		this.YK_NC = YK_NC;
	}

	public String getYK_XM() {
		return YK_XM;
	}

	public void setYK_XM(String YK_XM) {
		this.YK_XM = YK_XM;
	}

	public String getYK_WXH() {
		return YK_WXH;
	}

	public void setYK_WXH(String YK_WXH) {
		this.YK_WXH = YK_WXH;
	}

	public String getYK_TX() {
		return YK_TX;
	}

	public void setYK_TX(String YK_TX) {
		this.YK_TX = YK_TX;
	}

	public String getYK_DZ() {
		return YK_DZ;
	}

	public void setYK_DZ(String YK_DZ) {
		this.YK_DZ = YK_DZ;
	}

}
