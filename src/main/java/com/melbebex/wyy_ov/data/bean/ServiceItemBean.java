/*
 * Holds one TYFWXM entry of three ints and a name string, all supplied through its only
 * constructor and changeable later through setters.
 */
package com.melbebex.wyy_ov.data.bean;

import java.io.Serializable;

public class ServiceItemBean implements Serializable {
	private int TYFWXM_ZJ;
	private String TYFWXM_MC;
	private int TYFWXM_SX;
	private int XMBS;

	/**
	 * The order is ZJ, MC, SX, XMBS; swapping ZJ, SX or XMBS among themselves still compiles.
	 */
	public ServiceItemBean(int tYFWXM_ZJ, String tYFWXM_MC, int tYFWXM_SX, int xMBS) {
		super();
		TYFWXM_ZJ = tYFWXM_ZJ;
		TYFWXM_MC = tYFWXM_MC;
		TYFWXM_SX = tYFWXM_SX;
		XMBS = xMBS;
	}

	public int getTYFWXM_ZJ() {
		return TYFWXM_ZJ;
	}

	public void setTYFWXM_ZJ(int TYFWXM_ZJ) {
		this.TYFWXM_ZJ = TYFWXM_ZJ;
	}

	public String getTYFWXM_MC() {
		return TYFWXM_MC;
	}

	public void setTYFWXM_MC(String TYFWXM_MC) {
		this.TYFWXM_MC = TYFWXM_MC;
	}

	public int getTYFWXM_SX() {
		return TYFWXM_SX;
	}

	public void setTYFWXM_SX(int TYFWXM_SX) {
		this.TYFWXM_SX = TYFWXM_SX;
	}

	public int getXMBS() {
		return XMBS;
	}

	public void setXMBS(int XMBS) {
		this.XMBS = XMBS;
	}

}
