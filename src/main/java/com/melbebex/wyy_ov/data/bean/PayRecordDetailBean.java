/*
 * Serializable data holder whose fields are read and written only through paired getters and
 * setters that store values as given. Three of its fields are doubles that nothing here derives
 * from one another, so any relation between them must be kept by whoever fills the bean.
 */
package com.melbebex.wyy_ov.data.bean;

import java.io.Serializable;

public class PayRecordDetailBean implements Serializable {
	private String WYSFMX_FYMC;
	private String WYSFMX_FYNY;
	private String WYSFMX_JKFS;
	/**
	 * WYSFMX_SKZLJ, WYSFMX_HJ and WYSFMX_SKJE are independent doubles: setting one never updates
	 * or checks another, and each defaults to 0.0.
	 */
	private double WYSFMX_SKZLJ;
	private String WYSFMX_ZJ;
	private double WYSFMX_HJ;
	private double WYSFMX_SKJE;
	/**
	 * The date-like String fields are stored as plain text, so no format is parsed or enforced
	 * here.
	 */
	private String WYSFMX_GXSJ;
	private String WYSFMX_SKPZWJ;
	/**
	 * XMBS is an int here, as in PayRecordBean, while PropertyPayBean holds a field of the same
	 * name as a String.
	 */
	private int XMBS;

	public String getWYSFMX_FYMC() {
		return WYSFMX_FYMC;
	}

	public void setWYSFMX_FYMC(String wYSFMX_FYMC) {
		WYSFMX_FYMC = wYSFMX_FYMC;
	}

	public String getWYSFMX_FYNY() {
		return WYSFMX_FYNY;
	}

	public void setWYSFMX_FYNY(String wYSFMX_FYNY) {
		WYSFMX_FYNY = wYSFMX_FYNY;
	}

	public String getWYSFMX_JKFS() {
		return WYSFMX_JKFS;
	}

	public void setWYSFMX_JKFS(String wYSFMX_JKFS) {
		WYSFMX_JKFS = wYSFMX_JKFS;
	}

	public double getWYSFMX_SKZLJ() {
		return WYSFMX_SKZLJ;
	}

	public void setWYSFMX_SKZLJ(double wYSFMX_SKZLJ) {
		WYSFMX_SKZLJ = wYSFMX_SKZLJ;
	}

	public String getWYSFMX_ZJ() {
		return WYSFMX_ZJ;
	}

	public void setWYSFMX_ZJ(String wYSFMX_ZJ) {
		WYSFMX_ZJ = wYSFMX_ZJ;
	}

	public double getWYSFMX_HJ() {
		return WYSFMX_HJ;
	}

	public void setWYSFMX_HJ(double wYSFMX_HJ) {
		WYSFMX_HJ = wYSFMX_HJ;
	}

	public double getWYSFMX_SKJE() {
		return WYSFMX_SKJE;
	}

	public void setWYSFMX_SKJE(double wYSFMX_SKJE) {
		WYSFMX_SKJE = wYSFMX_SKJE;
	}

	public String getWYSFMX_GXSJ() {
		return WYSFMX_GXSJ;
	}

	public void setWYSFMX_GXSJ(String wYSFMX_GXSJ) {
		WYSFMX_GXSJ = wYSFMX_GXSJ;
	}

	public String getWYSFMX_SKPZWJ() {
		return WYSFMX_SKPZWJ;
	}

	public void setWYSFMX_SKPZWJ(String wYSFMX_SKPZWJ) {
		WYSFMX_SKPZWJ = wYSFMX_SKPZWJ;
	}

	public int getXMBS() {
		return XMBS;
	}

	public void setXMBS(int xMBS) {
		XMBS = xMBS;
	}

}
