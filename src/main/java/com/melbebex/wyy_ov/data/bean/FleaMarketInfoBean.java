/*
 * Holds one second-hand listing with fifteen fields, each read and written through direct
 * accessors. It is Serializable, but it declares no serialVersionUID. The JVM therefore derives
 * the version id from the class shape, so adding, removing or retyping a field changes that id and
 * earlier serialized forms no longer read back.
 */
package com.melbebex.wyy_ov.data.bean;

import java.io.Serializable;

public class FleaMarketInfoBean implements Serializable  {

    /**
     * Starts at 0 until set, the same default as XMBS.
     */
    private int  TZSC_LX; //: (int型,可选) - 类型,
    private String TZSC_ZJ; //: (string型, 可选) - 主键,
    private String TZSC_BT; //: (string型,可选) - 标题,
    private String TZSC_FBSJ; //: (date型, 可选) - 发布时间,
    private String TZSC_KHWJ; //: (string型, 可选) - 客户文件,
    private String TZSC_LXDH; //: (string型, 可选) - 联系电话,
    private String TZSC_LXR; //: (string型, 可选) - 联系人,
    /**
     * Both flags default to false and are read through is-prefixed getters.
     */
    private boolean TZSC_SFYX; //: (boolean型, 可选) - 是否有效,
    private boolean TZSC_SH; //: (boolean型, 可选) - 审核,
    /**
     * Kept apart from TZSC_TPLJ; nothing here keeps the two in step, so each has to be set on its
     * own.
     */
    private String TZSC_SLT; //: (string型, 可选) - 上传的最后一张图片url,
    private String TZSC_TPLJ; //: (string型, 可选) - 图片路径,
    private String TZSC_WTGYY; //: (String型, 可选) - 审核未通过原因,
    private String TZSC_XXQK; //: (string型, 可选) - 详细情况,
    /**
     * A double here, while FleaMarketRequstBean holds the price as a float. Moving a value into
     * that bean needs a narrowing cast, e.g. 12.345678912 becomes about 12.345679.
     */
    private double TZSC_JE; //: (double型, 可选) - 价格
    private int XMBS;  //: (int型, 可选) - 项目标识, 

	public String getTZSC_SLT() {
		return TZSC_SLT;
	}
	public void setTZSC_SLT(String tZSC_SLT) {
		TZSC_SLT = tZSC_SLT;
	}
	public boolean isTZSC_SFYX() {
		return TZSC_SFYX;
	}
	public void setTZSC_SFYX(boolean tZSC_SFYX) {
		TZSC_SFYX = tZSC_SFYX;
	}
	public int getTZSC_LX() {
		return TZSC_LX;
	}
	public void setTZSC_LX(int tZSC_LX) {
		TZSC_LX = tZSC_LX;
	}
	public String getTZSC_ZJ() {
		return TZSC_ZJ;
	}
	public void setTZSC_ZJ(String tZSC_ZJ) {
		TZSC_ZJ = tZSC_ZJ;
	}
	public String getTZSC_BT() {
		return TZSC_BT;
	}
	public void setTZSC_BT(String tZSC_BT) {
		TZSC_BT = tZSC_BT;
	}
	public String getTZSC_FBSJ() {
		return TZSC_FBSJ;
	}
	public void setTZSC_FBSJ(String tZSC_FBSJ) {
		TZSC_FBSJ = tZSC_FBSJ;
	}
	public String getTZSC_KHWJ() {
		return TZSC_KHWJ;
	}
	public void setTZSC_KHWJ(String tZSC_KHWJ) {
		TZSC_KHWJ = tZSC_KHWJ;
	}
	public String getTZSC_LXDH() {
		return TZSC_LXDH;
	}
	public void setTZSC_LXDH(String tZSC_LXDH) {
		TZSC_LXDH = tZSC_LXDH;
	}
	public String getTZSC_LXR() {
		return TZSC_LXR;
	}
	public void setTZSC_LXR(String tZSC_LXR) {
		TZSC_LXR = tZSC_LXR;
	}
	public boolean isTZSC_SH() {
		return TZSC_SH;
	}
	public void setTZSC_SH(boolean tZSC_SH) {
		TZSC_SH = tZSC_SH;
	}
	
	public int getXMBS() {
		return XMBS;
	}
	public void setXMBS(int xMBS) {
		XMBS = xMBS;
	}
	public double getTZSC_JE() {
		return TZSC_JE;
	}
	public void setTZSC_JE(double tZSC_JE) {
		TZSC_JE = tZSC_JE;
	}
	public String getTZSC_TPLJ() {
		return TZSC_TPLJ;
	}
	public void setTZSC_TPLJ(String tZSC_TPLJ) {
		TZSC_TPLJ = tZSC_TPLJ;
	}
	public String getTZSC_WTGYY() {
		return TZSC_WTGYY;
	}
	public void setTZSC_WTGYY(String tZSC_WTGYY) {
		TZSC_WTGYY = tZSC_WTGYY;
	}
	public String getTZSC_XXQK() {
		return TZSC_XXQK;
	}
	public void setTZSC_XXQK(String tZSC_XXQK) {
		TZSC_XXQK = tZSC_XXQK;
	}
    
}
