// Stand-in for the LeCloud video SDK (not served by any registry): a plain player, only what the app calls.
package com.lecloud.common.base.util;

public class LogUtils {

	public static void clearLog() {
		// This stand-in writes no log of its own, so there is nothing to clear.
	}
}
