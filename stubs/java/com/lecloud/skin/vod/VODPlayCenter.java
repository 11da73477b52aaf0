// Stand-in for the LeCloud video SDK (not served by any registry): a plain player, only what the app calls.
// Its view shows which video is playing or paused; every state change goes to the callback.
package com.lecloud.skin.vod;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.lecloud.download.control.DownloadCenter;
import com.lecloud.skin.OnClickCallback;
import com.lecloud.skin.PlayerStateCallback;

public class VODPlayCenter {

	public static final int STATE_IDLE = 0;
	public static final int STATE_PLAYING = 2;
	public static final int STATE_PAUSED = 3;

	private final TextView playerView;
	private PlayerStateCallback stateCallback;
	private int state = STATE_IDLE;
	private String videoId;

	public VODPlayCenter(Context context, boolean hasSkin) {
		playerView = new TextView(context);
		playerView.setGravity(Gravity.CENTER);
		playerView.setTextColor(0xFFFFFFFF);
	}

	public View getPlayerView() {
		return playerView;
	}

	public void setOnClickCallback(OnClickCallback callback) {
		// The plain player view has no full-screen switch to report.
	}

	public void setPlayerStateCallback(PlayerStateCallback callback) {
		stateCallback = callback;
	}

	public void bindDownload(DownloadCenter center) {
		// Nothing is downloaded by this stand-in.
	}

	public void playVideo(String uid, String vu, String pu, String checkCode, String title) {
		playVideo(uid, vu, pu, checkCode, title, true);
	}

	public void playVideo(String uid, String vu, String pu, String checkCode, String title,
			boolean autoPlay) {
		videoId = vu;
		setState(autoPlay ? STATE_PLAYING : STATE_PAUSED);
	}

	public void pauseVideo() {
		if (state == STATE_PLAYING) {
			setState(STATE_PAUSED);
		}
	}

	public void resumeVideo() {
		if (state == STATE_PAUSED) {
			setState(STATE_PLAYING);
		}
	}

	public void destroyVideo() {
		setState(STATE_IDLE);
	}

	public int getCurrentPlayState() {
		return state;
	}

	private void setState(int newState) {
		state = newState;
		playerView.setText(state == STATE_PLAYING ? "正在播放 " + videoId
				: state == STATE_PAUSED ? "已暂停 " + videoId : "");
		if (stateCallback != null) {
			stateCallback.onStateChange(state, videoId);
		}
	}
}
