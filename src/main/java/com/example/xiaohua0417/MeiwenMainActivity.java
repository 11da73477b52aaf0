/*
 * Paged article list. Each fetch runs on a worker thread and requests page pnonum from a remote
 * API. On a 200 reply it stores the body and signals the main-thread handler, which parses the
 * page, appends one meiwennews per item, shows the list and advances pnonum. Loading more at the
 * bottom starts another fetch, and tapping a row opens MeiwenxqMainActivity with that item's url.
 * The back key shows a confirm dialog whose yes button finishes the activity.
 */
package com.example.xiaohua0417;

import adapter.meiwenAdapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.example.xiaohua0417.util.XListView;

import java.util.ArrayList;
import java.util.List;

import news.meiwennews;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MeiwenMainActivity extends Activity  implements
XListView.IXListViewListener{
private XListView lv_meiwen;//listview
private meiwenAdapter adapter;//适配器
private RelativeLayout rl_meiwen; //界面进度条
private List<meiwennews> newsList;//数组集合
private String laiyuan;//文章的来源
private String url;//美闻详情页跳转的url
private String urlpic;//美文的图片地址
private String title;//美文的标题
JSONObject json;
JSONObject json1;
View headermeiwen;
/**
 * The next page to ask for; each screen starts at page 1.
 */
private int pnonum =1;

private String id;
private String id1;
private String id2;
private String strmeiwen = null;//用来解析的字符串
private String urlmain ="http://v.juhe.cn/weixin/query?&pno=" +pnonum+"&key=YOUR_API_KEY"; //请求网址
/**
 * Runs on the main thread and reads the body from strmeiwen, as written by the latest dopost.
 */
Handler handler = new Handler(){
	public void handleMessage(Message msg) {
		// A page has come, so the footer stops loading.
		lv_meiwen.stopLoadMore();
		// Null or empty text skips parsing; the loading footer has already been stopped above.
		if (strmeiwen != null && !strmeiwen.equals("")){
	
	try
	{
		
			json = new JSONObject(strmeiwen);
		    String result = json.getString("result");

		    
		    json1 = new JSONObject(result);
		    
		    // The items sit under result then list; result is read as text and parsed a second
		    // time.
		    JSONArray numberList = json1.getJSONArray("list");
		        for (int i = 0; i < numberList.length(); i++) {

		        url = numberList.getJSONObject(i).getString("url");
		        
		        urlpic = numberList.getJSONObject(i).getString("firstImg");
		        title = numberList.getJSONObject(i).getString("title");
		        laiyuan = numberList.getJSONObject(i).getString("source");
		     
		        id = numberList.getJSONObject(i).getString("id");
		        // The id needs at least 15 characters, because characters 11–12 and 13–14 form the
		        // label: an id of "0123456789ABCDEFG" gives "BC-DE". A shorter id makes substring
		        // throw StringIndexOutOfBoundsException, which the JSONException catch does not
		        // handle.
		        id1 = id.substring(11, 13);
		        id2 = id.substring(13, 15);
		        Log.e("id", id1+"-"+id2);
		        newsList.add(new meiwennews(url, urlpic, laiyuan, title,id1+"-"+id2));
		       
		    }
		        adapter.notifyDataSetChanged();
		       
		        
			    lv_meiwen.setVisibility(View.VISIBLE);
				rl_meiwen.setVisibility(View.GONE);
				// Advanced only after a page has been parsed, so a failed parse makes the next
				// load ask for the same page again.
				pnonum++;
	} catch (JSONException e)
	{
		e.printStackTrace();
	}
		}
		
};
};

	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_meiwen_main);
		lv_meiwen = (XListView) findViewById(R.id.lv_meiwen);
		rl_meiwen = (RelativeLayout) findViewById(R.id.rl_meiwen);
		newsList = new ArrayList<meiwennews>();
		adapter = new meiwenAdapter(this, newsList);
		lv_meiwen.setAdapter(adapter);
		lv_meiwen.setPullLoadEnable(true);
		lv_meiwen.setXListViewListener(this);
		lv_meiwen.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The code treats list position 0 as a non-data row, so position 1 maps to
				// newsList index 0.
				meiwennews news1 = newsList.get(position-1);
				String url = news1.getUrl();
			Intent intent = new Intent();
				intent.putExtra("url", url);
				intent.setClass(MeiwenMainActivity.this,MeiwenxqMainActivity.class);
				startActivity(intent);
		        
		      
			}
		});
		
		// The first page loads on a worker thread because the HTTP call blocks.
		new Thread(){
			public void run() {
				dopost();
			};
		}.start();
	}
	
	private void dopost() {
		// pnonum is read when the request is built, so each call asks for whatever page is next at
		// that moment.
		HttpClient httpclient = new DefaultHttpClient();
		//创建httpget
		HttpGet httpRequest = new HttpGet("http://v.juhe.cn/weixin/query?&pno=" +pnonum+"&key=YOUR_API_KEY");
			//发出get请求
			try {
				// Only a 200 reply reaches the handler; after another status or an exception no
				// message is sent, so stopLoadMore in handleMessage is not called for that
				// attempt.
				HttpResponse httpResponse = httpclient.execute(httpRequest);
				   //判断是否请求成功
					if (httpResponse.getStatusLine().getStatusCode() == 200){
						//获得返回的字符串
								strmeiwen = EntityUtils.toString(httpResponse.getEntity());
								
								handler.sendEmptyMessage(0);
								
					}
					
					else {
						strmeiwen =null;
					}
					
				}catch(Exception e){
				e.printStackTrace();
			}	
			
	}
	
			/**
			 * Pull-to-refresh fetches nothing: it only ends both indicators and sets the
			 * refresh-time label to a fixed "just now" text.
			 */
			@Override
			public void onRefresh() {
				lv_meiwen.stopRefresh();
				lv_meiwen.stopLoadMore();
				lv_meiwen.setRefreshTime("刚刚");
			}
		
			@Override
			public void onLoadMore() {
				// Each load-more starts a new thread that requests the current pnonum page.
				new Thread(){
					public void run() {
						dopost();
					};
				}.start();
			
			 
			}
	
			 @Override
			  public boolean onKeyDown(int keyCode, KeyEvent event) {
			    // Back shows the confirm dialog instead of leaving, and false is returned for
			    // every key.
			    if (keyCode == KeyEvent.KEYCODE_BACK) {        	
			CustomDialog2 cd = new CustomDialog2(this);
			cd.requestWindowFeature(Window.FEATURE_NO_TITLE);
			cd.show();
			    }
			    return false;
			  }
					 /**
					  * Assigned by the dialog's onCreate each time a dialog is created.
					  */
					 private Button bt_no;
					 private Button bt_yes;
				    class CustomDialog2 extends Dialog {			    	 
						public CustomDialog2(Context context) {
							super(context);
						}
						@Override
						protected void onCreate(Bundle savedInstanceState) {
							super.onCreate(savedInstanceState);
							setContentView(R.layout.dialog);
							bt_no = (Button) findViewById(R.id.bt_no);
							bt_yes = (Button) findViewById(R.id.bt_yes);	
							bt_no.setSingleLine(true);
							bt_no.setOnClickListener(new android.view.View.OnClickListener()
							{
								@Override
								public void onClick(View v) {
									CustomDialog2.this.dismiss();	
								}
							});
							bt_yes.setOnClickListener(new android.view.View.OnClickListener()
							{										
								@Override
								public void onClick(View v) {
									// Yes dismisses the dialog and then finishes the enclosing
									// activity.
									CustomDialog2.this.dismiss();	
									finish();


								}
							});
						}
						@Override
						protected void onStop() {
							Log.d("TAG", "+++++++++++++++++++++++++++");
						}

					}	
}
