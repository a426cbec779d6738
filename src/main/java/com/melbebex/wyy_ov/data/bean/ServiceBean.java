/*
 * Holds one set of TYFW values plus XMBS, built by a single constructor that takes every field
 * except TYFW_DZ. TYFW_DZ stays null until setTYFW_DZ is called. With no no-arg constructor, new
 * instances need all seven values up front, and setters can change any field later.
 */
package com.melbebex.wyy_ov.data.bean;

import java.io.Serializable;

public class ServiceBean implements Serializable {
	private String TYFW_DZ;
	private String TYFW_YDSJ;
	private String TYFW_LR;
	private String TYFW_FKGXWJ;
	private String TYFW_LXR;
	private String TYFW_LXDH;
	private String TYFW_FWXM;
	private int XMBS;

	/**
	 * The order is YDSJ, LR, FKGXWJ, LXR, LXDH, FWXM, then XMBS; six of these are adjacent
	 * Strings, so a swap compiles silently. Java deserialization does not run this constructor,
	 * because fields come from the stream.
	 */
	public ServiceBean(String TYFW_YDSJ, String TYFW_LR, String TYFW_FKGXWJ,
			String TYFW_LXR, String TYFW_LXDH, String TYFW_FWXM, int XMBS) {
		this.TYFW_YDSJ = TYFW_YDSJ;
		this.TYFW_LR = TYFW_LR;
		this.TYFW_FKGXWJ = TYFW_FKGXWJ;
		this.TYFW_LXR = TYFW_LXR;
		this.TYFW_LXDH = TYFW_LXDH;
		this.TYFW_FWXM = TYFW_FWXM;
		this.XMBS = XMBS;
	}

	public int getXMBS() {
		return XMBS;
	}

	public void setXMBS(int XMBS) {
		this.XMBS = XMBS;
	}

	public String getTYFW_YDSJ() {
		return TYFW_YDSJ;
	}

	public void setTYFW_YDSJ(String TYFW_YDSJ) {
		this.TYFW_YDSJ = TYFW_YDSJ;
	}

	public String getTYFW_LR() {
		return TYFW_LR;
	}

	public void setTYFW_LR(String TYFW_LR) {
		this.TYFW_LR = TYFW_LR;
	}

	public String getTYFW_FKGXWJ() {
		return TYFW_FKGXWJ;
	}

	public void setTYFW_FKGXWJ(String TYFW_FKGXWJ) {
		this.TYFW_FKGXWJ = TYFW_FKGXWJ;
	}

	public String getTYFW_LXR() {
		return TYFW_LXR;
	}

	public void setTYFW_LXR(String TYFW_LXR) {
		this.TYFW_LXR = TYFW_LXR;
	}

	public String getTYFW_LXDH() {
		return TYFW_LXDH;
	}

	public void setTYFW_LXDH(String TYFW_LXDH) {
		this.TYFW_LXDH = TYFW_LXDH;
	}

	public String getTYFW_FWXM() {
		return TYFW_FWXM;
	}

	public void setTYFW_FWXM(String TYFW_FWXM) {
		this.TYFW_FWXM = TYFW_FWXM;
	}

	public String getTYFW_DZ() {
		return TYFW_DZ;
	}

	public void setTYFW_DZ(String TYFW_DZ) {
		this.TYFW_DZ = TYFW_DZ;
	}
}
