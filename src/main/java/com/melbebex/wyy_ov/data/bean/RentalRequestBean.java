/*
 * Non-serializable holder of an int Page and many CZCS_ fields that share names with RentalBean,
 * each with plain accessors and no logic. It lacks several RentalBean fields, such as CZCS_ZJ,
 * CZCS_SH and CZCS_FBSJ, and keeps CZCS_JE as a String where RentalBean uses a double.
 */
package com.melbebex.wyy_ov.data.bean;

public class RentalRequestBean {

	private String CZCS_KHWJ;

	/**
	 * Page reads 0 if never set, and nothing here checks its range, so a negative value is stored
	 * as given.
	 */
	private int Page;

	private String CZCS_WYLXMC;

	private int CZCS_LX;

	private String CZCS_DZ;

	private String CZCS_BT;

	/**
	 * Kept as text, so an empty or non-numeric value is stored unchanged; any numeric check or
	 * conversion must happen wherever the value is read.
	 */
	private String CZCS_JE;

	public int getPage() {
		return Page;
	}

	public void setPage(int page) {
		Page = page;
	}

	private String CZCS_CZLX;

	private String CZCS_HXMC;

	/**
	 * Both area fields are floats, matching RentalBean, and read 0.0 when never set.
	 */
	private float CZCS_JZMJ;

	private float CZCS_TLMJ;

	private String CZCS_LXR;

	private String CZCS_LXDH;

	private String CZCS_XXQK;

	/**
	 * XMBS is an int here, unlike the String field of the same name in PropertyPayBean.
	 */
	private int XMBS;

	public int getXMBS() {
		return XMBS;
	}

	public void setXMBS(int XMBS) {
		this.XMBS = XMBS;
	}

	public String getCZCS_KHWJ() {
		return CZCS_KHWJ;
	}

	public void setCZCS_KHWJ(String CZCS_KHWJ) {
		this.CZCS_KHWJ = CZCS_KHWJ;
	}

	public int getCZCS_LX() {
		return CZCS_LX;
	}

	public void setCZCS_LX(int CZCS_LX) {
		this.CZCS_LX = CZCS_LX;
	}

	public String getCZCS_WYLXMC() {
		return CZCS_WYLXMC;
	}

	public void setCZCS_WYLXMC(String CZCS_WYLXMC) {
		this.CZCS_WYLXMC = CZCS_WYLXMC;
	}

	public float getCZCS_JZMJ() {
		return CZCS_JZMJ;
	}

	public void setCZCS_JZMJ(float CZCS_JZMJ) {
		this.CZCS_JZMJ = CZCS_JZMJ;
	}

	public float getCZCS_TLMJ() {
		return CZCS_TLMJ;
	}

	public void setCZCS_TLMJ(float CZCS_TLMJ) {
		this.CZCS_TLMJ = CZCS_TLMJ;
	}

	public String getCZCS_HXMC() {
		return CZCS_HXMC;
	}

	public void setCZCS_HXMC(String CZCS_HXMC) {
		this.CZCS_HXMC = CZCS_HXMC;
	}

	public String getCZCS_LXR() {
		return CZCS_LXR;
	}

	public void setCZCS_LXR(String CZCS_LXR) {
		this.CZCS_LXR = CZCS_LXR;
	}

	public String getCZCS_LXDH() {
		return CZCS_LXDH;
	}

	public void setCZCS_LXDH(String CZCS_LXDH) {
		this.CZCS_LXDH = CZCS_LXDH;
	}

	public String getCZCS_XXQK() {
		return CZCS_XXQK;
	}

	public void setCZCS_XXQK(String CZCS_XXQK) {
		this.CZCS_XXQK = CZCS_XXQK;
	}

	public String getCZCS_BT() {
		return CZCS_BT;
	}

	public void setCZCS_BT(String CZCS_BT) {
		this.CZCS_BT = CZCS_BT;
	}

	public String getCZCS_DZ() {
		return CZCS_DZ;
	}

	public void setCZCS_DZ(String CZCS_DZ) {
		this.CZCS_DZ = CZCS_DZ;
	}

	public String getCZCS_JE() {
		return CZCS_JE;
	}

	public void setCZCS_JE(String CZCS_JE) {
		this.CZCS_JE = CZCS_JE;
	}

	public String getCZCS_CZLX() {
		return CZCS_CZLX;
	}

	public void setCZCS_CZLX(String CZCS_CZLX) {
		this.CZCS_CZLX = CZCS_CZLX;
	}

}
