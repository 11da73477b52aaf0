package com.example.xiaohua0417;

/**
 * One joke of the joke list.
 */
public class xihua {

	private String context;

	public xihua(String context) {
		this.context = context;
	}

	public String getContext() {
		return context;
	}
}
