/*
 * Request holder for four values, which can be set all at once through the four-argument
 * constructor or one at a time through the setters.
 */
package com.melbebex.wyy_ov.data.bean;

public class ColletionRequestBean {

	private String WDSC_MKID;
	private int WDSC_LX;
	private String WDSC_KHWJ;
	private int XMBS;

	public ColletionRequestBean(String wDSC_MKID, int wDSC_LX, String wDSC_KHWJ, int xMBS) {
		super();
		WDSC_MKID = wDSC_MKID;
		WDSC_LX = wDSC_LX;
		WDSC_KHWJ = wDSC_KHWJ;
		XMBS = xMBS;
	}

	/**
	 * Must be declared explicitly, because declaring the four-argument constructor removes the
	 * implicit no-argument one; through this constructor WDSC_MKID and WDSC_KHWJ start null and
	 * the two ints start at 0.
	 */
	public ColletionRequestBean() {
		super();
	}

	public String getWDSC_MKID() {
		return WDSC_MKID;
	}

	public void setWDSC_MKID(String wDSC_MKID) {
		this.WDSC_MKID = wDSC_MKID;
	}

	public int getWDSC_LX() {
		return WDSC_LX;
	}

	public void setWDSC_LX(int wDSC_LX) {
		this.WDSC_LX = wDSC_LX;
	}

	public String getWDSC_KHWJ() {
		return WDSC_KHWJ;
	}

	public void setWDSC_KHWJ(String wDSC_KHWJ) {
		this.WDSC_KHWJ = wDSC_KHWJ;
	}

	public int getXMBS() {
		return XMBS;
	}

	public void setXMBS(int xMBS) {
		this.XMBS = xMBS;
	}
}
