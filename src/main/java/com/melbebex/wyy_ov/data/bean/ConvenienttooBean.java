/*
 * Serializable holder for one tool entry's thirteen properties, read and written only through
 * getters and setters. Seven fields are declared at the top and six after the methods; instance
 * fields are visible to every method wherever they are declared, so this split has no effect on
 * behaviour.
 */
package com.melbebex.wyy_ov.data.bean;

import java.io.Serializable;

/**
 * 便民工具实体
 * 
 */
public class ConvenienttooBean implements Serializable{

	private String BMGJ_BT;// 便民工具标头
	private String BMGJ_TPLJ;// 便民工具图片路径
	private String BMGJ_JJ;// 便民工具简介
	private String BMGJ_DZ;// 便民工具地址
	private int BMGJ_LX; // 便民工具类型
	private String BMGJ_ZJ;// 便民工具主键
	/**
	 * Booleans default to false and ints to 0, so BMGJ_SFYX, BMGJ_WYRZ, BMGJ_LX, BMGJ_SX and XMBS
	 * read those values until they are set.
	 */
	private boolean BMGJ_SFYX;// 便民工具是否有效，0有效，1否
	public String getBMGJ_BT() {
		return BMGJ_BT;
	}

	public void setBMGJ_BT(String bMGJ_BT) {
		BMGJ_BT = bMGJ_BT;
	}

	public String getBMGJ_FWSM() {
		return BMGJ_FWSM;
	}

	public void setBMGJ_FWSM(String bMGJ_FWSM) {
		BMGJ_FWSM = bMGJ_FWSM;
	}

	public int getBMGJ_LX() {
		return BMGJ_LX;
	}

	public void setBMGJ_LX(int bMGJ_LX) {
		BMGJ_LX = bMGJ_LX;
	}

	public String getBMGJ_LXR() {
		return BMGJ_LXR;
	}

	public void setBMGJ_LXR(String bMGJ_LXR) {
		BMGJ_LXR = bMGJ_LXR;
	}

	public boolean isBMGJ_SFYX() {
		return BMGJ_SFYX;
	}

	public void setBMGJ_SFYX(boolean bMGJ_SFYX) {
		BMGJ_SFYX = bMGJ_SFYX;
	}

	public boolean isBMGJ_WYRZ() {
		return BMGJ_WYRZ;
	}

	public void setBMGJ_WYRZ(boolean bMGJ_WYRZ) {
		BMGJ_WYRZ = bMGJ_WYRZ;
	}

	public String getBMGJ_TPLJ() {
		return BMGJ_TPLJ;
	}

	public void setBMGJ_TPLJ(String bMGJ_TPLJ) {
		BMGJ_TPLJ = bMGJ_TPLJ;
	}

	public int getBMGJ_SX() {
		return BMGJ_SX;
	}

	public void setBMGJ_SX(int bMGJ_SX) {
		BMGJ_SX = bMGJ_SX;
	}

	public String getBMGJ_DZ() {
		return BMGJ_DZ;
	}

	public void setBMGJ_DZ(String bMGJ_DZ) {
		BMGJ_DZ = bMGJ_DZ;
	}

	public String getBMGJ_JJ() {
		return BMGJ_JJ;
	}

	public void setBMGJ_JJ(String bMGJ_JJ) {
		BMGJ_JJ = bMGJ_JJ;
	}

	public String getBMGJ_ZJ() {
		return BMGJ_ZJ;
	}

	public void setBMGJ_ZJ(String bMGJ_ZJ) {
		BMGJ_ZJ = bMGJ_ZJ;
	}

	public String getBMGJ_LXDH() {
		return BMGJ_LXDH;
	}

	public void setBMGJ_LXDH(String bMGJ_LXDH) {
		BMGJ_LXDH = bMGJ_LXDH;
	}

	public int getXMBS() {
		return XMBS;
	}

	public void setXMBS(int xMBS) {
		XMBS = xMBS;
	}

	/**
	 * This field and the five after it are the rest of the set that the accessors above rely on;
	 * BMGJ_WYRZ is read through isBMGJ_WYRZ because it is a boolean.
	 */
	private boolean BMGJ_WYRZ;// 便民工具是否物业认证，0是，1否
	private String BMGJ_FWSM;// 便民工具服务说明
	private int BMGJ_SX;
	private String BMGJ_LXR;// 便民工具联系人
	private String BMGJ_LXDH;// 便民工具联系电话
	private int XMBS;

}
