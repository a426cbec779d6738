/*
 * Holds one TYFW record of eleven fields, set only through setters because only the implicit
 * no-arg constructor exists. Until then, strings are null, TYFW_SFSL is false and XMBS is 0. It
 * shares seven field names with ServiceBean and adds TYFW_BSLYY, TYFW_ZJ, TYFW_SFSL and TYFW_FSSJ,
 * but unlike ServiceBean it lacks TYFW_DZ and is not Serializable.
 */
package com.melbebex.wyy_ov.data.bean;

public class ServiceRecordBean {

	private String TYFW_BSLYY;
	private String TYFW_YDSJ;
	private String TYFW_LR;
	private String TYFW_FKGXWJ;
	private String TYFW_ZJ;
	private String TYFW_LXR;
	private String TYFW_LXDH;
	private String TYFW_FWXM;
	private boolean TYFW_SFSL;
	private String TYFW_FSSJ;
	private int XMBS;

	public String getTYFW_BSLYY() {
		return TYFW_BSLYY;
	}

	public void setTYFW_BSLYY(String TYFW_BSLYY) {
		this.TYFW_BSLYY = TYFW_BSLYY;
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

	public String getTYFW_ZJ() {
		return TYFW_ZJ;
	}

	public void setTYFW_ZJ(String TYFW_ZJ) {
		this.TYFW_ZJ = TYFW_ZJ;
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

	/**
	 * The is prefix makes JavaBeans introspection expose this as the boolean property TYFW_SFSL.
	 */
	public boolean isTYFW_SFSL() {
		return TYFW_SFSL;
	}

	public void setTYFW_SFSL(boolean TYFW_SFSL) {
		this.TYFW_SFSL = TYFW_SFSL;
	}

	public String getTYFW_FSSJ() {
		return TYFW_FSSJ;
	}

	public void setTYFW_FSSJ(String TYFW_FSSJ) {
		this.TYFW_FSSJ = TYFW_FSSJ;
	}

	public int getXMBS() {
		return XMBS;
	}

	/**
	 * XMBS is a primitive int, so an unset value reads as 0.
	 */
	public void setXMBS(int XMBS) {
		this.XMBS = XMBS;
	}

}
