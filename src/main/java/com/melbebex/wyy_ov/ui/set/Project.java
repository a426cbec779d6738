/*
 * Serializable record for one project: ServerSetActivity builds its project list from these, shows
 * XMName in the project spinner, and stores the chosen one as JSON under the SelectProject
 * preference. APPURL becomes the cached server address. Every field starts at null or 0 until a
 * setter or JSON mapping fills it.
 */
package com.melbebex.wyy_ov.ui.set;

import java.io.Serializable;

public class Project implements Serializable{

	private int ProjectType;
	private String CreateTime;
	private String Title;
	private String XMID;
	private String APPURL;
	private int IsState;
	private int ID;
	private String XMName;
	private String P_JSSJ;
	/**
	 * Read by ServerSetActivity.selectProject: any nonzero value requires P_JSSJ to parse as a
	 * date that is not before now.
	 */
	private int P_SFQY;

	public void setProjectType(int ProjectType) {
		this.ProjectType = ProjectType;
	}

	public void setCreateTime(String CreateTime) {
		this.CreateTime = CreateTime;
	}

	public void setTitle(String Title) {
		this.Title = Title;
	}

	public void setXMID(String XMID) {
		this.XMID = XMID;
	}

	public void setAPPURL(String APPURL) {
		this.APPURL = APPURL;
	}

	public void setIsState(int IsState) {
		this.IsState = IsState;
	}

	public void setID(int ID) {
		this.ID = ID;
	}

	public void setXMName(String XMName) {
		this.XMName = XMName;
	}

	public void setP_JSSJ(String p_JSSJ) {
		P_JSSJ = p_JSSJ;
	}

	public void setP_SFQY(int p_SFQY) {
		P_SFQY = p_SFQY;
	}

	public int getProjectType() {
		return ProjectType;
	}

	public String getCreateTime() {
		return CreateTime;
	}

	public String getTitle() {
		return Title;
	}

	public String getXMID() {
		return XMID;
	}

	public String getAPPURL() {
		return APPURL;
	}

	public int getIsState() {
		return IsState;
	}

	public int getID() {
		return ID;
	}

	public String getXMName() {
		return XMName;
	}

	public String getP_JSSJ() {
		return P_JSSJ;
	}

	public int getP_SFQY() {
		return P_SFQY;
	}
}
