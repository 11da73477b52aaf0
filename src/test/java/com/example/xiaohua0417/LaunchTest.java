package com.example.xiaohua0417;

import static android.os.Looper.getMainLooper;
import static com.example.xiaohua0417.AppHelper.text;
import static com.example.xiaohua0417.AppHelper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	private final SharedPreferences account = RuntimeEnvironment.getApplication()
			.getSharedPreferences("xxin", Context.MODE_PRIVATE);

	@After
	public void restoreData() {
		System.clearProperty("stubs.data");
	}

	private FirstMainActivity launch() {
		// setup runs create through resume, so whatever the splash starts in onCreate is under way
		// when this returns.
		return Robolectric.buildActivity(FirstMainActivity.class).setup().get();
	}

	@Test
	public void firstLaunchRegistersThenOpensTheTabs() throws Exception {
		FirstMainActivity splash = launch();
		// Polls for the saved password, then checks that the name is thirteen digits and that the
		// password is not empty.
		waitFor(() -> account.contains("password"));
		assertTrue(account.getString("name", "").matches("[0-9]{13}"));
		assertFalse(account.getString("password", "").isEmpty());

		// Two seconds of main-looper time lets the splash's delayed step run: it starts the tab
		// screen and finishes itself.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(AMainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void savedAccountLogsInAndAWrongOneDoesNot() throws Exception {
		launch();
		// The first launch registers and saves an account; the second logs in with it, and its
		// result is read right after setup with no wait.
		waitFor(() -> account.contains("password"));
		launch();
		// Login results are logged under the tag error, in order: success here, then failure once
		// the password is changed.
		assertEquals("登录成功", ShadowLog.getLogsForTag("error").get(0).msg);

		account.edit().putString("password", "wrong").commit();
		launch();
		assertEquals("登录失败", ShadowLog.getLogsForTag("error").get(1).msg);
	}

	@Test
	public void unreachableServerToastsAndSavesNothing() throws Exception {
		System.setProperty("stubs.data", "stubs/missing");
		launch();
		waitFor(() -> ShadowToast.getLatestToast() != null);
		assertEquals("网络异常，请检查网络！", ShadowToast.getTextOfLatestToast());
		// Nothing is saved when registration fails.
		assertFalse(account.contains("name"));
	}

	@Test
	public void eachTabShowsItsIconAndLabelAndOpensItsScreen() throws Exception {
		// Each tab is looked up by its label, which also serves as its tag.
		TabHost tabs = Robolectric.buildActivity(AMainActivity.class).setup().get().getTabHost();
		String[] labels = { "笑话", "美文", "视频", "娱乐" };
		int[] icons = { R.drawable.tabminizixun, R.drawable.tabminiyouxi, R.drawable.tabminizudui,
				R.drawable.tabminiquanzi };
		Class<?>[] screens = { XiahuaMainActivity.class, MeiwenMainActivity.class,
				ShipinMainActivity.class, YuleMainActivity.class };
		for (int i = 0; i < labels.length; i++) {
			TabHost.TabSpec spec = shadowOf(tabs).getSpecByTag(labels[i]);
			// The indicator is a custom view that holds the label text and the icon.
			View indicator = shadowOf(spec).getIndicatorAsView();
			assertEquals(labels[i], text(indicator, R.id.tv_tab));
			ImageView icon = indicator.findViewById(R.id.iv_tab);
			// The icon is checked by the drawable resource it was created from.
			assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());

			Intent intent = shadowOf(spec).getContentAsIntent();
			// Each tab's intent is built and set up by class name, to prove that it names a real
			// screen that starts.
			Activity screen = Robolectric.buildActivity(
					Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
					intent).setup().get();
			assertEquals(screens[i], screen.getClass());
		}
	}
}
