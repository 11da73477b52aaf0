/*
 * Shows jokes one at a time from a list that is fetched page by page from a web API. onCreate
 * reads the saved text size and starts send on a worker thread; send stores the HTTP reply in
 * result and signals handler, which parses it on the main thread, appends the jokes to newList and
 * updates numberleng. The previous and next areas move number through newList, animate the card
 * up, and show the new text 500 ms later while animating it down. Nearing the end of the loaded
 * jokes requests another page, guarded by loading. A long press offers to copy the shown text, and
 * the back key asks before finishing.
 */
package com.example.xiaohua0417;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XiahuaMainActivity extends Activity {

	private Context mcontext;
	SharedPreferences.Editor editor;

	private Button bt_yes;
	private Button bt_no;
	private FrameLayout rl_xiaohua;
	private FrameLayout fl_mupai;
	private RelativeLayout rl_upone, rl_nextone;
	private TextView tv_show;
	private ImageButton ib_nextone;
	private ImageButton ib_upone;
	/**
	 * Each screen starts afresh with these. number is the newList index on screen, numberleng the
	 * count loaded so far, pagenum the last page requested.
	 */
	private int numberleng = 1;
	private int number = 4;
	private int pagenum = 1;
	/** A page request is on its way; the first is sent from onCreate. */
	private boolean loading = true;
	private String context;
	private String result;
	private PopupWindow popwindow;
	/**
	 * Text size for tv_show, read from key "zitisize" of the "ziti" preferences; 15 when the key
	 * is unset.
	 */
	int getzitisize = 15;

	/**
	 * Filled by handler and read by the click listeners, all on the main thread.
	 */
	private List<xihua> newList = null;
	private xihua xi = null;

	private String appId = "YOUR_APP_ID";
	private String appSecret = "YOUR_APP_SECRET";

	/**
	 * Each resume is reported to Umeng analytics, paired with the report in onPause.
	 */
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

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, after which requestWindowFeature throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_xiaohuamain);

		mcontext = this;

		SharedPreferences shared = getSharedPreferences("ziti", Context.MODE_PRIVATE);
		editor = shared.edit();
		getzitisize = shared.getInt("zitisize", 15);

		Log.e("getziti", Integer.toString(getzitisize));

		findView();
		setlistener();

		newList = new ArrayList<xihua>();

		// The first page request runs off the main thread because send blocks on the network;
		// loading is already true from its initializer.
		new Thread(new Runnable() {

			public void run() {
				send();
			}
		}).start();

	}

	// 初始化
	private void findView() {
		tv_show = (TextView) findViewById(R.id.tv_show);
		// Applies the stored size, so findView has to run after getzitisize is read.
		tv_show.setTextSize(getzitisize);
		ib_nextone = (ImageButton) findViewById(R.id.ib_nextone);
		ib_upone = (ImageButton) findViewById(R.id.ib_upone);
		rl_xiaohua = (FrameLayout) findViewById(R.id.rl_xiaohua);
		fl_mupai = (FrameLayout) findViewById(R.id.fl_mupai);
		rl_upone = (RelativeLayout) findViewById(R.id.rl_upone);
		rl_nextone = (RelativeLayout) findViewById(R.id.rl_nextone);
	}

	private void setlistener() {

		rl_upone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// With number at 1, a press drops it to 0, shows the toast and sets it back to 1,
				// so this path never shows index 0.
				number = number - 1;

				if (number >= 1) {
					xi = newList.get(number);
					context = xi.getContext();
					donghuaup();

					// The text changes only after 500 ms, between the up and the down animation;
					// the Runnable reads the context field when it runs, so quick presses end on
					// the last joke chosen.
					new android.os.Handler().postDelayed(new Runnable() {
						public void run() {
							donghuadown();
							tv_show.setText(context);
						}
					}, 500);

				} else {
					Toast.makeText(XiahuaMainActivity.this, "往前木有了，请往后翻吧。。", Toast.LENGTH_SHORT)
							.show();
					number = 1;
				}

			}
		});

		rl_nextone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				number = number + 1;
				// The next page is requested while three entries remain: with 20 loaded, reaching
				// index 17 requests page pagenum + 1, unless a request is still on its way.
				if (number >= numberleng - 3 && !loading) {
					// Set before the thread starts, so further presses send no second request
					// until handler clears it.
					loading = true;
					pagenum = pagenum + 1;

					Log.e("pagenum", Integer.toString(pagenum));

					new Thread() {

						public void run() {

							send();
							super.run();

						};
					}.start();

				}

				// With 20 loaded, reaching index 19 shows the toast and holds number at 19 without
				// changing the text; a page requested above raises numberleng when it arrives.
				if (number >= numberleng - 1) {
					Toast.makeText(XiahuaMainActivity.this, "今天木有了，明天再来吧。。",
							Toast.LENGTH_SHORT).show();
					number = numberleng - 1;
				} else {

					xi = newList.get(number);
					context = xi.getContext();
					donghuaup();

					new android.os.Handler().postDelayed(new Runnable() {
						public void run() {
							donghuadown();
							tv_show.setText(context);
						}
					}, 500);

				}

			}

		});

		tv_show.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				LayoutInflater inflater = (LayoutInflater) XiahuaMainActivity.this
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				View poplayout = inflater.inflate(R.layout.popupmysetting, null);

				// A new popup, with new listeners, is built on every long press.
				popwindow = new PopupWindow(poplayout,
						WindowManager.LayoutParams.MATCH_PARENT,
						WindowManager.LayoutParams.WRAP_CONTENT);

				// Fully transparent background; setOutsideTouchable only dismisses on outside
				// touches when a background is set.
				ColorDrawable cd = new ColorDrawable(0x0000000);
				popwindow.setBackgroundDrawable(cd);
				// Dims the activity window to 40% while the popup is open; onDismiss restores
				// alpha 1 however the popup closes.
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 0.4f;
				getWindow().setAttributes(lp);

				popwindow.setFocusable(true);
				popwindow.setOutsideTouchable(true);
				popwindow.showAtLocation((View) findViewById(R.id.rl_mysetting),
						Gravity.BOTTOM, 0, 0);
				popwindow.update();

				popwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

					@Override
					public void onDismiss() {
						WindowManager.LayoutParams lp = getWindow()
								.getAttributes();
						lp.alpha = 1f;
						getWindow().setAttributes(lp);
					}
				});

				bt_yes = (Button) poplayout.findViewById(R.id.bt_mypageryes);
				bt_no = (Button) poplayout.findViewById(R.id.bt_mypagerno);

				bt_yes.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						String str = tv_show.getText().toString();
						// Copies the text on screen at the moment of the press, trimmed by copy.
						copy(str, getBaseContext());
						popwindow.dismiss();
					}
				});

				bt_no.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						popwindow.dismiss();
					}
				});

				return false;
			}
		});
	}

	/**
	 * Runs on a worker thread and asks for 20 jokes of page pagenum. A non-200 reply sets result
	 * to text that is not JSON, so the handler's parse fails and adds nothing, and a failed request
	 * clears it; handler is signalled in every case.
	 */
	public void send() {

		// pagenum is read as send runs, after the next listener has already raised it.
		String url = "http://japi.juhe.cn/joke/content/list.from?key=YOUR_API_KEY&page="
				+ pagenum + "&pagesize=20&sort=asc&time=1418745237";
		Date date = new Date(1418745237);

		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			String strs = sdf.format(date);
			System.out.println(strs);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 拿到HttpClient接口
		HttpClient httpclient = new DefaultHttpClient();
		HttpGet httpRequest = new HttpGet(url);

		try {
			// 执行发送过来的指定的请求
			HttpResponse httpResponse = httpclient.execute(httpRequest);

			if (httpResponse.getStatusLine().getStatusCode() == 200) {
				// 拿到需要的数据
				result = EntityUtils.toString(httpResponse.getEntity());
			} else {
				result = "请求失败";
			}

		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		}

		handler.sendEmptyMessage(0);

	}

	/**
	 * "result" holds a nested object; getString gives its JSON text, which is parsed again to
	 * reach "data". numberleng follows the total list size across pages. The first page puts its
	 * last content on tv_show; later pages leave the joke being read. The loading layer is hidden
	 * either way, and the next page may be requested.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			loading = false;
			if (result != null && !result.equals("")) {
				try {
					JSONObject json = new JSONObject(result);
					String reason = json.getString("reason");
					// Shadows the result field from here to the end of the try block.
					String result = json.getString("result");
					JSONObject jsonobject = new JSONObject(result);
					JSONArray numberList = jsonobject.getJSONArray("data");

					String content = null;
					for (int i = 0; i < numberList.length(); i++) {
						content = numberList.getJSONObject(i).getString(
								"content");
						newList.add(new xihua(content));
					}
					if (context == null) {
						context = content;
					}
					// Counts every entry across pages, so two full pages give 40 and the next
					// request comes near index 37.
					numberleng = newList.size();
					Log.e("numberleng", Integer.toString(numberleng));

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			tv_show.setText(context);

			rl_xiaohua.setVisibility(View.GONE);
		}

	};

	/**
	 * Trims first, so leading and trailing spaces and line breaks are not copied; uses the
	 * deprecated setText call that the annotations allow.
	 */
	@SuppressLint("NewApi") @SuppressWarnings("deprecation")
	public static void copy(String content, Context context) {
		// 得到剪贴板管理器
		ClipboardManager cmb = (ClipboardManager) context
				.getSystemService(Context.CLIPBOARD_SERVICE);
		cmb.setText(content.trim());
	}

	/**
	 * Each back press shows a new confirmation; super is not called, and false is returned for
	 * every key.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			CustomDialog2 cd = new CustomDialog2(XiahuaMainActivity.this);
			cd.requestWindowFeature(Window.FEATURE_NO_TITLE);
			cd.show();
		}
		return false;
	}

	/**
	 * Starts the up animation on the card frame; donghuadown starts the down one, and the callers
	 * space the two 500 ms apart.
	 */
	private void donghuaup() {

		Animation anim = AnimationUtils.loadAnimation(XiahuaMainActivity.this,
				R.anim.xiaohuaup);
		fl_mupai.startAnimation(anim);

	}

	private void donghuadown() {

		Animation anim = AnimationUtils.loadAnimation(XiahuaMainActivity.this,
				R.anim.xiaohuadown);
		fl_mupai.startAnimation(anim);

	}

	/**
	 * Back-key confirmation that writes its buttons into bt_yes and bt_no, the same fields the
	 * copy popup uses; yes finishes the activity, no only closes the dialog.
	 */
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

			bt_no.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					CustomDialog2.this.dismiss();
				}
			});

			bt_yes.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					CustomDialog2.this.dismiss();
					XiahuaMainActivity.this.finish();
				}
			});
		}

		@Override
		protected void onStop() {
			Log.d("TAG", "+++++++++++++++++++++++++++");
		}

	}

}
