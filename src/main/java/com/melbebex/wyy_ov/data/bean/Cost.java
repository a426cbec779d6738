/*
 * Pairs a String Time with a list of CostInfo items; both fields are public, so direct access and
 * the plain accessors can be used interchangeably.
 */
package com.melbebex.wyy_ov.data.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 缴费查询列表
 * 
 */
public class Cost implements Serializable{
	public String Time;
	public String getTime() {
		return Time;
	}

	public void setTime(String time) {
		Time = time;
	}

	public List<CostInfo> getCostInfo() {
		return CostInfo;
	}

	public void setCostInfo(List<CostInfo> costInfo) {
		CostInfo = costInfo;
	}

	public List<CostInfo> CostInfo;
}
