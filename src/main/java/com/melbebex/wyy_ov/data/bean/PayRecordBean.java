/*
 * Serializable data holder with no logic: each private field has one getter and one setter that
 * store and return the value unchanged, with no validation or defaults. String fields stay null
 * and number fields stay zero until set, so a caller can't tell a missing number from a real zero.
 */
package com.melbebex.wyy_ov.data.bean;

import java.io.Serializable;

public class PayRecordBean implements Serializable {
	private String WYPZ_FKGXWJ;
	private String WYPZ_SKSJ;
	private String WYPZ_SKBH;
	/**
	 * Kept as a float, unlike the double fields of PayRecordDetailBean, so it holds only about
	 * seven significant digits; converting between the two types can change the low digits.
	 */
	private float WYPZ_SKJE;
	private String WYPZ_SKNY;
	private String WYPZ_SKLX;
	private String WYPZ_ZJ;
	private String SKPZ_GXSJ;
	private int WYPZ_SKBS;
	/**
	 * Both int fields default to 0 rather than null, so a bean filled without these values reads
	 * as 0.
	 */
	private int XMBS;

	public String getWYPZ_SKSJ() {
		return WYPZ_SKSJ;
	}

	public void setWYPZ_SKSJ(String wYPZ_SKSJ) {
		WYPZ_SKSJ = wYPZ_SKSJ;
	}

	public String getWYPZ_SKBH() {
		return WYPZ_SKBH;
	}

	public void setWYPZ_SKBH(String wYPZ_SKBH) {
		WYPZ_SKBH = wYPZ_SKBH;
	}

	public float getWYPZ_SKJE() {
		return WYPZ_SKJE;
	}

	public void setWYPZ_SKJE(float wYPZ_SKJE) {
		WYPZ_SKJE = wYPZ_SKJE;
	}

	public String getWYPZ_SKNY() {
		return WYPZ_SKNY;
	}

	public void setWYPZ_SKNY(String wYPZ_SKNY) {
		WYPZ_SKNY = wYPZ_SKNY;
	}

	public String getWYPZ_SKLX() {
		return WYPZ_SKLX;
	}

	public void setWYPZ_SKLX(String wYPZ_SKLX) {
		WYPZ_SKLX = wYPZ_SKLX;
	}

	public String getWYPZ_ZJ() {
		return WYPZ_ZJ;
	}

	public void setWYPZ_ZJ(String wYPZ_ZJ) {
		WYPZ_ZJ = wYPZ_ZJ;
	}

	public String getSKPZ_GXSJ() {
		return SKPZ_GXSJ;
	}

	public void setSKPZ_GXSJ(String sKPZ_GXSJ) {
		SKPZ_GXSJ = sKPZ_GXSJ;
	}

	public int getWYPZ_SKBS() {
		return WYPZ_SKBS;
	}

	public void setWYPZ_SKBS(int wYPZ_SKBS) {
		WYPZ_SKBS = wYPZ_SKBS;
	}

	public String getWYPZ_FKGXWJ() {
		return WYPZ_FKGXWJ;
	}

	public void setWYPZ_FKGXWJ(String wYPZ_FKGXWJ) {
		WYPZ_FKGXWJ = wYPZ_FKGXWJ;
	}

	public int getXMBS() {
		return XMBS;
	}

	public void setXMBS(int xMBS) {
		XMBS = xMBS;
	}

}
