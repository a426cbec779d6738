/*
 * Holds one flat record of 17 strings and two ints. Every field is public as well as wrapped in a
 * getter and setter, so callers may use either path, and neither checks the value. UserType starts
 * at 1, while XMBS starts at 0 and each string at null. The only method with logic is toString,
 * which prints all 19 fields for logging or debugging. The class is Serializable and declares no
 * serialVersionUID, so its serialized form follows its exact field layout.
 */
package com.melbebex.wyy_ov.data.bean;

import java.io.Serializable;

public class RoomInfoBean implements Serializable {

	/**
	 * Public fields let code bypass the setters, so no future check added to a setter would cover
	 * direct writes.
	 */
	public String WYFJDA_CX;
	public String WYKHDA_KHYHM;
	public String WYKHDA_ZJHM;
	public String WYKHDA_KHMC;
	public String WYKHDA_ZJ;
	public String WYKHDA_WXH;
	public String WYFJDA_FJMC;
	public String WYKHDA_LC;
	public String WYKHDA_SJ;
	public String WYFJDA_HX;
	public String WYFJDA_ZJ;
	public int XMBS;
	public String XMDA_XMMC;
	public String WYKHDA_ZJMC;
	public String WYKHDA_TXLJ;
	public String FKGX_ZJ;
	public String WYKHDA_XB;
	public String WYFJDA_JZMC;
	/**
	 * Defaults to 1 rather than 0, so a freshly built bean reports 1 until changed. Java
	 * deserialization restores the value from the stream instead of running this initializer.
	 */
	public int UserType = 1;

	public String getWYFJDA_CX() {
		return WYFJDA_CX;
	}

	public void setWYFJDA_CX(String WYFJDA_CX) {
		this.WYFJDA_CX = WYFJDA_CX;
	}

	public String getWYKHDA_KHYHM() {
		return WYKHDA_KHYHM;
	}

	public void setWYKHDA_KHYHM(String WYKHDA_KHYHM) {
		this.WYKHDA_KHYHM = WYKHDA_KHYHM;
	}

	public String getWYKHDA_ZJHM() {
		return WYKHDA_ZJHM;
	}

	public void setWYKHDA_ZJHM(String WYKHDA_ZJHM) {
		this.WYKHDA_ZJHM = WYKHDA_ZJHM;
	}

	public String getWYKHDA_KHMC() {
		return WYKHDA_KHMC;
	}

	public void setWYKHDA_KHMC(String WYKHDA_KHMC) {
		this.WYKHDA_KHMC = WYKHDA_KHMC;
	}

	public String getWYKHDA_ZJ() {
		return WYKHDA_ZJ;
	}

	public void setWYKHDA_ZJ(String WYKHDA_ZJ) {
		this.WYKHDA_ZJ = WYKHDA_ZJ;
	}

	public String getWYKHDA_WXH() {
		return WYKHDA_WXH;
	}

	public void setWYKHDA_WXH(String WYKHDA_WXH) {
		this.WYKHDA_WXH = WYKHDA_WXH;
	}

	public String getWYFJDA_FJMC() {
		return WYFJDA_FJMC;
	}

	public void setWYFJDA_FJMC(String WYFJDA_FJMC) {
		this.WYFJDA_FJMC = WYFJDA_FJMC;
	}

	public String getWYKHDA_LC() {
		return WYKHDA_LC;
	}

	public void setWYKHDA_LC(String WYKHDA_LC) {
		this.WYKHDA_LC = WYKHDA_LC;
	}

	public String getWYKHDA_SJ() {
		return WYKHDA_SJ;
	}

	public void setWYKHDA_SJ(String WYKHDA_SJ) {
		this.WYKHDA_SJ = WYKHDA_SJ;
	}

	public String getWYFJDA_HX() {
		return WYFJDA_HX;
	}

