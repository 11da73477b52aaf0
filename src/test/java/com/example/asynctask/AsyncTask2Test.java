/*
 * Drives AsyncTask2 through its callbacks and records each one with the thread it ran on. The list
 * is synchronized because worker and main threads both write to it. The tests cover callback
 * threads, cancelling before the work runs, a failure inside the work, and ordering on the default
 * executor. Main-thread callbacks arrive only when Robolectric's main looper is idled, through
 * waitFor or idleMainLooper.
 */
package com.example.asynctask;

import static com.example.xiaohua0417.AppHelper.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AsyncTask2Test {

	private final List<String> events = Collections.synchronizedList(new ArrayList<String>());

	/** Records each callback with the thread it ran on; "fail" makes doInBackground throw. */
	private class Recorder extends AsyncTask2<String, Integer, String> {

		/**
		 * Reports main only when the current looper is the main one. A plain worker thread has no
		 * looper, so it reports worker.
		 */
		private String where() {
			return Looper.myLooper() == Looper.getMainLooper() ? "main" : "worker";
		}

		@Override
		protected void onPreExecute() {
			events.add("pre " + where());
		}

		@Override
		protected String doInBackground(String... params) {
			events.add(params[0] + " start " + where());
			if (params[0].equals("fail")) {
				throw new IllegalStateException("boom");
			}
			// Sent before the sleep; the 100 ms pause gives the waiting main looper time to
			// deliver the progress before "a end" is added.
			publishProgress(50);
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			events.add(params[0] + " end");
			return params[0] + " done";
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			events.add("progress " + values[0] + " " + where());
		}

		@Override
		protected void onPostExecute(String result) {
			events.add(result + " " + where());
		}

		@Override
		protected void onCancelled() {
			events.add("cancelled " + where());
		}
	}

	@Test
	public void callbacksRunOnTheirThreadsAndTheListenerIsTold() throws Exception {
		AtomicBoolean told = new AtomicBoolean();
		Recorder task = new Recorder();
		task.setListener(() -> told.set(true));
		task.executeOnExecutor(AsyncTask2.sDefaultExecutor, "a");
		// Right after executeOnExecutor only onPreExecute has run, on the calling main thread; the
		// work is on another thread.
		assertEquals(Arrays.asList("pre main"), events);

		// Five events are expected: pre, start, progress, end and the result. The listener is told
		// after the future has run.
		waitFor(() -> events.size() == 5 && told.get());
		assertEquals(Arrays.asList("pre main", "a start worker", "progress 50 main", "a end",
				"a done main"), events);
	}

	@Test
	public void cancelledTaskGetsOnCancelledAndRunsOnlyOnce() {
		List<Runnable> queued = new ArrayList<Runnable>();
		Recorder task = new Recorder();
		// The executor only queues the runnable, so the cancel comes before any work starts.
		task.executeOnExecutor(queued::add, "a");
		task.cancel();
		// Running it after cancel yields onCancelled on main and no start event, so doInBackground
		// never ran.
		queued.get(0).run();
		ShadowLooper.idleMainLooper();
		assertTrue(task.isCancelled());
		assertEquals(Arrays.asList("pre main", "cancelled main"), events);

		// The same task cannot be executed a second time.
		assertThrows(IllegalStateException.class, () -> task.executeOnExecutor(queued::add, "a"));
	}

	@Test
	public void aFailureInTheBackgroundIsRethrown() {
		RuntimeException thrown = assertThrows(RuntimeException.class,
				() -> new Recorder().executeOnExecutor(Runnable::run, "fail"));
		assertEquals("boom", thrown.getCause().getMessage());
	}

	@Test
	public void defaultExecutorRunsTasksOneAtATimeInOrder() throws Exception {
		new Recorder().executeOnExecutor(AsyncTask2.sDefaultExecutor, "a");
		new Recorder().executeOnExecutor(AsyncTask2.sDefaultExecutor, "b");
		// The test waits for b's result, because b starts only after a has finished. The filter
		// drops pre, progress and result events, whose timing on main varies.
		waitFor(() -> events.contains("b done main"));
		assertEquals(Arrays.asList("a start worker", "a end", "b start worker", "b end"),
				events.stream().filter(e -> e.contains("start") || e.endsWith("end"))
						.collect(Collectors.toList()));
	}
}
