/*
 * Splash screen that makes sure the device has a chat account. On first launch it registers an
 * account named after the current time with a random password, and stores both in shared
 * preferences. Later launches log in with the stored pair. Whatever the outcome, after two seconds
 * it opens AMainActivity and finishes. It also reports resume and pause to MobclickAgent.
 */
package com.example.xiaohua0417;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;
import com.umeng.analytics.MobclickAgent;

import java.math.BigInteger;
import java.security.SecureRandom;

public class FirstMainActivity extends Activity {

	private Context context;
	private String newtime;
	SharedPreferences shar;
	SharedPreferences.Editor editor;
	private String getname = "aa";
	private String appId = "YOUR_APP_ID";
	private String appSecret = "YOUR_APP_SECRET";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_first_main);
		context = this;
		shar = getSharedPreferences("xxin", MODE_PRIVATE);
		editor = shar.edit();
		// "aa" is the fallback when no name is stored, so it marks a device that has not
		// registered yet.
		getname = shar.getString("name", "aa");

		if (getname.equals("aa")) {
			// Must be set before zhuce(), because that method's thread reads it as the account
			// name.
			newtime = Long.toString(System.currentTimeMillis());
			zhuce();
		} else {
			Log.e("name", getname);
			setListener();
		}

		// The switch is timed and not tied to registration or login finishing, so those calls may
		// complete after this activity has left.
		new Handler().postDelayed(new Runnable() {

			public void run() {
				Intent mainIntent = new Intent();
				mainIntent.setClass(FirstMainActivity.this, AMainActivity.class);
				FirstMainActivity.this.startActivity(mainIntent);
				FirstMainActivity.this.finish();
			}
		}, 2000);

	}

	@Override
	protected void onDestroy() {
		Log.e("first", "onDestroy");
		finish();
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);
		super.onResume();

	}

	@Override
	protected void onPause() {
		MobclickAgent.onPause(this);
		super.onPause();
	}

	private void zhuce() {
		// Account creation is a blocking network call, so it runs off the main thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// 130 random bits written in base 32, at 5 bits per digit, give a password of
					// at most 26 characters.
					String password = new BigInteger(130, new SecureRandom()).toString(32);
					EMChatManager.getInstance().createAccountOnServer(newtime,
							password);

					// The credentials are saved only after the server accepts the account; if
					// creation throws, nothing is stored and the next launch tries to register
					// again.
					shar = getSharedPreferences("xxin", MODE_PRIVATE);
					editor = shar.edit();
					editor.putString("name", newtime);
					editor.putString("password", password);
					editor.commit();
				} catch (final EaseMobException e) {
					final int errorCode = e.getErrorCode();
					// Toast须在主线程中显示
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Each known error code gets its own message, and any other code shows
							// the exception's text.
							if (errorCode == -1001) {
								Toast.makeText(getApplicationContext(), "网络异常，请检查网络！",
										Toast.LENGTH_SHORT).show();
								Log.e("Error", "网络异常，请检查网络！");
							} else if (errorCode == -1015) {
								Toast.makeText(getApplicationContext(), "用户已存在！",
										Toast.LENGTH_SHORT).show();
								Log.e("Error", "用户已存在！！");
							} else if (errorCode == -1021) {
								Toast.makeText(getApplicationContext(), "注册失败，无权限！",
										Toast.LENGTH_SHORT).show();
								Log.e("Error", "注册失败，无权限！");
							}

							else {
								Toast.makeText(getApplicationContext(),
										"注册失败: " + e.getMessage(), Toast.LENGTH_SHORT)
										.show();
								Log.e("Error", "注册失败:");
							}
						}
					});
				}

			}

		}).start();
	}

	private void setListener() {

		// If no password is stored, the account name is used in its place.
		String password = shar.getString("password", getname);
		EMChatManager.getInstance().login(getname, password, new EMCallBack() {// 回调
					@Override
					public void onSuccess() {
						// The login callback moves the loading of groups and conversations onto
						// the UI thread.
						runOnUiThread(new Runnable() {
							public void run() {
								EMGroupManager.getInstance().loadAllGroups();
								EMChatManager.getInstance().loadAllConversations();
								Log.e("error", "登录成功");
							}
						});
					}

					@Override
					public void onProgress(int progress, String status) {

					}

					@Override
					public void onError(int code, final String message) {
						// A failed login is only logged; the user is not told and there is no
						// retry.
						Log.e("error", "登录失败");

					}
				});

	}

}
