/*
 * Carries six String properties for one comment entry through paired getters and setters, with no
 * logic; every field is null until its setter runs.
 */
package com.melbebex.wyy_ov.data.bean;

public class BBSCommentsBean{
	
	private String WYKHDA_LC ;     //楼层
	private String WYKHDA_TXLJ;    //头像路径
	private String GTB_ZJ;         //主键
	private String GTB_FBSJ;       //发表时间
	private String GTB_LR;         //内容
	private String GTP_TPLJ;       //图片链接路径
	
	
	
	public String getGTP_TPLJ() {
		return GTP_TPLJ;
	}
	public void setGTP_TPLJ(String gTP_TPLJ) {
		GTP_TPLJ = gTP_TPLJ;
	}
	public void setGTB_FBSJ(String gTB_FBSJ) {
		GTB_FBSJ = gTB_FBSJ;
	}
	public String getGTB_FBSJ() {
		return GTB_FBSJ;
	}
	public void setGTB_LR(String gTB_LR) {
		GTB_LR = gTB_LR;
	}
	public String getGTB_LR() {
		return GTB_LR;
	}
	public void setGTB_ZJ(String gTB_ZJ) {
		GTB_ZJ = gTB_ZJ;
	}
	public String getGTB_ZJ() {
		return GTB_ZJ;
	}
	/**
	 * Unlike the other setters this one assigns through this., which has the same effect because
	 * the parameter name differs from the field only in case.
	 */
	public void setWYKHDA_LC(String wYKHDA_LC){
		this.WYKHDA_LC = wYKHDA_LC;
	}
	public String getWYKHDA_LC() {
		return WYKHDA_LC;
	}
	public void setWYKHDA_TXLJ(String wYKHDA_TXLJ) {
		WYKHDA_TXLJ = wYKHDA_TXLJ;
	}
	public String getWYKHDA_TXLJ() {
		return WYKHDA_TXLJ;
	}
	
	
	
	

}
