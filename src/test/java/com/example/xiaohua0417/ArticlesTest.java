/*
 * Tests the article screen against the replacement server: paging with the footer, opening an
 * article, the back key's dialog, a failed first page retried with the footer, the pull-down
 * header, and the article web view. Each articles.txt line is tab separated, and fields 0, 1, 2
 * and 4 feed the time, tv_meiwentitle, tv_meiwenlaiyuan and url checks. Any test that points the
 * server at a temporary folder through stubs.data has that property cleared afterwards, so the
 * next test reads the normal data.
 */
package com.example.xiaohua0417;

import static android.os.Looper.getMainLooper;
import static com.example.xiaohua0417.AppHelper.text;
import static com.example.xiaohua0417.AppHelper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import adapter.meiwenAdapter;

import com.example.xiaohua0417.util.XListView;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import news.meiwennews;

import stubs.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class ArticlesTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private List<String> articles;
	private MeiwenMainActivity screen;
	private XListView list;

	@BeforeClass
	public static void startServer() {
		ApiServer.start();
	}

	@Before
	public void readArticles() throws Exception {
		articles = AppHelper.data("articles.txt");
	}

	@After
	public void restoreData() {
		System.clearProperty("stubs.data");
	}

	private void open() {
		screen = Robolectric.buildActivity(MeiwenMainActivity.class).setup().get();
		list = screen.findViewById(R.id.lv_meiwen);
	}

	/** Row i of the list: 0 is the header, then the articles, then the footer. */
	private View row(int i) {
		return list.getAdapter().getView(i, null, list);
	}

	private View footer() {
		return row(list.getAdapter().getCount() - 1);
	}

	@Test
	public void listsArticlesLoadsMoreAndOpensOne() throws Exception {
		open();
		waitFor(() -> list.getVisibility() == View.VISIBLE);
		// One page from the server, plus the header and footer rows.
		assertEquals(ApiServer.ARTICLES_PER_PAGE + 2, list.getAdapter().getCount());
		String[] first = articles.get(0).split("\t");
		assertEquals(first[1], text(row(1), R.id.tv_meiwentitle));
		assertEquals(first[2], text(row(1), R.id.tv_meiwenlaiyuan));
		// The row shows characters 11 to 14 of field 0 with a dash between the two pairs; e.g. a
		// field "abcdefghijk0417" shows "04-17".
		assertEquals(first[0].substring(11, 13) + "-" + first[0].substring(13, 15),
				text(row(1), R.id.tv_meiwentime));

		// A footer tap fetches the next page; afterwards the whole file is listed and the footer
		// text is back to 查看更多.
		footer().performClick();
		waitFor(() -> list.getAdapter().getCount() == articles.size() + 2);
		assertEquals(articles.get(ApiServer.ARTICLES_PER_PAGE).split("\t")[1],
				text(row(ApiServer.ARTICLES_PER_PAGE + 1), R.id.tv_meiwentitle));
		assertEquals("查看更多", ((TextView) footer()).getText().toString());

		// Position 1 is the first article because of the header, and its field 4 is the url handed
		// to the detail screen.
		list.performItemClick(row(1), 1, 1);
		Intent started = shadowOf(screen).getNextStartedActivity();
		assertEquals(MeiwenxqMainActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(first[4], started.getStringExtra("url"));

		// Back is answered with a dialog that is shown.
		screen.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());

		// A new screen starts over and lists the first article again.
		open();
		waitFor(() -> list.getVisibility() == View.VISIBLE);
		assertEquals(first[1], text(row(1), R.id.tv_meiwentitle));
	}

	@Test
	public void aRecycledRowShowsItsOwnArticle() {
		meiwenAdapter rows = new meiwenAdapter(RuntimeEnvironment.getApplication(), Arrays.asList(
				new meiwennews("u1", "http://pic.example.com/1.jpg", "甲报", "甲文", "04-17"),
				new meiwennews("u2", "", "乙报", "乙文", "04-18")));
		// The first article's view is passed back as convertView, and it must then show every
		// field of the second article, which has an empty picture url.
		View row = rows.getView(0, null, null);
		rows.getView(1, row, null);
		assertEquals("乙文", text(row, R.id.tv_meiwentitle));
		assertEquals("乙报", text(row, R.id.tv_meiwenlaiyuan));
		assertEquals("04-18", text(row, R.id.tv_meiwentime));
	}

	@Test
	public void aFailedPageIsAskedForAgain() throws Exception {
		// A folder without articles.txt makes the first request fail, so the list stays hidden.
		System.setProperty("stubs.data", folder.getRoot().getPath());
		open();
		// A fixed wait, as there is no visible change to poll for.
		Thread.sleep(500);
		shadowOf(getMainLooper()).idle();
		assertEquals(View.GONE, list.getVisibility());

		// Once the file holds one article, a footer tap asks for the page again, and the list
		// appears with that article.
		AppHelper.useData(folder.getRoot(), "articles.txt", articles.get(0));
		footer().performClick();
		waitFor(() -> list.getVisibility() == View.VISIBLE);
		assertEquals(articles.get(0).split("\t")[1], text(row(1), R.id.tv_meiwentitle));
	}

	@Test
	public void headerRefreshesWhenPulledPastItsHeightAndFooterLoadsUntilStopped()
			throws Exception {
		open();
		waitFor(() -> list.getVisibility() == View.VISIBLE);
		TextView header = (TextView) row(0);
		TextView footer = (TextView) footer();
		// 30 px is under the 60 dp threshold, so the header closes without a refresh and 刚刚 never
		// appears.
		pull(30);
		assertFalse(header.getText().toString().contains("刚刚"));

		// The load is started but not finished when the pull comes.
		footer.performClick();
		assertEquals("正在加载...", footer.getText().toString());
		// 200 px passes the threshold. Without any waiting, the header then ends in 刚刚 and the
		// footer is back to 查看更多, so the refresh also ended the load in progress.
		pull(200);
		assertTrue(header.getText().toString().endsWith("刚刚"));
		assertEquals("查看更多", footer.getText().toString());
	}

	private void pull(int distance) {
		// Down, move and up at the same x; the move's Y is distance past the down's, which opens
		// the header by that much, and the up decides between a refresh and closing.
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 100, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 100 + distance, 0));
		list.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 100 + distance, 0));
	}

	@Test
	public void articleScreenLoadsTheUrlAndKeepsLinksInside() {
		Intent intent = new Intent().putExtra("url", "http://art.example.com/1");
		MeiwenxqMainActivity article = Robolectric.buildActivity(MeiwenxqMainActivity.class, intent)
				.setup().get();
		WebView web = article.findViewById(R.id.wv_meiwenxs);
		assertEquals("http://art.example.com/1", shadowOf(web).getLastLoadedUrl());
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
				"http://art.example.com/2"));
		assertEquals("http://art.example.com/2", shadowOf(web).getLastLoadedUrl());
	}
}
