/*
 * Gathers the five values for publishing a post into getters and setters with no checks. XMBS is
 * an int here and defaults to 0, whereas AdvanceBean keeps its XMBS as a String, so moving a value
 * between them needs a conversion.
 */
package com.melbebex.wyy_ov.data.bean;

public class BBSPublishBean {

	private String FTB_BT;
	private String FTB_LR;
	private String FTB_KHWJ;
	private int XMBS;
	private String FTB_LTBKWJ;

	public String getFTB_LTBKWJ() {
		return FTB_LTBKWJ;
	}

	public void setFTB_LTBKWJ(String fTB_LTBKWJ) {
		FTB_LTBKWJ = fTB_LTBKWJ;
	}

	public String getFTB_BT() {
		return FTB_BT;
	}

	public void setFTB_BT(String fTB_BT) {
		FTB_BT = fTB_BT;
	}

	public String getFTB_LR() {
		return FTB_LR;
	}

	public void setFTB_LR(String fTB_LR) {
		FTB_LR = fTB_LR;
	}

	public String getFTB_KHWJ() {
		return FTB_KHWJ;
	}

	public void setFTB_KHWJ(String fTB_KHWJ) {
		FTB_KHWJ = fTB_KHWJ;
	}

	public int getXMBS() {
		return XMBS;
	}

	public void setXMBS(int xMBS) {
		XMBS = xMBS;
	}

}
