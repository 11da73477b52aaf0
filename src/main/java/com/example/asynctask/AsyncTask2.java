/*
 * Runs a task's doInBackground on an Executor and sends its result and progress back as messages
 * through one static handler shared by all tasks. The constructor wraps a TaskCallable in a
 * TaskFuture. executeOnExecutor hands that future to the executor, and the callable posts the
 * result. finishTask then picks onPostExecute or onPostCancelled from the cancelled flag. Each
 * instance can be executed only once.
 */
package com.example.asynctask;

import android.os.Message;

import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class AsyncTask2<Params, Progress, Result>
{
	/**
	 * Set by the first executeOnExecutor call so that any later call throws; volatile so the check
	 * sees writes made on other threads.
	 */
	private volatile boolean executed = false;
	private final WorkerCallable<Params, Result> worker;
	private final FutureTask<Result> future;
	/**
	 * Set by TaskCallable.call before doInBackground runs; finish() reads it so that a result is
	 * never posted twice.
	 */
	final AtomicBoolean taskInvoked = new AtomicBoolean(); // 是否调用TaskCallable的call方法

	private TaskListener listener;
	private final AtomicBoolean cancelled = new AtomicBoolean();
	/**
	 * Every task shares this handler, so each message wraps its task in an AsyncTaskResult to say
	 * which instance it belongs to.
	 */
	private static final InternalHandler handler = new InternalHandler();
	public static final Executor sDefaultExecutor = new SerialExecutor();

	public AsyncTask2()
	{
		worker = new TaskCallable(this);
		future = new TaskFuture(this, worker);
	}

	public void setListener(TaskListener listener)
	{
		this.listener = listener;
	}

	void finish(Result result)
	{
		// If call() ran, it has already posted the result, so only a future cancelled before
		// call() started posts here, usually with null.
		if (!taskInvoked.get()) // 表示未调用TaskCallable的call方法
		{
			postResult(result); // 在call方法不调用时，手动调用handler
		}
	}

	Result postResult(Result result)
	{
		// A what of 1 marks a finished result; publishProgress uses 2 for progress.
		Message message = handler.obtainMessage(1, new AsyncTaskResult(this, result));
		message.sendToTarget();
		return result;
	}

	/**
	 * 此方法在任务开始执行前被调用
	 */
	protected void onPreExecute()
	{

	}

	/**
	 * 该方法在工作线程中被调用
	 * 当isCancelled()等于true时，我们需要及时返回
	 */
	protected abstract Result doInBackground(Params... param);

	protected void onProgressUpdate(Progress... values)
	{

	}

	/**
	 * 任务未被取消时，在任务结束后调用此方法
	 */
	protected void onPostExecute(Result result)
	{

	}

	/**
	 * 任务被取消时调用此方法，默认转调onCancelled()
	 */
	protected void onPostCancelled(Result result)
	{
		onCancelled();
	}

	protected void onCancelled()
	{

	}

	public final boolean isCancelled()
	{
		return cancelled.get();
	}

	public final boolean cancelTask(boolean mayInterruptIfRunning)
	{
		// The flag is set before the future is cancelled, so isCancelled() reports true even when
		// future.cancel returns false because the task had already finished.
		cancelled.set(true);
		return future.cancel(mayInterruptIfRunning);
	}

	/**
	 * 取消正在执行的异步任务
	 */
	public void cancel()
	{
		cancelTask(true);
	}

	/**
	 * 启动任务，交给exec异步执行
	 */
	public final AsyncTask2<Params, Progress, Result> executeOnExecutor(Executor exec,
			Params... params)
	{
		if (executed)
		{
			throw new IllegalStateException("Cannot execute task:"
					+ " the task is already executed.");
		}

		executed = true;
		// Runs on the calling thread before any work is queued.
		onPreExecute();

		// The params must be stored before execute, because the worker reads them when the
		// executor runs it.
		worker.params = params;
		exec.execute(new ExecutionRunnable(listener, future));
		return this;
	}

	/**
	 * 任务未被取消时，通过handler发送进度
	 */
	protected final void publishProgress(Progress... values)
	{
		// Updates published after cancellation are dropped.
		if (!isCancelled())
		{
			Message message = handler.obtainMessage(2, new AsyncTaskResult(this, values));
			message.sendToTarget();
		}
	}

	final void finishTask(Result result)
	{
		// The cancelled flag decides which callback runs, not the result, so a task cancelled
		// after doInBackground returned still gets onPostCancelled.
		if (isCancelled())
		{
			onPostCancelled(result);
		}
		else
		{
			onPostExecute(result);
		}
	}

}
