/*
 * Serializable holder of four String properties, each null until set and reached only through its
 * getter and setter.
 */
package com.melbebex.wyy_ov.data.bean;

import java.io.Serializable;

/**
 * With no declared serialVersionUID, any change to the field set alters the derived one and stops
 * older serialized copies from reading back.
 */
public class BBSThemesBean implements Serializable {

	private String LTBK_MC;

	private String FTB_BT;

	private String LTBK_ZJ;

	private String WYKHDA_TXLJ;

	public void setWYKHDA_TXLJ(String wYKHDA_TXLJ) {
		WYKHDA_TXLJ = wYKHDA_TXLJ;
	}

	public String getWYKHDA_TXLJ() {
		return WYKHDA_TXLJ;
	}

	public void setFTB_BT(String fTB_BT) {
		FTB_BT = fTB_BT;
	}

	public String getFTB_BT() {
		return FTB_BT;
	}

	public void setLTBK_MC(String lTBK_MC) {
		LTBK_MC = lTBK_MC;
	}

	public String getLTBK_MC() {
		return LTBK_MC;
	}

	public void setLTBK_ZJ(String lTBK_ZJ) {
		LTBK_ZJ = lTBK_ZJ;
	}

	public String getLTBK_ZJ() {
		return LTBK_ZJ;
	}

}
