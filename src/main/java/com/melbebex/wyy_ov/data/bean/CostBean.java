/*
 * Top of a three-level tree: Total and Note plus a list of Cost entries, each with its own
 * CostInfo list; serializing this object writes the whole tree.
 */
package com.melbebex.wyy_ov.data.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 缴费查询父类
 * 
 */
public class CostBean implements Serializable{
	
	public String getTotal() {
		return Total;
	}
	public void setTotal(String total) {
		Total = total;
	}
	public String getNote() {
		return Note;
	}
	public void setNote(String note) {
		Note = note;
	}
	public List<Cost> getCost() {
		return Cost;
	}
	public void setCost(List<Cost> cost) {
		Cost = cost;
	}
	private String Total;
	private String Note;
	private List<Cost> Cost;

}
