/*
 * Leaf of the cost tree: two String and three double values, stored in public fields that the
 * getters and setters only wrap. The doubles default to 0.0 and the Strings to null, so an unset
 * value reads as zero rather than as absent.
 */
package com.melbebex.wyy_ov.data.bean;

import java.io.Serializable;

/**
 * 缴费查询子类
 * 
 */
public class CostInfo implements Serializable{
	
	public String getWYFYSQ_SFXMMC() {
		return WYFYSQ_SFXMMC;
	}
	public void setWYFYSQ_SFXMMC(String wYFYSQ_SFXMMC) {
		WYFYSQ_SFXMMC = wYFYSQ_SFXMMC;
	}
	public double getWYFYSQ_QSJE() {
		return WYFYSQ_QSJE;
	}
	public void setWYFYSQ_QSJE(double wYFYSQ_QSJE) {
		WYFYSQ_QSJE = wYFYSQ_QSJE;
	}
	public String getWYFYSQ_SSNY() {
		return WYFYSQ_SSNY;
	}
	public void setWYFYSQ_SSNY(String wYFYSQ_SSNY) {
		WYFYSQ_SSNY = wYFYSQ_SSNY;
	}
	public double getWYFYSQ_HJ() {
		return WYFYSQ_HJ;
	}
	public void setWYFYSQ_HJ(double wYFYSQ_HJ) {
		WYFYSQ_HJ = wYFYSQ_HJ;
	}
	public double getWYFYSQ_ZNJQS() {
		return WYFYSQ_ZNJQS;
	}
	public void setWYFYSQ_ZNJQS(double wYFYSQ_ZNJQS) {
		WYFYSQ_ZNJQS = wYFYSQ_ZNJQS;
	}


	public String  WYFYSQ_SFXMMC;
	public double  WYFYSQ_QSJE;
	public double  WYFYSQ_ZNJQS;
	public String  WYFYSQ_SSNY;
	public double  WYFYSQ_HJ;
	

}
