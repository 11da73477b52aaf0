// Stand-in for the LeCloud video SDK (not served by any registry): a plain player, only what the app calls.
package com.lecloud.download.control;

import android.content.Context;

public class DownloadCenter {

	private static DownloadCenter instance;

	public static synchronized DownloadCenter getInstances(Context context) {
		if (instance == null) {
			instance = new DownloadCenter();
		}
		return instance;
	}

	public void allowShowMsg(boolean allow) {
		// This stand-in downloads nothing, so it has no messages to show.
	}
}
