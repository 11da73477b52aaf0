/*
 * Shows a box-office ranking for one of three areas in a list, fetched over HTTP. onCreate binds
 * piaofangAdapter to newsList and starts a first fetch for CN. Each of rl_neidi, rl_hk and
 * rl_oumei gets a click handler that sets the title, str and danwei, starts dopost on a new thread
 * and shrinks fl_piaofangmore. dopost stores the reply body in strpiaofang and messages handler,
 * which parses it on the main thread into piaofangnews rows. The fields str, danwei and
 * strpiaofang are shared between the main thread and the worker threads, and da records which way
 * the next tap on ib_piaofangmore will animate the panel.
 */
package com.example.xiaohua0417;

import adapter.piaofangAdapter;

import android.app.Activity;
import android.app.Instrumentation;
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
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import news.piaofangnews;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PiaofangxqMainActivity extends Activity {
	private ListView lv_piaofangxq;
	private piaofangAdapter adapter;// 票房排行的适配器
	private List<piaofangnews> newsList;// 实例化一个集合，存放每条票房记录
	private ImageButton ib_piaofangxq, ib_piaofangmore;
	private FrameLayout fl_piaofangmore;
	private RelativeLayout rl_neidi, rl_hk, rl_oumei;
	private FrameLayout rl_piaofang;
	/**
	 * rid, name, wk, tboxoffice and wboxoffice hold one row at a time while handler loops, and
	 * each row is handed to a new piaofangnews before the next one overwrites them.
	 */
	private String rid, name, wk, tboxoffice, wboxoffice;
	private TextView tv_piaofangxqtitle;
	/**
	 * str is the area appended to the request URL; onCreate and the three area handlers set it
	 * before starting dopost, which reads it on its own thread.
	 */
	private String str = "CN";
	/**
	 * da is true when the next tap on ib_piaofangmore should expand fl_piaofangmore; each area
	 * handler sets it back to true after playing the shrink animation.
	 */
	private boolean da = true;
	private String strpiaofang;
	JSONObject jsonpiaofang;
	/**
	 * danwei is appended to both box-office figures of every row, and it is read in handler at
	 * parse time, not when dopost sends the request.
	 */
	private String danwei;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去除程序的标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 加载xml布局文件
		setContentView(R.layout.activity_piaofangxq_main);
		tv_piaofangxqtitle = (TextView) findViewById(R.id.tv_piaofangxqtitle);
		// newsList is created before adapter because adapter is given this same list; handler only
		// clears and fills it, then calls notifyDataSetChanged.
		newsList = new ArrayList<piaofangnews>();// 实例化newsList
		adapter = new piaofangAdapter(this, newsList);// 实例化adapter
		lv_piaofangxq = (ListView) findViewById(R.id.lv_piaofangxq);
		lv_piaofangxq.setAdapter(adapter);
		rl_neidi = (RelativeLayout) findViewById(R.id.rl_neidi);
		rl_hk = (RelativeLayout) findViewById(R.id.rl_hk);
		rl_oumei = (RelativeLayout) findViewById(R.id.rl_oumei);
		rl_piaofang = (FrameLayout) findViewById(R.id.rl_piaofang);
		tv_piaofangxqtitle.setText("内地票房排行");
		str = "CN";
		// These default values are set before the first fetch and match what rl_neidi sets.
		danwei = "	万人民币";
		rl_neidi.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				tv_piaofangxqtitle.setText("内地票房排行");
				str = "CN";
				danwei = "	万人民币";
				// The request runs off the main thread because Android does not allow network
				// calls there; the reply comes back through handler.
				new Thread() {
					@Override
					public void run() {
						dopost();
					}
				}.start();
				// Shrinks the panel after a choice, and da = true makes the next tap on
				// ib_piaofangmore expand it again.
				Animation animIn = AnimationUtils.loadAnimation(
						PiaofangxqMainActivity.this, R.anim.suoxiao);
				fl_piaofangmore.startAnimation(animIn);
				da = true;
			}
		});
		rl_hk.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				tv_piaofangxqtitle.setText("香港票房排行");
				str = "HK";
				danwei = "	万港币";
				new Thread() {
					@Override
					public void run() {
						dopost();
					}
				}.start();
				Animation animIn = AnimationUtils.loadAnimation(
						PiaofangxqMainActivity.this, R.anim.suoxiao);
				fl_piaofangmore.startAnimation(animIn);
				da = true;
			}
		});
		rl_oumei.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				tv_piaofangxqtitle.setText("欧美票房排行");
				str = "US";
				danwei = "	万美元";
				new Thread() {
					@Override
					public void run() {
						dopost();
					}
				}.start();
				Animation animIn = AnimationUtils.loadAnimation(
						PiaofangxqMainActivity.this, R.anim.suoxiao);
				fl_piaofangmore.startAnimation(animIn);
				da = true;
			}
		});
		// Initial fetch for CN. fl_piaofangmore is looked up after the area listeners are set,
		// which works because those listeners only run on a later tap.
		new Thread() {
			@Override
			public void run() {
				dopost();
			}
		}.start();
		fl_piaofangmore = (FrameLayout) findViewById(R.id.fl_piaofangmore);
		ib_piaofangmore = (ImageButton) findViewById(R.id.ib_piaofangmore);
		ib_piaofangmore.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// When da is true, fangda is played, the panel is made visible and da becomes
				// false; otherwise suoxiao is played and da becomes true, and only the expand
				// branch changes visibility.
				if (da) {// 收缩时做的动画
					Animation animIn = AnimationUtils.loadAnimation(
							PiaofangxqMainActivity.this, R.anim.fangda);
					fl_piaofangmore.startAnimation(animIn);
					fl_piaofangmore.setVisibility(View.VISIBLE);
					da = false;
				} else {
					Animation animIn = AnimationUtils.loadAnimation(
							PiaofangxqMainActivity.this, R.anim.suoxiao);
					fl_piaofangmore.startAnimation(animIn);
					da = true;
				}
			}
		});
		ib_piaofangxq = (ImageButton) findViewById(R.id.ib_piaofangxq);
		// The title-bar button sends a synthetic Back key through goback rather than calling
		// finish.
		ib_piaofangxq.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				goback(KeyEvent.KEYCODE_BACK);
			}
		});
	}

	/**
	 * This runs on the main thread, so it may touch the views and the adapter. The list is cleared
	 * first, and the list told so. An empty body or an error reply leaves the list empty, and
	 * rl_piaofang stays as it was.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Log.e("strpiaofang", strpiaofang);
			newsList.clear();
			adapter.notifyDataSetChanged();
			// Trace: the body
			// {"result":[{"rid":"1","name":"A","wk":"2","wboxoffice":"500","tboxoffice":"900"}]}
			// with CN gives one row whose figures are "500" and "900", each followed by danwei. A
			// missing key throws JSONException and ends the loop; rows added before that stay in
			// newsList, but the second notifyDataSetChanged and the hiding of rl_piaofang are
			// skipped.
			if (strpiaofang != null && !strpiaofang.equals("")) {
				try {
					jsonpiaofang = new JSONObject(strpiaofang);
					JSONArray numlist = jsonpiaofang.getJSONArray("result");
					for (int i = 0; i < numlist.length(); i++) {
						rid = numlist.getJSONObject(i).getString("rid");
						name = numlist.getJSONObject(i).getString("name");
						wk = numlist.getJSONObject(i).getString("wk");
						wboxoffice = numlist.getJSONObject(i).getString(
								"wboxoffice")
								+ danwei;
						tboxoffice = numlist.getJSONObject(i).getString(
								"tboxoffice")
								+ danwei;
						newsList.add(new piaofangnews(rid, name, wk, wboxoffice,
								tboxoffice));
					}
					adapter.notifyDataSetChanged();
					// rl_piaofang is hidden only after a whole reply parses.
					rl_piaofang.setVisibility(View.GONE);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * sendKeyDownUpSync cannot be called from the main thread, so a new thread sends the key and
	 * the Activity receives it as an ordinary Back press.
	 */
	private void goback(final int keycode) {
		new Thread() {
			public void run() {
				Instrumentation instrumentation = new Instrumentation();
				instrumentation.sendKeyDownUpSync(keycode);
			}
		}.start();
	}

	/**
	 * Runs on a worker thread and requests the area currently held in str. A 200 response posts
	 * to handler. Other status codes set strpiaofang to null without posting, and a failed request
	 * posts an empty body, so the previous area's list is cleared.
	 */
	private void dopost() {
		// HttpClient连接对象
		HttpClient httpclient = new DefaultHttpClient();
		// The area from str is the only part of the request that varies, and in this code it is
		// only ever CN, HK or US.
		String url = "http://v.juhe.cn/boxoffice/rank.php?key=YOUR_API_KEY&area="
				+ str;
		// 实例化HttpGet
		HttpGet httpRequest = new HttpGet(url);
		// 用于定义回传的HttpResponse对象
		HttpResponse httpResponse;
		try {
			httpResponse = httpclient.execute(httpRequest);
			// 判断是否请求成功
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				// 获取返回的字符串
				strpiaofang = EntityUtils.toString(httpResponse.getEntity());
				// The message carries no data, and handler reads strpiaofang directly, so the
				// field is written before sendEmptyMessage.
				handler.sendEmptyMessage(0);
			} else {
				strpiaofang = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			strpiaofang = "";
			handler.sendEmptyMessage(0);
		}
	}
}
