/*
 * Plain holder pairing an int icon value with a name.
 */
package com.melbebex.wyy_ov.base;

public class IntStringPair {
	
	public int icon;
	public String name;
	
	public IntStringPair(int icon, String name) {
		super();
		this.icon = icon;
		this.name = name;
	}
	
}
