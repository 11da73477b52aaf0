// Stand-in for the LeCloud video SDK (not served by any registry): a plain player, only what the app calls.
package com.lecloud.common.cde;

import android.content.Context;

public class LeCloud {

	public static void init(Context context) {
		// The stand-in player needs no set-up.
	}
}
