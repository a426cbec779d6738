/*
 * Holder of seven String fields with paired setters and getters and no other logic; it is not
 * Serializable, and every field, XMBS included, reads null until set.
 */
package com.melbebex.wyy_ov.data.bean;

public class PropertyPayBean {
	private String KHWJ;

	private String FKGXWJ;

	private String FJWJ;

	private String JFLX;

	private String FJMC;

	/**
	 * XMBS is a String here but an int in the other beans of this package that declare it, so
	 * passing it between them needs explicit parsing or formatting, and parsing fails on empty or
	 * non-numeric text.
	 */
	private String XMBS;

	private String YZXM;

	public void setXMBS(String XMBS) {
		this.XMBS = XMBS;
	}

	public String getXMBS() {
		return XMBS;
	}

	public void setKHWJ(String KHWJ) {
		this.KHWJ = KHWJ;
	}

	public String getKHWJ() {
		return KHWJ;
	}

	public void setYZXM(String YZXM) {
		this.YZXM = YZXM;
	}

	public String getYZXM() {
		return YZXM;
	}

	public void setFKGXWJ(String FKGXWJ) {
		this.FKGXWJ = FKGXWJ;
	}

	public String getFKGXWJ() {
		return FKGXWJ;
	}

	public void setJFLX(String JFLX) {
		this.JFLX = JFLX;
	}

	public String getJFLX() {
		return JFLX;
	}

	public void setFJWJ(String FJWJ) {
		this.FJWJ = FJWJ;
	}

	public String getFJWJ() {
		return FJWJ;
	}

	public void setFJMC(String FJMC) {
		this.FJMC = FJMC;
	}

	public String getFJMC() {
		return FJMC;
	}

}
