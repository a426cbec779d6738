/*
 * Pairs a String FTB_LTBKWJ with an int page number; Page reads 0 until setPage is called.
 */
package com.melbebex.wyy_ov.data.bean;

public class BBSListRequestBean {
	
	
	private String FTB_LTBKWJ;  //论坛板块ID
	private int Page;
	
	public String getFTB_LTBKWJ() {
		return FTB_LTBKWJ;
	}
	public void setFTB_LTBKWJ(String fTB_LTBKWJ) {
		FTB_LTBKWJ = fTB_LTBKWJ;
	}
	public int getPage() {
		return Page;
	}
	public void setPage(int page) {
		Page = page;
	}
	
	
	
	

}
