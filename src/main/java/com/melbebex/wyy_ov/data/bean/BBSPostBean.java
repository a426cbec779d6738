/*
 * Serializable holder for one post's nine properties, eight Strings and the int PLTS, each behind
 * a getter and setter with no logic. FTB_TPLJ may be left null, as its own note says, and PLTS
 * reads 0 until set.
 */
package com.melbebex.wyy_ov.data.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class's shape; adding, removing or
 * retyping a field changes it, and instances serialized before the change no longer deserialize.
 */
public class BBSPostBean implements Serializable{
	
	private String  LTBK_MC;//论坛板块名称
	
	private String  FTB_BT;//帖子标题
	
	private String  FTB_FTSJ;//帖子发表时间
	
	private String FTB_TPLJ;//帖子图片路径，显示帖子名字下面图片,可为空
	
	private String  FTB_LR;//帖子内容，显示在帖子标题下面
	
	private String  WYKHDA_LC;//楼主名称
	
	private String  WYKHDA_TXLJ;//楼主用户头像路径
	
	private String  FTB_ZJ;//帖子主ID，评论时使用
	
	private int  PLTS;//楼层数，用于显示评论总数

	public void setFTB_BT(String fTB_BT) {
		FTB_BT = fTB_BT;
	}

	public String getFTB_BT() {
		return FTB_BT;
	}

	public void setFTB_FTSJ(String fTB_FTSJ) {
		FTB_FTSJ = fTB_FTSJ;
	}

	public String getFTB_FTSJ() {
		return FTB_FTSJ;
	}

	public void setFTB_TPLJ(String fTB_TPLJ) {
		FTB_TPLJ = fTB_TPLJ;
	}

	public String getFTB_TPLJ() {
		return FTB_TPLJ;
	}

	public void setFTB_LR(String fTB_LR) {
		FTB_LR = fTB_LR;
	}

	public String getFTB_LR() {
		return FTB_LR;
	}

	public void setWYKHDA_LC(String wYKHDA_LC) {
		WYKHDA_LC = wYKHDA_LC;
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

	public void setFTB_ZJ(String fTB_ZJ) {
		FTB_ZJ = fTB_ZJ;
	}

	public String getFTB_ZJ() {
		return FTB_ZJ;
	}

	public int getPLTS() {
		return PLTS;
	}

	public void setPLTS(int pLTS) {
		PLTS = pLTS;
	}

	public String getLTBK_MC() {
		return LTBK_MC;
	}

	public void setLTBK_MC(String lTBK_MC) {
		LTBK_MC = lTBK_MC;
	}
	
	
	
	
}
