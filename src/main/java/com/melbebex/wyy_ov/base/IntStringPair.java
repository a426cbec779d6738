package com.melbebex.wyy_ov.base;

public class IntStringPair {
	
	public int type;
	public String name;
	
	public IntStringPair(int type, String name) {
		super();
		this.type = type;
		this.name = name;
	}
	
}
