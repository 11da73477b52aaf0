// Stand-in for the Easemob chat SDK (not served by any registry): only what the app calls.
package com.easemob.chat;

public class EMGroupInfo {

	private final String groupName;

	EMGroupInfo(String groupName) {
		this.groupName = groupName;
	}

	public String getGroupName() {
		return groupName;
	}
}
