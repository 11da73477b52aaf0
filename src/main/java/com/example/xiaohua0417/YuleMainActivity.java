package com.example.xiaohua0417;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

/**
 * The entertainment tab: one entry each for today in history, the QQ number test and the box
 * office ranking.
 */
public class YuleMainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_yule_main);
		open(R.id.bt_lishi, LishiMainActivity.class);
		open(R.id.bt_qq, QQMainActivity.class);
		open(R.id.bt_piaofang, PiaofangxqMainActivity.class);
	}

	private void open(int id, final Class<?> activity) {
		findViewById(id).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(YuleMainActivity.this, activity));
			}
		});
	}
}
