// Stand-in for the Easemob chat SDK (not served by any registry): only what the app calls.
// The chat server is this process: accounts live as long as it does. The server is out of reach
// (error -1001) until EMChat is initialised and while the stubs' data folder is missing.
package com.easemob.chat;

import com.easemob.EMCallBack;
import com.easemob.exceptions.EaseMobException;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class EMChatManager {

	private static final EMChatManager instance = new EMChatManager();

	private final Map<String, String> accounts = new ConcurrentHashMap<String, String>();

	public static EMChatManager getInstance() {
		return instance;
	}

	static void checkServer() throws EaseMobException {
		if (!EMChat.getInstance().isInited()
				|| !new File(System.getProperty("stubs.data", "stubs/data")).isDirectory()) {
			throw new EaseMobException(-1001, "network unreachable");
		}
	}

	public void createAccountOnServer(String name, String password)
			throws EaseMobException {
		checkServer();
		if (accounts.putIfAbsent(name, password) != null) {
			throw new EaseMobException(-1015, "user already exists");
		}
	}

	public void login(String name, String password, EMCallBack callback) {
		try {
			checkServer();
		} catch (EaseMobException e) {
			callback.onError(e.getErrorCode(), e.getMessage());
			return;
		}
		if (password == null || !password.equals(accounts.get(name))) {
			callback.onError(-1005, "wrong user name or password");
		} else {
			callback.onSuccess();
		}
	}

	public void loadAllConversations() {
		// Messages are not kept by this stand-in: a logged-in user has no conversations to load.
	}
}
