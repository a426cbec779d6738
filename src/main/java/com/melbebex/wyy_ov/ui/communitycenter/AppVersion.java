/*
 * Holds one app version record as plain fields, each with a getter and setter and no checks, so
 * every String may be null until set and ID starts at 0.
 */
package com.melbebex.wyy_ov.ui.communitycenter;

import java.io.Serializable;

/**
 * Implementing Serializable lets a whole instance go into an Intent extra or Bundle, and every
 * field type here, String and int, is serializable.
 */
public class AppVersion implements Serializable{
	private String Path;
	private String Type;
	private String Version;
	private String CreateTime;
	private String Explain;
	private int ID;
	private String Name;
	public void setPath(String path) {
		Path = path;
	}
	public void setType(String type) {
		Type = type;
	}
	public void setVersion(String version) {
		Version = version;
	}
	public void setCreateTime(String createTime) {
		CreateTime = createTime;
	}
	public void setExplain(String explain) {
		Explain = explain;
	}
	public void setID(int id) {
		ID = id;
	}
	public void setName(String name) {
		Name = name;
	}
	public String getPath() {
		return Path;
	}
	public String getType() {
		return Type;
	}
	public String getVersion() {
		return Version;
	}
	public String getCreateTime() {
		return CreateTime;
	}
	public String getExplain() {
		return Explain;
	}
	public int getID() {
		return ID;
	}
	public String getName() {
		return Name;
	}

}
