// Stand-in for the Easemob chat SDK (not served by any registry): only what the app calls.
package com.easemob.chat;

import android.content.Context;

public class EMChat {

	private static final EMChat instance = new EMChat();

	private Context appContext;

	public static EMChat getInstance() {
		return instance;
	}

	public void init(Context context) {
		appContext = context.getApplicationContext();
	}

	boolean isInited() {
		return appContext != null;
	}
}
