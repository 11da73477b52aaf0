/*
 * Shows a list of events for today's date. onCreate reads the current month and day, and a worker
 * thread fetches JSON for that date from a remote API into the result field. An empty message then
 * makes the main-thread handler parse the JSON into newsList and swap the loading frame for the
 * list. The back image button injects a back key press.
 */
package com.example.xiaohua0417;

import adapter.lishiAdapter;

import android.app.Activity;
import android.app.Instrumentation;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import news.lishinews;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LishiMainActivity extends Activity {
	private ImageButton ib_lishi;
	
	private ListView lv_lishi;
	private String result;//需要解析的字符串
	private JSONObject jsonlishi;
	private String title;//标题
	private lishiAdapter adapter;
	private String pic;//图片
	private String xiangxi;//详细
	private FrameLayout rl_lishi;
	private List<lishinews> newsList;
	private String ri;//输入的日
	private String yue;//输入的月
	private String year;

	
	/**
	 * Runs on the main thread, which handles the message only after onCreate returns, so adapter
	 * is already set even though it is assigned after the thread starts. Each element of the
	 * "result" array becomes one lishinews built from its des, pic, title and year fields.
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {

			try {
				// A null result, from a non-200 reply or a request that failed before anything was
				// stored, skips everything, so the loading frame stays visible.
				if (result != null){
					
					jsonlishi = new JSONObject(result);
			  
				    JSONArray numberList = jsonlishi.getJSONArray("result");
				        for (int i = 0; i < numberList.length(); i++) {
				        
				        xiangxi = numberList.getJSONObject(i).getString("des");//描述
				        pic = numberList.getJSONObject(i).getString("pic");//图片地址
				        title = numberList.getJSONObject(i).getString("title");//标题
				        year = numberList.getJSONObject(i).getString("year");//年份
				      
				    	  newsList.add(new lishinews(xiangxi, pic, title,year));
				    	Log.e("title", title);
				    }
				   
				    adapter.notifyDataSetChanged();
					rl_lishi.setVisibility(View.GONE);

					lv_lishi.setVisibility(View.VISIBLE);
					}
					
			} catch (JSONException e) {
				// A missing field or a malformed reply stops parsing at that point, and the views
				// keep their loading state.
				e.printStackTrace();
				}
		};
	};
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_lishi_main);
		findView();
		setListener();
		// Month and day must be set before the thread starts, because dopost reads them.
		yue = getStringDateShortyue();
		ri = getStringDateShortri();
		// newsList must exist before the adapter wraps it and before the handler appends to it.
		newsList = new ArrayList<lishinews>();
		new Thread(){ //开启子线程，去联网获取数据

			public void run() {
				dopost();
				// Sent whether or not the request succeeded; handleMessage checks result itself.
				handler.sendEmptyMessage(0);//向主线程发送消息
			};
		}.start();
		adapter = new lishiAdapter(this, newsList);
		lv_lishi.setAdapter(adapter);
	
		
	}
	
	/** 
	 * 获取现在yue,
	 */
	public static String getStringDateShortyue() {
		Date currentTime = new Date();
		// "MM" pads to two digits, so March gives "03"; with "dd" turning day 5 into "05", the
		// request asks for month=03&day=05.
		SimpleDateFormat formatter = new SimpleDateFormat("MM");
		String dateString = formatter.format(currentTime);
		return dateString;
	}
	
	/** 
	 * 获取现在ri,
	 */
	public static String getStringDateShortri() {
		Date currentTime = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("dd");
		String dateString = formatter.format(currentTime);
		return dateString;
	}
	private void findView() {
		ib_lishi = (ImageButton) findViewById(R.id.ib_lishi);
		lv_lishi = (ListView) findViewById(R.id.lv_lishi);
		rl_lishi = (FrameLayout) findViewById(R.id.rl_lishi);
	}
	private void setListener() {
		ib_lishi.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				back(KeyEvent.KEYCODE_BACK);
			}
		});
		
	}

	
	private void dopost() {
		
		String url ="http://api.juheapi.com/japi/toh?key=YOUR_API_KEY&v=1.0&month="
				+yue+"&day="+ri;
		HttpClient httpclient = new DefaultHttpClient();
		// 创建httpget
		HttpGet httpRequest = new HttpGet(url);
		// 发出get请求
		try {
			// Only a 200 reply stores the body; any other status sets result to null, and an
			// exception leaves it unchanged.
			HttpResponse httpResponse = httpclient.execute(httpRequest);
			// 判断是否请求成功
			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				// 获得返回的字符串
				result = EntityUtils.toString(httpResponse.getEntity());
			}

			else {
				result = null;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
	}
	//执行按键的动作
	private void back(final int keycode){

		// Instrumentation's synchronous key injection may not be called from the main thread, so
		// it runs on a new one, and the activity receives the back press as if the user made it.
		new Thread(){
			public void run() {                    //执行动作
			Instrumentation inst = new Instrumentation();
			inst.sendKeyDownUpSync(keycode);
			};   
		}.start();
		}
	

}
