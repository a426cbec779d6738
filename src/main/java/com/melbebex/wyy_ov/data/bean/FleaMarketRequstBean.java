/*
 * Gathers the eight values for a new second-hand listing, either at once through the full
 * constructor or one by one through setters on an empty instance. It is not Serializable and has
 * no key, time, image or review fields.
 */
package com.melbebex.wyy_ov.data.bean;

public class FleaMarketRequstBean {
	private int    XMBS; 
	private int  TZSC_LX; //: (int型,可选) - 类型,
    /**
     * A float, so a price of 0.1f read back as a double shows 0.10000000149011612.
     */
    private float TZSC_JE; //: (double型, 可选) - 价格
    private String TZSC_KHWJ; //: (string型, 可选) - 客户文件,
    private String TZSC_BT; //: (string型,可选) - 标题,
   
    private String TZSC_LXR; //: (string型, 可选) - 联系人,
    private String TZSC_LXDH; //: (string型, 可选) - 联系电话,
    private String TZSC_XXQK;//: (string型, 可选) - 详细情况,
    
	/**
	 * Arguments follow declaration order: XMBS, type, price, customer file, title, contact person,
	 * phone, details. Swapping the two ints or any of the Strings still compiles, so the order has
	 * to be checked by hand.
	 */
	public FleaMarketRequstBean(int xMBS, int tZSC_LX, float tZSC_JE,
			String tZSC_KHWJ, String tZSC_BT, String tZSC_LXR,
			String tZSC_LXDH, String tZSC_XXQK) {
		super();
		XMBS = xMBS;
		TZSC_LX = tZSC_LX;
		TZSC_JE = tZSC_JE;
		TZSC_KHWJ = tZSC_KHWJ;
		TZSC_BT = tZSC_BT;
		TZSC_LXR = tZSC_LXR;
		TZSC_LXDH = tZSC_LXDH;
		TZSC_XXQK = tZSC_XXQK;
	}
	/**
	 * Leaves the ints and the float at 0 and every String null until set.
	 */
	public FleaMarketRequstBean() {
		super();
	}
	public int getXMBS() {
		return XMBS;
	}
	public void setXMBS(int xMBS) {
		XMBS = xMBS;
	}
	public int getTZSC_LX() {
		return TZSC_LX;
	}
	public void setTZSC_LX(int tZSC_LX) {
		TZSC_LX = tZSC_LX;
	}
	public float getTZSC_JE() {
		return TZSC_JE;
	}
	public void setTZSC_JE(float tZSC_JE) {
		TZSC_JE = tZSC_JE;
	}
	public String getTZSC_KHWJ() {
		return TZSC_KHWJ;
	}
	public void setTZSC_KHWJ(String tZSC_KHWJ) {
		TZSC_KHWJ = tZSC_KHWJ;
	}
	public String getTZSC_BT() {
		return TZSC_BT;
	}
	public void setTZSC_BT(String tZSC_BT) {
		TZSC_BT = tZSC_BT;
	}
	public String getTZSC_LXR() {
		return TZSC_LXR;
	}
	public void setTZSC_LXR(String tZSC_LXR) {
		TZSC_LXR = tZSC_LXR;
	}
	public String getTZSC_LXDH() {
		return TZSC_LXDH;
	}
	public void setTZSC_LXDH(String tZSC_LXDH) {
		TZSC_LXDH = tZSC_LXDH;
	}
	public String getTZSC_XXQK() {
		return TZSC_XXQK;
	}
	public void setTZSC_XXQK(String tZSC_XXQK) {
		TZSC_XXQK = tZSC_XXQK;
	}
    
}
