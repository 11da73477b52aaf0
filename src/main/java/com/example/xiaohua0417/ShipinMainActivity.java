/*
 * Shows a list of video entries built from the names of public chat groups fetched through the
 * EaseMob group manager, and opens a player for the entry that is tapped. onCreate binds the list
 * view to an adapter over newsList, then runs getMesseger on an AsyncTask worker thread.
 * getMesseger turns each group name into an entry and posts the batch to handlerone, which appends
 * it on the main thread, refreshes the adapter and swaps the loading layer for the list. Tapping
 * an entry passes its vv string to PlayMainActivity. The back key opens a confirmation dialog
 * whose yes button finishes the activity.
 */
package com.example.xiaohua0417;

import adapter.shipinAdapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;

import com.easemob.chat.EMGroupInfo;
import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;
import com.example.xiaohua0417.util.XListView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import news.shipinnews;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShipinMainActivity extends Activity implements XListView.IXListViewListener{

	private static int leng = 0;
	private Button bt_yes;
	private Button bt_no;
	/**
	 * Handed to the adapter in onCreate; the handlers add to it on the main thread and then call
	 * notifyDataSetChanged.
	 */
	private List<shipinnews> newsList;
	private shipinAdapter adapter;
	private XListView lv_shipin;
	private int nummore = 1; 
	private JSONObject json;
	private String title;
	private String createtime;
	private String vv;
	private String uu;
	private String abc;
	private String pic;
	private String strshipin;
	/**
	 * Loading layer, hidden once entries have been added and the list is made visible.
	 */
	private FrameLayout rl_shipin;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shipin_main);
		findView();
		newsList = new ArrayList<shipinnews>();
		adapter = new shipinAdapter(ShipinMainActivity.this, newsList);
		lv_shipin.setAdapter(adapter);
		
		// getMesseger runs on this task's worker thread, so the group fetch stays off the main
		// thread; onPostExecute has nothing to do, because the entries come back through
		// handlerone.
		new AsyncTask<Void, Void, Void>(){

			@Override
			protected Void doInBackground(Void... params) {
				getMesseger();
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
			}
		
		}.execute();
		
		//listview点击事件
		lv_shipin.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position is one ahead of the newsList index: position 1 opens entry 0. Only the
				// entry's vv string goes to PlayMainActivity, as the "vv" extra.
				shipinnews news = newsList.get(position-1);
				String vv = news.getVv();
				Intent intent = new Intent();
				intent.putExtra("vv", vv);
				intent.setClass(ShipinMainActivity.this, PlayMainActivity.class);
				startActivity(intent);
			}
		});
		
	}
	
	private void getMesseger(){
		// The entries are gathered here and added to newsList by handlerone, on the main thread.
		List<shipinnews> groups = new ArrayList<shipinnews>();
		try {
			List<EMGroupInfo> groupsList = EMGroupManager.getInstance().getAllPublicGroupsFromServer();
			// Walks the groups from last to first, so the last group returned is listed first;
			// with three groups the order is 2, 1, 0.
			for(int j=groupsList.size()-1;j>=0;j--){
				EMGroupInfo news = groupsList.get(j);
				String name = news.getGroupName();
				Log.e("name", name);
				// A name "a:b:c:d:e" gives time a, picture "b:c" rejoined from parts 1 and 2,
				// title d and vv e; any parts after the fifth are dropped.
				String[] arr = name.split(":");
				// A group whose name lacks a part is not a video and is left out.
				if(arr.length<5){
					continue;
				}
				Log.e("time", arr[0]);
				Log.e("pic", arr[1]);
				Log.e("pic1", arr[2]);
				Log.e("title", arr[3]);
				Log.e("vv", arr[4]);
				groups.add(new shipinnews(arr[1]+":"+arr[2],arr[3], arr[4], arr[0]));
			}
		} catch (EaseMobException e) {
			e.printStackTrace();
		}
		// Views and the adapter's list may only be touched on the main thread, so the entries go
		// to handlerone instead, also after a failed fetch, which then shows an empty list.
		handlerone.obtainMessage(0, groups).sendToTarget();
	}
	
	@Override
	protected void onStart() {
		
		super.onStart();

	}
	
	/**
	 * Reads the whole stream as GBK text line by line and puts "\n" after every line, so "a\r\nb"
	 * becomes "a\nb\n"; after an IOException the lines read so far are returned.
	 */
	public static String getString(InputStream inputStream) {

		InputStreamReader inputStreamReader = null;

		try {

			inputStreamReader = new InputStreamReader(inputStream, "gbk");

		} catch (UnsupportedEncodingException e1) {

			e1.printStackTrace();

		}

		BufferedReader reader = new BufferedReader(inputStreamReader);

		StringBuffer sb = new StringBuffer("");

		String line;

		try {

			while ((line = reader.readLine()) != null) {

				sb.append(line);

				sb.append("\n");

			}

		} catch (IOException e) {

			e.printStackTrace();

		}

		return sb.toString();

	}
	
	/**
	 * Parses strshipin as JSON and adds one entry per element of "GameGroup": "title" is cut after
	 * 10 characters into vv and the rest into pic, so "0123456789xyz" gives vv "0123456789" and
	 * pic "xyz", while "miaoshu" becomes the title.
	 */
	Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			
			try {
				json = new JSONObject(strshipin);
				
				JSONArray numlist = json.getJSONArray("GameGroup");
				
				for(int i=0;i<numlist.length();i++){
					title = numlist.getJSONObject(i).getString("miaoshu");
					createtime = numlist.getJSONObject(i).getString("createtime");
					vv = numlist.getJSONObject(i).getString("title");
					uu = numlist.getJSONObject(i).getString("title");
					vv = vv.substring(0, 10);
					pic = uu.substring(10);
					Log.e("vv",vv);
					Log.e("pic",pic);
					newsList.add(new shipinnews(pic, title, vv, createtime));
				}
				
				adapter.notifyDataSetChanged();
				
				rl_shipin.setVisibility(View.GONE);
				lv_shipin.setVisibility(View.VISIBLE);
				
			} catch (JSONException e) {
				
				e.printStackTrace();
		
			}
				
		}
		
	};
	
	/**
	 * Same parse and list update as handler, appending after the entries already in newsList.
	 */
	Handler handlermore = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			
			try {
				json = new JSONObject(strshipin);
				
				JSONArray numlist = json.getJSONArray("GameGroup");
				
				for(int i=0;i<numlist.length();i++){
					title = numlist.getJSONObject(i).getString("miaoshu");
					createtime = numlist.getJSONObject(i).getString("createtime");
					vv = numlist.getJSONObject(i).getString("title");
					uu = numlist.getJSONObject(i).getString("title");
					vv = vv.substring(0, 10);
					pic = uu.substring(10);
					Log.e("vv",vv);
					Log.e("pic",pic);
					newsList.add(new shipinnews(pic, title, vv, createtime));
				}
				
				adapter.notifyDataSetChanged();
				
				rl_shipin.setVisibility(View.GONE);
				lv_shipin.setVisibility(View.VISIBLE);
				
			} catch (JSONException e) {
				
				e.printStackTrace();
		
			}
				
		}
		
	};
	
	/**
	 * Created with the activity on the main thread, so handleMessage runs there; it adds the
	 * entries that getMesseger gathered and swaps the loading layer for the list.
	 */
	Handler handlerone = new Handler(){

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			// msg.obj is the list built by getMesseger; its entries go after any already in
			// newsList.
			newsList.addAll((List<shipinnews>) msg.obj);
			adapter.notifyDataSetChanged();
			
			rl_shipin.setVisibility(View.GONE);
			lv_shipin.setVisibility(View.VISIBLE);
			
		}
		
	};
	
	private void findView() {
		lv_shipin = (XListView) findViewById(R.id.lv_shipin);
		rl_shipin = (FrameLayout) findViewById(R.id.rl_shipin);
		// Enables pull-to-load and makes this activity the receiver of onRefresh and onLoadMore.
		lv_shipin.setPullLoadEnable(true);
		lv_shipin.setXListViewListener(this);
	}

	/**
	 * Ends both the refresh and the load-more indicators at once and sets a fixed time label;
	 * nothing is fetched here.
	 */
	@Override
	public void onRefresh() {
		lv_shipin.stopRefresh();
		lv_shipin.stopLoadMore();
		lv_shipin.setRefreshTime("刚刚");
	}

	@Override
	public void onLoadMore() {
		new Thread(){
			@Override
			public void run() {
			}
		}.start();
		
	}
	
	/**
	 * Back-key confirmation dialog that stores its buttons in the activity's bt_yes and bt_no
	 * fields; no only closes it, yes closes it and finishes the activity.
	 */
	class CustomDialog2 extends Dialog{  
		  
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
        	
        	bt_no.setOnClickListener(new View.OnClickListener() {
    			
    			@Override
    			public void onClick(View v) {
    				dismiss();
    				
    			}
    		});
        	
        	bt_yes.setOnClickListener(new View.OnClickListener() {
    			
    			@Override
    			public void onClick(View v) {
    				dismiss();
    				finish();
    			}
    		});
        }  
      
        @Override  
        protected void onStop() {  
            Log.d("TAG", "+++++++++++++++++++++++++++");  
        }  
        
	}
	
	/**
	 * Each back press builds and shows a new dialog; super is not called, and false is returned
	 * for every key.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	        if(keyCode == KeyEvent.KEYCODE_BACK){  
	        	
	        	CustomDialog2 cd = new CustomDialog2(ShipinMainActivity.this);
				cd.requestWindowFeature(Window.FEATURE_NO_TITLE);
				cd.show();
	        }
	        return false;
	    }  

}
