/*
 * Drives the joke screen against the local ApiServer, which serves jokes.txt in pages, and checks
 * each result against the same file read through AppHelper.data. The server starts once per class,
 * and each test opens its own screen with open, which waits until the loading overlay is gone.
 * click then lets the main looper run for half a second so that posted work lands. drainPages
 * waits for the screen's private loading flag to clear so that no reply outlives its test, and it
 * calls ApiServer.start again for the test that stops the server.
 */
package com.example.xiaohua0417;

import static android.os.Looper.getMainLooper;
import static com.example.xiaohua0417.AppHelper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stubs.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class JokesTest {

	private List<String> jokes;
	private XiahuaMainActivity screen;
	private TextView show;

	@BeforeClass
	public static void startServer() {
		ApiServer.start();
	}

	@Before
	public void readJokes() throws Exception {
		jokes = AppHelper.data("jokes.txt");
	}

	/** Every page asked for has been answered, so none lands in the next test. */
	@After
	public void drainPages() throws Exception {
		// Reads the screen field set by the last open, so every test must call open before it
		// ends.
		waitFor(() -> !loading());
		// Brings a server back for the test that stopped it; start does nothing while its server
		// field is set.
		ApiServer.start();
	}

	private boolean loading() {
		// Reflection reads the private loading field, and the generic result is unboxed to boolean
		// here.
		return ReflectionHelpers.getField(screen, "loading");
	}

	private void open() throws Exception {
		screen = Robolectric.buildActivity(XiahuaMainActivity.class).setup().get();
		show = screen.findViewById(R.id.tv_show);
		View loading = screen.findViewById(R.id.rl_xiaohua);
		// The overlay goes away once the first page is on screen, so every test starts from a
		// loaded page.
		waitFor(() -> loading.getVisibility() == View.GONE);
	}

	private void click(int id) {
		screen.findViewById(id).performClick();
		// Without idling, the work a click posts to the main looper, such as the next joke or a
		// toast, would not run before the asserts.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	@Test
	public void showsAPageMovesOnAndCopiesTheTrimmedJoke() throws Exception {
		open();
		assertEquals(jokes.get(19), show.getText().toString());
		// 15 is the size when no preference is saved; the pixel size equals the number only at a
		// scale of one on the test display.
		assertEquals(15f, show.getTextSize(), 0);

		click(R.id.rl_nextone);
		assertEquals(jokes.get(5), show.getText().toString());

		show.performLongClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.bt_mypageryes).performClick();
		ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CLIPBOARD_SERVICE);
		// Proves that the joke has surrounding whitespace, so the next check shows the copy is
		// trimmed and not the raw text.
		assertNotEquals(jokes.get(5), jokes.get(5).trim());
		assertEquals(jokes.get(5).trim(), clipboard.getText().toString());
	}

	@Test
	public void aReopenedScreenStartsAfresh() throws Exception {
		open();
		click(R.id.rl_nextone);
		open();
		click(R.id.rl_nextone);
		// Paging state does not carry over: the second screen's first tap shows the same joke as a
		// fresh screen would.
		assertEquals(jokes.get(5), show.getText().toString());
	}

	@Test
	public void aFailedPageAddsNothing() throws Exception {
		open();
		AppHelper.stopServer();
		// Counts the index on screen from 5 up; the tap that reaches 17 asks for page 2, which
		// fails because the server is stopped.
		for (int i = 5; i <= 18; i++) {
			click(R.id.rl_nextone);
		}
		waitFor(() -> !loading());
		// The failed page added no jokes, so the next tap finds the end and shows a toast instead.
		click(R.id.rl_nextone);
		assertEquals("今天木有了，明天再来吧。。", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void fontSizeComesFromThePrefs() throws Exception {
		RuntimeEnvironment.getApplication().getSharedPreferences("ziti", Context.MODE_PRIVATE)
				.edit().putInt("zitisize", 22).commit();
		open();
		assertEquals(22f, show.getTextSize(), 0);
	}

	@Test
	public void pagesOnThreeBeforeTheEndAndStopsAtBothEnds() throws Exception {
		open();
		for (int i = 0; i < 3; i++) {
			click(R.id.rl_upone);
		}
		assertEquals(jokes.get(1), show.getText().toString());
		// One more tap back is refused with a toast, and the same joke stays on screen.
		click(R.id.rl_upone);
		assertEquals("往前木有了，请往后翻吧。。", ShadowToast.getTextOfLatestToast());
		assertEquals(jokes.get(1), show.getText().toString());

		for (int i = 2; i <= 16; i++) {
			click(R.id.rl_nextone);
		}
		// Moving from index 2 to 16 stays inside the first page of 20, so nothing has been fetched
		// yet.
		assertTrue(ShadowLog.getLogsForTag("pagenum").isEmpty());
		// index 17 of 20 asks for page 2, once however quickly the next tap follows; the joke on
		// screen stays when the page comes
		screen.findViewById(R.id.rl_nextone).performClick();
		click(R.id.rl_nextone);
		// Both taps together logged only one page request, for page 2.
		assertEquals(1, ShadowLog.getLogsForTag("pagenum").size());
		assertEquals("2", ShadowLog.getLogsForTag("pagenum").get(0).msg);
		waitFor(() -> !loading());
		// After the page arrives, the screen still shows index 18, where the taps left it.
		assertEquals(jokes.get(18), show.getText().toString());

		for (int i = 19; i <= 23; i++) {
			click(R.id.rl_nextone);
		}
		// Page 2 brought indices 20 to 23; the refused tap below shows that no rows follow.
		assertEquals(jokes.get(23), show.getText().toString());
		click(R.id.rl_nextone);
		assertEquals("今天木有了，明天再来吧。。", ShadowToast.getTextOfLatestToast());
		assertEquals(jokes.get(23), show.getText().toString());
	}

	@Test
	public void backAsksBeforeLeaving() throws Exception {
		open();
		// Back shows a dialog: bt_no closes it and keeps the screen, while bt_yes finishes the
		// screen.
		screen.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.bt_no).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(screen.isFinishing());

		screen.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_yes).performClick();
		assertTrue(screen.isFinishing());
	}
}
