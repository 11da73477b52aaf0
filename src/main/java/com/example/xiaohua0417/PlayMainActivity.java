/*
 * Plays one on-demand video with the player library and gives the user a text box. onCreate
 * initialises the library, takes videoId from the intent extra "vv", adds the player view to
 * layout_player and starts playback. onPause pauses the player and sets isBackgroud, and onResume
 * uses that flag to either resume or play again. Rotating to portrait shows the input frame
 * fl_shuru and rotating to landscape hides it, while EditChangedListener keeps button enabled only
 * while et_pl holds text.
 */
package com.example.xiaohua0417;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lecloud.common.base.util.LogUtils;
import com.lecloud.common.cde.LeCloud;
import com.lecloud.download.control.DownloadCenter;
import com.lecloud.skin.OnClickCallback;
import com.lecloud.skin.PlayerStateCallback;
import com.lecloud.skin.vod.VODPlayCenter;

public class PlayMainActivity extends Activity {

	private VODPlayCenter mPlayerView;

	private boolean isBackgroud = false;

	private RelativeLayout mPlayerLayoutView;

	String uid = "YOUR_USER_UNIQUE";
	String videoId = "229def6ed4";

	private FrameLayout fl_shuru;

	private EditText et_pl;

	private Button button;
	
	private TextView danmu1;
	
	private int yan1, gao1, suiji1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去除程序的标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The library is initialised with the application context, which outlives this Activity,
		// before the player center is built.
		LeCloud.init(getApplicationContext());
		setContentView(R.layout.activity_play_main);
		// The extra replaces the default videoId, and if the intent lacks "vv", videoId becomes
		// null and that null is what playVideo and onResume receive.
		videoId = getIntent().getStringExtra("vv");
		mPlayerLayoutView = (RelativeLayout) findViewById(R.id.layout_player);
		mPlayerView = new VODPlayCenter(this, true);
		mPlayerLayoutView.addView(mPlayerView.getPlayerView());
		mPlayerView.setOnClickCallback(new OnClickCallback() {

			@Override
			public void onClick(int mode) {
				if (mode == 0) {
					Log.e("VODActivity", "切换全屏");

				} else if (mode == 1) {
					Log.e("VODActivity", "切换半屏");

				}
			}
		});
		mPlayerView.setPlayerStateCallback(new PlayerStateCallback() {
			boolean lastSeek = true;

			@Override
			public void onStateChange(int state, Object... objects) {
			}
		});
		// Both calls use the DownloadCenter returned by getInstances for this context.
		mPlayerView.bindDownload(DownloadCenter.getInstances(this));
		DownloadCenter.getInstances(this).allowShowMsg(false);
		mPlayerView.playVideo(uid, videoId, "151398", "", "测试节目", true);
		danmu1 = (TextView) findViewById(R.id.danmu1);
		fl_shuru = (FrameLayout) findViewById(R.id.fl_shuru);
		et_pl = (EditText) findViewById(R.id.et_pl);
		button = (Button) findViewById(R.id.button);
		et_pl.addTextChangedListener(new EditChangedListener());
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return super.onKeyUp(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// isBackgroud is false on first start, so the first onResume does nothing and playback is
		// the one begun in onCreate. After a pause, a player in state 3 is resumed and any other
		// state calls playVideo again.
		if (mPlayerView != null && isBackgroud) {
			// 3 表示暂停状态
			if (mPlayerView.getCurrentPlayState() == 3) {
				mPlayerView.resumeVideo();
			} else {
				mPlayerView.playVideo(uid, videoId, "", "", "测试节目");
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mPlayerView != null) {
			mPlayerView.pauseVideo();
			// Set only when the player exists, so onResume knows it is returning from the
			// background.
			isBackgroud = true;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// The player is destroyed, then its view is removed from the layout, then the reference is
		// dropped.
		mPlayerView.destroyVideo();
		mPlayerLayoutView.removeAllViews();
		mPlayerView = null;
		super.onDestroy();
		isBackgroud = false;
		LogUtils.clearLog();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// onConfigurationChanged only runs when the Activity handles the rotation itself instead
		// of being recreated.
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			fl_shuru.setVisibility(View.VISIBLE);
		} else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			fl_shuru.setVisibility(View.GONE);
		}
	}
    /**
     * Keeps button enabled only while et_pl holds at least one character: typing "a" enables it,
     * and deleting it disables it again.
     */
    class EditChangedListener implements TextWatcher {

		@Override
		public void afterTextChanged(Editable s) {
			if (s.length() >= 1) {
				button.setEnabled(true);
			} else {
				button.setEnabled(false);
			}

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			// Disabled before every edit; afterTextChanged then re-enables it if any text remains,
			// so each edit ends with the right state.
			button.setEnabled(false);
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

	}
}