	public void setWYFJDA_HX(String WYFJDA_HX) {
		this.WYFJDA_HX = WYFJDA_HX;
	}

	public String getWYFJDA_ZJ() {
		return WYFJDA_ZJ;
	}

	public void setWYFJDA_ZJ(String WYFJDA_ZJ) {
		this.WYFJDA_ZJ = WYFJDA_ZJ;
	}

	public int getXMBS() {
		return XMBS;
	}

	public void setXMBS(int XMBS) {
		this.XMBS = XMBS;
	}

	public String getXMDA_XMMC() {
		return XMDA_XMMC;
	}

	public void setXMDA_XMMC(String XMDA_XMMC) {
		this.XMDA_XMMC = XMDA_XMMC;
	}

	public String getWYKHDA_ZJMC() {
		return WYKHDA_ZJMC;
	}

	public void setWYKHDA_ZJMC(String WYKHDA_ZJMC) {
		this.WYKHDA_ZJMC = WYKHDA_ZJMC;
	}

	public String getWYKHDA_TXLJ() {
		return WYKHDA_TXLJ;
	}

	public void setWYKHDA_TXLJ(String WYKHDA_TXLJ) {
		this.WYKHDA_TXLJ = WYKHDA_TXLJ;
	}

	public String getFKGX_ZJ() {
		return FKGX_ZJ;
	}

	public void setFKGX_ZJ(String FKGX_ZJ) {
		this.FKGX_ZJ = FKGX_ZJ;
	}

	public String getWYKHDA_XB() {
		return WYKHDA_XB;
	}

	public void setWYKHDA_XB(String WYKHDA_XB) {
		this.WYKHDA_XB = WYKHDA_XB;
	}

	public String getWYFJDA_JZMC() {
		return WYFJDA_JZMC;
	}

	public void setWYFJDA_JZMC(String WYFJDA_JZMC) {
		this.WYFJDA_JZMC = WYFJDA_JZMC;
	}

	public int getUserType() {
		return UserType;
	}

	/**
	 * The parameter is lowercase, so the assignment needs no this prefix to reach the field.
	 */
	public void setUserType(int userType) {
		UserType = userType;
	}

	@Override
	public String toString() {
		// Null strings print inside quotes, so an unset field shows as WYFJDA_CX='null', which
		// looks the same as the text "null". Fields appear in declaration order, except that
		// WYKHDA_KHYHM moves to just before UserType.
		return "RoomInfoBean{" +
				"WYFJDA_CX='" + WYFJDA_CX + '\'' +
				", WYKHDA_ZJHM='" + WYKHDA_ZJHM + '\'' +
				", WYKHDA_KHMC='" + WYKHDA_KHMC + '\'' +
				", WYKHDA_ZJ='" + WYKHDA_ZJ + '\'' +
				", WYKHDA_WXH='" + WYKHDA_WXH + '\'' +
				", WYFJDA_FJMC='" + WYFJDA_FJMC + '\'' +
				", WYKHDA_LC='" + WYKHDA_LC + '\'' +
				", WYKHDA_SJ='" + WYKHDA_SJ + '\'' +
				", WYFJDA_HX='" + WYFJDA_HX + '\'' +
				", WYFJDA_ZJ='" + WYFJDA_ZJ + '\'' +
				", XMBS=" + XMBS +
				", XMDA_XMMC='" + XMDA_XMMC + '\'' +
				", WYKHDA_ZJMC='" + WYKHDA_ZJMC + '\'' +
				", WYKHDA_TXLJ='" + WYKHDA_TXLJ + '\'' +
				", FKGX_ZJ='" + FKGX_ZJ + '\'' +
				", WYKHDA_XB='" + WYKHDA_XB + '\'' +
				", WYFJDA_JZMC='" + WYFJDA_JZMC + '\'' +
				", WYKHDA_KHYHM='" + WYKHDA_KHYHM + '\'' +
				", UserType=" + UserType +
				'}';
	}
}
