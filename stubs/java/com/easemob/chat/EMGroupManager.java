// Stand-in for the Easemob chat SDK (not served by any registry): only what the app calls.
// The public groups of the chat server are the lines of groups.txt in the stubs' data folder.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class EMGroupManager {

	private static final EMGroupManager instance = new EMGroupManager();

	public static EMGroupManager getInstance() {
		return instance;
	}

	public void loadAllGroups() {
		// The groups are read from the server each time they are asked for; nothing is cached.
	}

	public List<EMGroupInfo> getAllPublicGroupsFromServer() throws EaseMobException {
		EMChatManager.checkServer();
		File file = new File(System.getProperty("stubs.data", "stubs/data"), "groups.txt");
		List<EMGroupInfo> groups = new ArrayList<EMGroupInfo>();
		try {
			for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
				if (!line.isEmpty()) {
					groups.add(new EMGroupInfo(line));
				}
			}
		} catch (IOException e) {
			throw new EaseMobException(-1001, e.getMessage());
		}
		return groups;
	}
}
