/*
 * Carries the renovation fields used when a request is made: ten of the fifteen found in
 * DecorateInfoBean, under the same names and types. The key, image path, send time, rejection
 * reason and acceptance flag are absent. Each accessor reads or writes its field directly.
 */
package com.melbebex.wyy_ov.data.bean;

public class DecorateRequestBean {
	private int XMBS;// : (int型, 可选) - 项目标识, 
	private String ZXSQ_FKGXWJ;// : (string型,可选) - 附件固信文件, 
	private String ZXSQ_ZXGS;// : (string型,可选) - 装修公司, 
	private String ZXSQ_ZXFZR;// : (string型, 可选) - 装修负责人, 
	private String ZXSQ_ZXGSDH;// : (string型,可选) - 装修工手机号码, 
	/**
	 * Both time fields are Strings, so any date text passes through unchanged and nothing checks
	 * that the end follows the start.
	 */
	private String ZXSQ_QSSJ;// : (string型, 可选) - 起始时间, 
	private String ZXSQ_JZSJ;// : (string型, 可选) - 截止时间, 
	/**
	 * These two have no note here but match the owner name and phone fields of the same name and
	 * type in DecorateInfoBean.
	 */
	private String ZXSQ_YZXM;
	private String ZXSQ_YZDH;
	private int ZXSQ_ZXLX;// : (int型, 可选) - 装修类型, 
	
	public String getZXSQ_YZXM() {
		return ZXSQ_YZXM;
	}
	public void setZXSQ_YZXM(String zXSQ_YZXM) {
		ZXSQ_YZXM = zXSQ_YZXM;
	}
	public String getZXSQ_YZDH() {
		return ZXSQ_YZDH;
	}
	public void setZXSQ_YZDH(String zXSQ_YZDH) {
		ZXSQ_YZDH = zXSQ_YZDH;
	}
	public int getZXSQ_ZXLX() {
		return ZXSQ_ZXLX;
	}
	public void setZXSQ_ZXLX(int zXSQ_ZXLX) {
		ZXSQ_ZXLX = zXSQ_ZXLX;
	}
	public int getXMBS() {
		return XMBS;
	}
	public void setXMBS(int xMBS) {
		XMBS = xMBS;
	}
	public String getZXSQ_FKGXWJ() {
		return ZXSQ_FKGXWJ;
	}
	public void setZXSQ_FKGXWJ(String zXSQ_FKGXWJ) {
		ZXSQ_FKGXWJ = zXSQ_FKGXWJ;
	}
	public String getZXSQ_ZXGS() {
		return ZXSQ_ZXGS;
	}
	public void setZXSQ_ZXGS(String zXSQ_ZXGS) {
		ZXSQ_ZXGS = zXSQ_ZXGS;
	}
	public String getZXSQ_ZXFZR() {
		return ZXSQ_ZXFZR;
	}
	public void setZXSQ_ZXFZR(String zXSQ_ZXFZR) {
		ZXSQ_ZXFZR = zXSQ_ZXFZR;
	}
	public String getZXSQ_ZXGSDH() {
		return ZXSQ_ZXGSDH;
	}
	public void setZXSQ_ZXGSDH(String zXSQ_ZXGSDH) {
		ZXSQ_ZXGSDH = zXSQ_ZXGSDH;
	}
	public String getZXSQ_QSSJ() {
		return ZXSQ_QSSJ;
	}
	public void setZXSQ_QSSJ(String zXSQ_QSSJ) {
		ZXSQ_QSSJ = zXSQ_QSSJ;
	}
	public String getZXSQ_JZSJ() {
		return ZXSQ_JZSJ;
	}
	public void setZXSQ_JZSJ(String zXSQ_JZSJ) {
		ZXSQ_JZSJ = zXSQ_JZSJ;
	}
	
}
