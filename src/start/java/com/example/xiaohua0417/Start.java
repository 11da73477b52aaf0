/*
 * Each step waits on the main looper. The splash gets two seconds of looper time to start its next
 * activity, and the first tab's screen is polled until its loading view goes away. main prints
 * every failure trace and turns the outcome into the exit code, 0 or 1, so a script can tell a
 * pass from a fail.
 */
package com.example.xiaohua0417;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.TabActivity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.ApiServer;

/**
 * Starts the app in its host, Robolectric, with the replacement web API server: the launcher
 * activity as the manifest declares it, then, after the splash, the screen it opens (the tabs),
 * then the first tab's screen once its data has come. Run by `mvn test-compile exec:exec`.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	public static void main(String[] args) {
		Result result = new JUnitCore().run(Start.class);
		for (Failure failure : result.getFailures()) {
			System.err.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() throws Exception {
		ApiServer.start();
		Application app = RuntimeEnvironment.getApplication();
		// The launcher intent comes from the manifest, so the run follows whatever activity the
		// manifest names.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity splash = open(launch);
		System.out.println("启动: " + splash.getClass().getSimpleName());
		// Moves the looper's clock on by two seconds, so the splash's delayed posts run without
		// waiting in real time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

		TabHost tabs = ((TabActivity) open(shadowOf(app).getNextStartedActivity())).getTabHost();
		Intent first = null;
		// Walks the tags in the order of mTextViewArray, printing each label and keeping the
		// content intent of the first tag as the screen to open next.
		for (String label : Constant.ConValue.mTextViewArray) {
			TabHost.TabSpec spec = shadowOf(tabs).getSpecByTag(label);
			View indicator = shadowOf(spec).getIndicatorAsView();
			System.out.println("标签: " + ((TextView) indicator.findViewById(R.id.tv_tab)).getText());
			first = first == null ? shadowOf(spec).getContentAsIntent() : first;
		}

		Activity jokes = open(first);
		View loading = jokes.findViewById(R.id.rl_xiaohua);
		// Waits up to 200 rounds of 50 ms, about 10 seconds, for the loading view to leave. A
		// timeout does not fail the run; the text shown at that point is printed anyway.
		for (int i = 0; i < 200 && loading.getVisibility() == View.VISIBLE; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		System.out.println(first.getComponent().getShortClassName() + ": "
				+ ((TextView) jokes.findViewById(R.id.tv_show)).getText());
	}

	/**
	 * Loads the class the intent names and drives it through create, start and resume with that
	 * intent. asSubclass throws if the class is not an Activity.
	 */
	private static Activity open(Intent intent) throws ClassNotFoundException {
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		return Robolectric.buildActivity(type, intent).setup().get();
	}
}
