package com.example.xiaohua0417;

import static com.example.xiaohua0417.AppHelper.text;
import static com.example.xiaohua0417.AppHelper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import adapter.shipinAdapter;

import com.example.xiaohua0417.util.XListView;

import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import news.shipinnews;

@RunWith(RobolectricTestRunner.class)
public class VideosTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * The default zone is saved when the test is constructed, so restore can put it back after a
	 * test changes it.
	 */
	private final TimeZone zone = TimeZone.getDefault();

	@After
	public void restore() {
		System.clearProperty("stubs.data");
		TimeZone.setDefault(zone);
	}

	@Test
	public void listsTheGroupsLastFirstAndPlaysOne() throws Exception {
		// A fixed zone makes the formatted times the same on any machine.
		TimeZone.setDefault(TimeZone.getTimeZone("GMT+08:00"));
		// The third line has too few fields and is not listed.
		AppHelper.useData(folder.getRoot(), "groups.txt",
				"1460851200000:http://pic.example.com/1.jpg:小猫:aaa111\n"
						+ "1461024000000:http://pic.example.com/2.jpg:魔术:bbb222\n"
						+ "1461100000000:不是视频\n");
		ShipinMainActivity screen = Robolectric.buildActivity(ShipinMainActivity.class).setup().get();
		XListView list = screen.findViewById(R.id.lv_shipin);
		// Polls until the list becomes visible, which the screen does once the groups have loaded.
		waitFor(() -> list.getVisibility() == View.VISIBLE);

		// Two groups plus two extra rows of the XListView; the first group sits at position 1,
		// after one extra row.
		assertEquals(2 + 2, list.getAdapter().getCount());
		View first = list.getAdapter().getView(1, null, list);
		assertEquals("魔术", text(first, R.id.tv_shipintitle));
		// 1461024000000 ms is midnight UTC on that day, so it shows as 08:00 at GMT+08:00; the
		// later group is listed first.
		assertEquals("04月19日08:00", text(first, R.id.tv_shipintime));
		assertEquals("小猫", text(list.getAdapter().getView(2, null, list), R.id.tv_shipintitle));

		// Clicking a group starts the player with the group's video id as the vv extra.
		list.performItemClick(first, 1, 1);
		Intent started = shadowOf(screen).getNextStartedActivity();
		assertEquals(PlayMainActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("bbb222", started.getStringExtra("vv"));

		screen.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		// Back asks with a dialog on this screen too.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void aRecycledRowShowsItsOwnVideo() {
		shipinAdapter rows = new shipinAdapter(RuntimeEnvironment.getApplication(), Arrays.asList(
				new shipinnews("http://pic.example.com/1.jpg", "小猫", "aaa111", "1460851200000"),
				new shipinnews("", "魔术", "bbb222", "1461024000000"),
				new shipinnews(null, "厨房", "ccc333", "1461024000000")));
		// The same row view is reused for later positions, as a list recycles it; rows 1 and 2
		// have an empty and a null image URL, and each must still show its own title.
		View row = rows.getView(0, null, null);
		rows.getView(1, row, null);
		assertEquals("魔术", text(row, R.id.tv_shipintitle));
		rows.getView(2, row, null);
		assertEquals("厨房", text(row, R.id.tv_shipintitle));
	}

	@Test
	public void getStringDecodesGbkLineByLine() throws Exception {
		byte[] gbk = "视频\r\n列表".getBytes("GBK");
		// Every line, the last one included, ends with a single \n, and \r\n line breaks are not
		// kept.
		assertEquals("视频\n列表\n", ShipinMainActivity.getString(new ByteArrayInputStream(gbk)));
	}

	@Test
	public void playerPausesResumesAndShowsInputOnlyInPortrait() {
		ActivityController<PlayMainActivity> player = Robolectric.buildActivity(
				PlayMainActivity.class, new Intent().putExtra("vv", "bbb222")).setup();
		ViewGroup layout = player.get().findViewById(R.id.layout_player);
		TextView video = (TextView) layout.getChildAt(0);
		assertEquals("正在播放 bbb222", video.getText().toString());
		// Pausing and resuming the activity drives the player's pause and resume.
		player.pause();
		assertEquals("已暂停 bbb222", video.getText().toString());
		player.resume();
		assertEquals("正在播放 bbb222", video.getText().toString());

		View input = player.get().findViewById(R.id.fl_shuru);
		// A copy of the current configuration is changed, so the controller sees only the
		// orientation flip.
		Configuration config = new Configuration(player.get().getResources().getConfiguration());
		config.orientation = Configuration.ORIENTATION_LANDSCAPE;
		// Landscape hides the comment input, and portrait brings it back.
		player.configurationChange(config);
		assertEquals(View.GONE, input.getVisibility());
		config.orientation = Configuration.ORIENTATION_PORTRAIT;
		player.configurationChange(config);
		assertEquals(View.VISIBLE, input.getVisibility());

		View send = player.get().findViewById(R.id.button);
		EditText text = player.get().findViewById(R.id.et_pl);
		// The send button is enabled only while the input holds text.
		assertFalse(send.isEnabled());
		text.setText("好看");
		assertTrue(send.isEnabled());
		text.setText("");
		assertFalse(send.isEnabled());

		player.pause().stop().destroy();
		assertEquals(0, layout.getChildCount());
		assertEquals("", video.getText().toString());
	}
}
