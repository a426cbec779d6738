/*
 * Holds one company's name and its list of projects, exposed through getters only, with no setters
 * or other logic.
 */
package com.melbebex.wyy_ov.ui.set;

import java.io.Serializable;
import java.util.List;

/**
 * A property company as the licence server lists it, with the projects it runs.
 */
public class Company implements Serializable {

	private String CompanyName;
	private List<Project> Project;

	public String getCompanyName() {
		return CompanyName;
	}

	public List<Project> getProject() {
		return Project;
	}
}
