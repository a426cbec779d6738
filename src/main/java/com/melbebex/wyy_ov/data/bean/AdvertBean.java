/*
 * Holds eight properties of one record behind getters and setters, with no other behaviour. The
 * String fields start as null, GG_DPID and GG_LX as 0, and GG_ZYX as false, so an unset record
 * can't be told apart from one set to those values.
 */
package com.melbebex.wyy_ov.data.bean;

public class AdvertBean {
	private String GG_WZDZ;// 广告网址
	private int GG_DPID;// 店铺id
	private String GG_CJSJ;// 创建时间
	private int GG_LX; // 广告类型
	private String GG_ZJ;// 广告主键
	private boolean GG_ZYX;// 是否失效
	private String GG_bt;
	private String GG_TPLJ;

	public String getGG_WZDZ() {
		return GG_WZDZ;
	}

	public void setGG_WZDZ(String gG_WZDZ) {
		GG_WZDZ = gG_WZDZ;
	}

	public int getGG_DPID() {
		return GG_DPID;
	}

	public void setGG_DPID(int gG_DPID) {
		GG_DPID = gG_DPID;
	}

	public String getGG_CJSJ() {
		return GG_CJSJ;
	}

	public void setGG_CJSJ(String gG_CJSJ) {
		GG_CJSJ = gG_CJSJ;
	}

	public int getGG_LX() {
		return GG_LX;
	}

	public void setGG_LX(int gG_LX) {
		GG_LX = gG_LX;
	}

	public String getGG_ZJ() {
		return GG_ZJ;
	}

	public void setGG_ZJ(String gG_ZJ) {
		GG_ZJ = gG_ZJ;
	}

	/**
	 * This boolean getter uses the is prefix, so bean-style tools see the property as GG_ZYX.
	 */
	public boolean isGG_ZYX() {
		return GG_ZYX;
	}

	public void setGG_ZYX(boolean gG_ZYX) {
		GG_ZYX = gG_ZYX;
	}

	public String getGG_bt() {
		return GG_bt;
	}

	public void setGG_bt(String gG_bt) {
		GG_bt = gG_bt;
	}

	public String getGG_TPLJ() {
		return GG_TPLJ;
	}

	public void setGG_TPLJ(String gG_TPLJ) {
		GG_TPLJ = gG_TPLJ;
	}

}
