// Stand-in for the LeCloud video SDK (not served by any registry): a plain player, only what the app calls.
package com.lecloud.common.cde;

import android.content.Context;

public class LeCloud {

	private static Context appContext;

	public static void init(Context context) {
		appContext = context.getApplicationContext();
	}
}
