/*
 * Looks up an evaluation of a QQ number over HTTP and shows its conclusion and analysis. The
 * button handler checks the length of the typed number, then runs getresult on a worker thread and
 * posts an empty message to handler once it returns, so result is written before handler reads it.
 * handler unwraps the reply through three nested levels, fills tv_qqresult and tv_qqfenxi, toggles
 * the soft keyboard and slides fl_qq in with xiaohuadown. A null result leaves the screen
 * unchanged.
 */
package com.example.xiaohua0417;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class QQMainActivity extends Activity {
	private EditText et_qq;
	private Button bt_qq;
	private ImageButton ib_qq;
	private String qq;
	/**
	 * result starts null and each query overwrites it, so no earlier reply survives a new query.
	 */
	private String result = null;
	private TextView tv_qqresult, tv_qqfenxi;
	/**
	 * json, json1 and json2 hold the three parse levels of the last reply.
	 */
	private JSONObject json, json1, json2;
	private FrameLayout fl_qq;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去除程序的标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 加载xml布局文件
		setContentView(R.layout.activity_qqmain);
		findView();
		setListener();
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Log.e("result", String.valueOf(result));
			// Trace: {"result":{"data":{"conclusion":"C","analysis":"A"}}} gives re, then da, then
			// con = "C" and ana = "A". getString returns a nested object as text, so each level is
			// parsed again from that string, and a missing key throws JSONException, leaving both
			// views with their old text.
			if (result != null) {
				try {
					json = new JSONObject(result);
					String re = json.getString("result");
					json1 = new JSONObject(re);
					String da = json1.getString("data");
					json2 = new JSONObject(da);
					String con = json2.getString("conclusion");
					String ana = json2.getString("analysis");
					Log.e("con", con);
					Log.e("ana", ana);
					tv_qqfenxi.setText(ana);
					tv_qqresult.setText(con);
					InputMethodManager m = (InputMethodManager) getApplicationContext()
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					// 这里给它设置了弹出和隐藏
					m.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
					// The frame is shown and animated again on every successful parse, including a
					// repeated query.
					fl_qq.setVisibility(View.VISIBLE);
					Animation anim = AnimationUtils.loadAnimation(
							QQMainActivity.this, R.anim.xiaohuadown);
					fl_qq.startAnimation(anim);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}
		}
	};

	private void findView() {
		ib_qq = (ImageButton) findViewById(R.id.ib_qq);
		et_qq = (EditText) findViewById(R.id.et_qq);
		bt_qq = (Button) findViewById(R.id.bt_qq);
		tv_qqresult = (TextView) findViewById(R.id.tv_qqresult);
		tv_qqfenxi = (TextView) findViewById(R.id.tv_qqfenxi);
		fl_qq = (FrameLayout) findViewById(R.id.fl_qq);
	}

	private void setListener() {
		ib_qq.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				back(KeyEvent.KEYCODE_BACK);
			}
		});
		bt_qq.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				qq = et_qq.getText().toString();
				// Only lengths of 11 or more are rejected: a 10-character entry is sent, and so is
				// an empty one or one holding letters, since nothing else is checked.
				if (qq.length() >= 11) {
					Toast.makeText(QQMainActivity.this, "位数过多，请输入正确的qq号码",
							Toast.LENGTH_SHORT).show();
				} else {
					new Thread() {
						@Override
						public void run() {

							getresult();
							// Sent on the same thread after getresult returns, so handler sees
							// this query's result.
							handler.sendEmptyMessage(0);
						}
					}.start();
				}

			}
		});
	}

	/** 获取查询数据 */
	private void getresult() {
		// Uri.encode escapes the typed text, so characters such as spaces or & cannot break the
		// query string.
		String url = "http://japi.juhe.cn/qqevaluate/qq?key=YOUR_API_KEY&qq="
				+ Uri.encode(qq);
		// HttpGet连接对象
		HttpClient httpclient = new DefaultHttpClient();
		// 实例化HttpGet
		HttpGet httpRequest = new HttpGet(url);
		// 用于定义回传的HttpResponse对象
		HttpResponse httpResponse;
		try {
			httpResponse = httpclient.execute(httpRequest);
			// 判断是否请求成功
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				// 获取返回的字符串
				result = EntityUtils.toString(httpResponse.getEntity());
			} else {
				// A non-200 status clears result, and so does a failed request, so the previous
				// query's reply is not shown again.
				result = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		}
	}

	/** 返回按钮 */
	private void back(final int keycode) {
		// sendKeyDownUpSync cannot be called from the main thread, so the synthetic Back key is
		// sent from a new thread.
		new Thread() {
			public void run() {
				Instrumentation inst = new Instrumentation();
				inst.sendKeyDownUpSync(keycode);
			}
		}.start(); // 开启线程
	}
}
