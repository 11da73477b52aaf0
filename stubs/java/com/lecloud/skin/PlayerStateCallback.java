// Stand-in for the LeCloud video SDK (not served by any registry): a plain player, only what the app calls.
package com.lecloud.skin;

public interface PlayerStateCallback {

	void onStateChange(int state, Object... objects);
}
