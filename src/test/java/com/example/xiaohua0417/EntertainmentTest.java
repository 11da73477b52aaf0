/*
 * Tests the entertainment entries and the three screens they open, each fed by the replacement
 * server: the history list for today's date, the QQ number evaluation, and the box office ranking
 * by area. A test may change the server's data folder or stop the server. restoreData then clears
 * stubs.data and starts the server again, so a later test sees the normal data.
 */
package com.example.xiaohua0417;

import static com.example.xiaohua0417.AppHelper.text;
import static com.example.xiaohua0417.AppHelper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubs.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class EntertainmentTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@BeforeClass
	public static void startServer() {
		ApiServer.start();
	}

	@After
	public void restoreData() {
		System.clearProperty("stubs.data");
		ApiServer.start();
	}

	@Test
	public void entriesOpenHistoryQqAndBoxOffice() {
		// Each click must start its own screen. getNextStartedActivity takes the intent off the
		// queue, so the loop checks the clicks one by one, in order.
		YuleMainActivity screen = Robolectric.buildActivity(YuleMainActivity.class).setup().get();
		int[] entries = { R.id.bt_lishi, R.id.bt_qq, R.id.bt_piaofang };
		Class<?>[] opened = { LishiMainActivity.class, QQMainActivity.class,
				PiaofangxqMainActivity.class };
		for (int i = 0; i < entries.length; i++) {
			screen.findViewById(entries[i]).performClick();
			assertEquals(opened[i].getName(),
					shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void historyListsTodaysEventsWithADefaultPicture() throws Exception {
		List<String> pictures = new ArrayList<String>();
		// Clears Picasso's singleton so that a new instance can be installed. Its request
		// transformer records every picture url asked for and leaves the request unchanged.
		ReflectionHelpers.setStaticField(Picasso.class, "singleton", null);
		Picasso.setSingletonInstance(new Picasso.Builder(RuntimeEnvironment.getApplication())
				.requestTransformer(request -> {
					pictures.add(request.uri.toString());
					return request;
				}).build());
		// Today's month and day, tab separated and without leading zeros, match the first two
		// fields of the first two lines. The third line's 2 and 30 never match a real date, so
		// only two events are listed.
		String today = new SimpleDateFormat("M\td").format(new Date());
		AppHelper.useData(folder.getRoot(), "history.txt",
				today + "\t1912\t甲事\t甲事经过\t\n"
						+ today + "\t1997\t乙事\t乙事经过\thttp://pic.example.com/b.jpg\n"
						+ "2\t30\t2000\t不是今天\t无\t\n");
		LishiMainActivity screen = Robolectric.buildActivity(LishiMainActivity.class).setup().get();
		ListView list = screen.findViewById(R.id.lv_lishi);
		waitFor(() -> list.getVisibility() == View.VISIBLE);

		assertEquals(2, list.getAdapter().getCount());
		// Drops urls requested while the list was laid out, so only the two getView calls below
		// are counted.
		pictures.clear();
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("1912", text(row, R.id.tv_lishiyear));
		assertEquals("甲事", text(row, R.id.tv_lishititle));
		assertEquals("甲事经过", text(row, R.id.tv_lishixiangxi));
		list.getAdapter().getView(1, null, list);
		// The first event has an empty picture field, so its row falls back to a fixed default
		// url; the second row uses its own url.
		assertEquals(Arrays.asList(
				"http://pic.wenwen.soso.com/p/20110926/20110926220011-705751744.jpg",
				"http://pic.example.com/b.jpg"), pictures);
	}

	@Test
	public void qqNumberShowsItsEvaluation() throws Exception {
		QQMainActivity screen = Robolectric.buildActivity(QQMainActivity.class).setup().get();
		((EditText) screen.findViewById(R.id.et_qq)).setText("123456");
		screen.findViewById(R.id.bt_qq).performClick();
		View result = screen.findViewById(R.id.fl_qq);
		waitFor(() -> result.getVisibility() == View.VISIBLE);

		List<String> table = AppHelper.data("qq.txt");
		String[] row = table.get(123456 % table.size()).split("\t");
		assertEquals(row[0], text(screen.getWindow().getDecorView(), R.id.tv_qqresult));
		assertEquals(row[1], text(screen.getWindow().getDecorView(), R.id.tv_qqfenxi));
	}

	@Test
	public void qqRejectsLongNumbersAndShowsNothingForAnErrorReply() throws Exception {
		QQMainActivity screen = Robolectric.buildActivity(QQMainActivity.class).setup().get();
		EditText number = screen.findViewById(R.id.et_qq);
		// An 11-digit number is refused with a toast.
		number.setText("12345678901");
		screen.findViewById(R.id.bt_qq).performClick();
		assertEquals("位数过多，请输入正确的qq号码", ShadowToast.getTextOfLatestToast());

		// An empty number still sends a request. The error reply leaves the result panel hidden
		// and the text empty, and the screen writes a log line under the tag result.
		number.setText("");
		screen.findViewById(R.id.bt_qq).performClick();
		waitFor(() -> !ShadowLog.getLogsForTag("result").isEmpty());
		assertEquals(View.GONE, screen.findViewById(R.id.fl_qq).getVisibility());
		assertEquals("", text(screen.getWindow().getDecorView(), R.id.tv_qqresult));

		number.setText("123456");
		screen.findViewById(R.id.bt_qq).performClick();
		waitFor(() -> ShadowLog.getLogsForTag("result").size() == 2);
		// After a good request makes the second log line, the server is stopped, so the next
		// request fails and the third log line is the string null.
		AppHelper.stopServer();
		screen.findViewById(R.id.bt_qq).performClick();
		waitFor(() -> ShadowLog.getLogsForTag("result").size() == 3);
		assertEquals("null", ShadowLog.getLogsForTag("result").get(2).msg);
	}

	/**
	 * The name in the first ranking row, or empty while the list has no rows, so wait conditions
	 * can be checked before the data arrives.
	 */
	private static String firstName(ListView list) {
		return list.getAdapter().getCount() == 0 ? ""
				: text(list.getAdapter().getView(0, null, list), R.id.tv_piaofangname);
	}

	@Test
	public void boxOfficeShowsTheMainlandRanking() throws Exception {
		PiaofangxqMainActivity screen = Robolectric.buildActivity(PiaofangxqMainActivity.class)
				.setup().get();
		ListView list = screen.findViewById(R.id.lv_piaofangxq);
		waitFor(() -> list.getAdapter().getCount() > 0);

		assertEquals("内地票房排行", text(screen.getWindow().getDecorView(), R.id.tv_piaofangxqtitle));
		String[] first = AppHelper.data("boxoffice.txt").get(0).split("\t");
		View row = list.getAdapter().getView(0, null, list);
		// boxoffice.txt lines are tab separated. Fields 1, 2, 4 and 5 give the rank and name,
		// shown with NO: and 《》 added, and the two money columns, each followed by a tab and the
		// unit.
		assertEquals("NO:" + first[1], text(row, R.id.tv_piaofangrid));
		assertEquals("《" + first[2] + "》", text(row, R.id.tv_piaofangname));
		assertEquals(first[4] + "\t万人民币", text(row, R.id.tv_piaofangwboxoffice));
		assertEquals(first[5] + "\t万人民币", text(row, R.id.tv_piaofangtboxoffice));
		// The rl_phiaofang view is hidden once the ranking has loaded.
		assertEquals(View.GONE, screen.findViewById(R.id.rl_piaofang).getVisibility());
	}

	@Test
	public void boxOfficeEmptiesTheListForAnErrorReplyOrAFailedRequest() throws Exception {
		// A one-line file gives the default list one row. The rl_hk area has no line in the file,
		// and its reply empties the list.
		AppHelper.useData(folder.getRoot(), "boxoffice.txt", "CN\t1\t美人鱼\t1\t100\t200\n");
		PiaofangxqMainActivity screen = Robolectric.buildActivity(PiaofangxqMainActivity.class)
				.setup().get();
		ListView list = screen.findViewById(R.id.lv_piaofangxq);
		waitFor(() -> list.getCount() == 1);
		screen.findViewById(R.id.rl_hk).performClick();
		waitFor(() -> list.getCount() == 0);
		screen.findViewById(R.id.rl_neidi).performClick();
		waitFor(() -> list.getCount() == 1);
		// With the server down, the failed request for rl_oumei also empties the list.
		AppHelper.stopServer();
		screen.findViewById(R.id.rl_oumei).performClick();
		waitFor(() -> list.getCount() == 0);
	}

	@Test
	public void boxOfficeAreaPanelSwitchesTheList() throws Exception {
		PiaofangxqMainActivity screen = Robolectric.buildActivity(PiaofangxqMainActivity.class)
				.setup().get();
		ListView list = screen.findViewById(R.id.lv_piaofangxq);
		View panel = screen.findViewById(R.id.fl_piaofangmore);
		View more = screen.findViewById(R.id.ib_piaofangmore);
		// The default list is the mainland one, and in the normal data its first film is 《美人鱼》.
		waitFor(() -> firstName(list).equals("《美人鱼》"));

		// The more button toggles the area panel. The first click shows it with an animation that
		// does not keep its end state; the second click starts one that does.
		more.performClick();
		assertEquals(View.VISIBLE, panel.getVisibility());
		assertTrue(!panel.getAnimation().getFillAfter());
		more.performClick();
		assertTrue(panel.getAnimation().getFillAfter());

		String[] areas = { "rl_hk", "rl_oumei", "rl_neidi" };
		String[] titles = { "香港票房排行", "欧美票房排行", "内地票房排行" };
		String[] units = { "\t万港币", "\t万美元", "\t万人民币" };
		String[] names = { "《十年》", "《奇幻森林》", "《美人鱼》" };
		// Each round opens the panel and picks an area. It then checks that the panel's animation
		// keeps its end state and that the title changes at once. After the reply, the list must
		// show that area's first film with the area's money unit.
		for (int i = 0; i < areas.length; i++) {
			more.performClick();
			screen.findViewById(screen.getResources().getIdentifier(areas[i], "id",
					screen.getPackageName())).performClick();
			assertTrue(panel.getAnimation().getFillAfter());
			assertEquals(titles[i], text(screen.getWindow().getDecorView(), R.id.tv_piaofangxqtitle));
			String name = names[i];
			waitFor(() -> firstName(list).equals(name));
			assertTrue(text(list.getAdapter().getView(0, null, list), R.id.tv_piaofangwboxoffice)
					.endsWith(units[i]));
		}
	}
}
