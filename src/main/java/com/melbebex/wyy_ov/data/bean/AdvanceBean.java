/*
 * Plain data holder with eight String properties, each read and written through a matching getter
 * and setter; it has no logic, no validation and only the implicit constructor, so every property
 * is null until set.
 */
package com.melbebex.wyy_ov.data.bean;

public class AdvanceBean {
	
	private String   FJMC;   //附件名称
	private String   FJWJ;
	private String   FKGXWJ;
	private String   JFLX;
	private String   KHWJ;
	private String   XMBS;
	private String   YZXM;
	/**
	 * YJJE is a String like the others, so any arithmetic on it needs parsing by the caller.
	 */
	private String   YJJE;
	public void setFJMC(String fJMC) {
		FJMC = fJMC;
	}
	public String getFJMC() {
		return FJMC;
	}
	public void setFJWJ(String fJWJ) {
		FJWJ = fJWJ;
	}
	public String getFJWJ() {
		return FJWJ;
	}
	public void setFKGXWJ(String fKGXWJ) {
		FKGXWJ = fKGXWJ;
	}
	public String getFKGXWJ() {
		return FKGXWJ;
	}
	public void setJFLX(String jFLX) {
		JFLX = jFLX;
	}
	public String getJFLX() {
		return JFLX;  //缴费类型
	}
	public void setKHWJ(String kHWJ) {
		KHWJ = kHWJ;
	}
	public String getKHWJ() {
		return KHWJ;
	}
	public void setXMBS(String xMBS) {
		XMBS = xMBS;
	}
	public String getXMBS() {
		return XMBS;  //项目标识
	}
	public void setYZXM(String yZXM) {
		YZXM = yZXM;
	}
	public String getYZXM() {
		return YZXM;
	}
	public void setYJJE(String yJJE) {
		YJJE = yJJE;
	}
	public String getYJJE() {
		return YJJE;
	}
	
	
}
