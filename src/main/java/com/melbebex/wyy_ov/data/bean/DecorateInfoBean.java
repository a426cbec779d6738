/*
 * Holds one renovation request record as fifteen private fields. Each field is read and written
 * only through a plain getter and setter pair that stores or returns the value with no checks or
 * conversion. Setting one field never touches another, so an instance can be filled in any order.
 */
package com.melbebex.wyy_ov.data.bean;

public class DecorateInfoBean {
	/**
	 * As an int this starts at 0 until set, so an unset value cannot be told apart from a real 0.
	 */
	private int XMBS;// : (int型, 可选) - 项目标识, 
	private String ZXSQ_YZDH;// : (string型, 可选) - 业主电话, 
	private String ZXSQ_TPLJ;// : (string型, 可选) - 图片路径, 
	private String ZXSQ_ZXFZR;// : (string型, 可选) - 装修负责人, 
	private String ZXSQ_FKGXWJ;// : (string型,可选) - 附件固信文件, 
	private String ZXSQ_ZJ;// : (string型, 可选) - 主键, 
	private String ZXSQ_JZSJ;// : (string型, 可选) - 截止时间, 
	private int ZXSQ_ZXLX;// : (int型, 可选) - 装修类型, 
	/**
	 * Documented as a date but kept as a String; nothing here parses it, so its format is whatever
	 * the setter received.
	 */
	private String ZXSQ_FSSJ;// : (date型, 可选) - 发送时间, 
	private String ZXSQ_ZXGSDH;// : (string型,可选) - 装修工手机号码, 
	private String ZXSQ_QSSJ;// : (string型, 可选) - 起始时间, 
	private String ZXSQ_BSLYY;// : (string型, 可选) - 不受理原因, 
	/**
	 * Defaults to false on a new instance; its getter uses the is prefix instead of get because
	 * the field is a boolean.
	 */
	private boolean ZXSQ_SQSL;// : (boolean型,可选) - 申请受理, 
	private String ZXSQ_ZXGS;// : (string型,可选) - 装修公司, 
	private String ZXSQ_YZXM;// : (string型, 可选) - 业主姓名, 

	
	public String getZXSQ_ZJ() {
		return ZXSQ_ZJ;
	}
	/**
	 * Like every setter here it accepts null and replaces the previous value outright, with no
	 * trimming or validation.
	 */
	public void setZXSQ_ZJ(String zXSQ_ZJ) {
		ZXSQ_ZJ = zXSQ_ZJ;
	}
	public String getZXSQ_YZXM() {
		return ZXSQ_YZXM;
	}
	public void setZXSQ_YZXM(String zXSQ_YZXM) {
		ZXSQ_YZXM = zXSQ_YZXM;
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
	public String getZXSQ_TPLJ() {
		return ZXSQ_TPLJ;
	}
	public void setZXSQ_TPLJ(String zXSQ_TPLJ) {
		ZXSQ_TPLJ = zXSQ_TPLJ;
	}
	public int getXMBS() {
		return XMBS;
	}
	public void setXMBS(int xMBS) {
		XMBS = xMBS;
	}
	public boolean isZXSQ_SQSL() {
		return ZXSQ_SQSL;
	}
	public void setZXSQ_SQSL(boolean zXSQ_SQSL) {
		ZXSQ_SQSL = zXSQ_SQSL;
	}
	public String getZXSQ_YZDH() {
		return ZXSQ_YZDH;
	}
	public void setZXSQ_YZDH(String zXSQ_YZDH) {
		ZXSQ_YZDH = zXSQ_YZDH;
	}
	public String getZXSQ_ZXGS() {
		return ZXSQ_ZXGS;
	}
	public void setZXSQ_ZXGS(String zXSQ_ZXGS) {
		ZXSQ_ZXGS = zXSQ_ZXGS;
	}
	public int getZXSQ_ZXLX() {
		return ZXSQ_ZXLX;
	}
	public void setZXSQ_ZXLX(int zXSQ_ZXLX) {
		ZXSQ_ZXLX = zXSQ_ZXLX;
	}
	public String getZXSQ_FKGXWJ() {
		return ZXSQ_FKGXWJ;
	}
	public void setZXSQ_FKGXWJ(String zXSQ_FKGXWJ) {
		ZXSQ_FKGXWJ = zXSQ_FKGXWJ;
	}
	public String getZXSQ_ZXFZR() {
		return ZXSQ_ZXFZR;
	}
	public void setZXSQ_ZXFZR(String zXSQ_ZXFZR) {
		ZXSQ_ZXFZR = zXSQ_ZXFZR;
	}
	public String getZXSQ_FSSJ() {
		return ZXSQ_FSSJ;
	}
	public void setZXSQ_FSSJ(String zXSQ_FSSJ) {
		ZXSQ_FSSJ = zXSQ_FSSJ;
	}
	public String getZXSQ_JZSJ() {
		return ZXSQ_JZSJ;
	}
	public void setZXSQ_JZSJ(String zXSQ_JZSJ) {
		ZXSQ_JZSJ = zXSQ_JZSJ;
	}
	public String getZXSQ_BSLYY() {
		return ZXSQ_BSLYY;
	}
	public void setZXSQ_BSLYY(String zXSQ_BSLYY) {
		ZXSQ_BSLYY = zXSQ_BSLYY;
	}
}
