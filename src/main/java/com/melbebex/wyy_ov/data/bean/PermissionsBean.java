/*
 * Plain holder of one String and two int values with setters and getters only; unlike several
 * beans in this package it does not implement Serializable, and both ints read 0 until set.
 */
package com.melbebex.wyy_ov.data.bean;

public class PermissionsBean {
	private String YKQX_GNMC;
	private int YKQX_ZJ;
	private int XMBS;

	public void setYKQX_GNMC(String YKQX_GNMC) {
		this.YKQX_GNMC = YKQX_GNMC;
	}

	public void setYKQX_ZJ(int YKQX_ZJ) {
		this.YKQX_ZJ = YKQX_ZJ;
	}

	public void setXMBS(int XMBS) {
		this.XMBS = XMBS;
	}

	public String getYKQX_GNMC() {
		return YKQX_GNMC;
	}

	public int getYKQX_ZJ() {
		return YKQX_ZJ;
	}

	public int getXMBS() {
		return XMBS;
	}
}
