package com.example.xiaohua0417;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

/**
 * The tab screen opened after the splash: tab i shows the icon and label of index i of
 * Constant.ConValue and holds the activity of that index.
 */
public class AMainActivity extends TabActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		TabHost tabHost = getTabHost();
		for (int i = 0; i < Constant.ConValue.mTabClassArray.length; i++) {
			View tab = LayoutInflater.from(this).inflate(R.layout.tab_item, null);
			((ImageView) tab.findViewById(R.id.iv_tab)).setImageResource(Constant.ConValue.mImageViewArray[i]);
			((TextView) tab.findViewById(R.id.tv_tab)).setText(Constant.ConValue.mTextViewArray[i]);
			tabHost.addTab(tabHost.newTabSpec(Constant.ConValue.mTextViewArray[i]).setIndicator(tab)
					.setContent(new Intent(this, Constant.ConValue.mTabClassArray[i])));
		}
	}
}
