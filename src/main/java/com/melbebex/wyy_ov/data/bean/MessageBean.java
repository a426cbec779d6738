/*
 * Holds one record of seven values, five as text and two as int, in a Serializable bean with
 * direct field accessors. No serialVersionUID is declared, so the serialization runtime computes
 * one from the class structure, and changing members changes that value.
 */
package com.melbebex.wyy_ov.data.bean;

import java.io.Serializable;

public class MessageBean implements Serializable{
	private String WDXX_LR;
	private String WDXX_FKGXWJ;
	/**
	 * WDXX_LX and XMBS are ints and read as 0 when unset.
	 */
	private int WDXX_LX;
	private String WDXX_FSSJ;
	private String WDXX_ZJ;
	private String WDXX_BT;
	private int XMBS;
	
	public String getWDXX_LR() {
		return WDXX_LR;
	}
	public void setWDXX_LR(String wDXX_LR) {
		WDXX_LR = wDXX_LR;
	}
	public String getWDXX_FKGXWJ() {
		return WDXX_FKGXWJ;
	}
	public void setWDXX_FKGXWJ(String wDXX_FKGXWJ) {
		WDXX_FKGXWJ = wDXX_FKGXWJ;
	}
	public int getWDXX_LX() {
		return WDXX_LX;
	}
	public void setWDXX_LX(int wDXX_LX) {
		WDXX_LX = wDXX_LX;
	}
	public String getWDXX_FSSJ() {
		return WDXX_FSSJ;
	}
	public void setWDXX_FSSJ(String wDXX_FSSJ) {
		WDXX_FSSJ = wDXX_FSSJ;
	}
	public String getWDXX_ZJ() {
		return WDXX_ZJ;
	}
	public void setWDXX_ZJ(String wDXX_ZJ) {
		WDXX_ZJ = wDXX_ZJ;
	}
	public String getWDXX_BT() {
		return WDXX_BT;
	}
	public void setWDXX_BT(String wDXX_BT) {
		WDXX_BT = wDXX_BT;
	}
	public int getXMBS() {
		return XMBS;
	}
	public void setXMBS(int xMBS) {
		XMBS = xMBS;
	}
}
