/*
 * Shows, in a WebView, the article page whose address arrives as the "url" intent extra, and keeps
 * followed links inside that WebView; the back image button injects a back key press.
 */
package com.example.xiaohua0417;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

public class MeiwenxqMainActivity extends Activity  {
	private ImageButton ib_meiwenxqback;
	private WebView wv_meiwenxs;
	private String url; //url网址
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_meiwenxq_main);
		Intent intent = getIntent();
		url = intent.getStringExtra("url");
		findView();
		setView();

	}
	private void setView() {
		
		ib_meiwenxqback.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				goback(KeyEvent.KEYCODE_BACK);
			}
		});
		wv_meiwenxs.loadUrl(url); 
		wv_meiwenxs.setWebViewClient(new WebViewClient() {
		    @Override
		   public boolean shouldOverrideUrlLoading(WebView view, String url) {
		       view.loadUrl(url);
	           return true;
		   }
		});
	
	}
	private void findView() {
		ib_meiwenxqback = (ImageButton) findViewById(R.id.ib_meiwenxqback);
		wv_meiwenxs = (WebView) findViewById(R.id.wv_meiwenxs);
	}
	private void goback(final int keycode){

				// Synchronous key injection may not run on the main thread, so a new thread sends
				// the back key, which the activity handles like a real press.
				new Thread(){
					public void run() {                    //执行动作
					Instrumentation instrumentation = new Instrumentation();
					instrumentation.sendKeyDownUpSync(keycode);                    }   
				}.start();
				}
}
