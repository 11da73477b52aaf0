// Stand-in for the LeCloud video SDK (not served by any registry): a plain player, only what the app calls.
package com.lecloud.skin;

public interface OnClickCallback {

	/** mode 0: switched to full screen, 1: back to half screen. */
	void onClick(int mode);
}
