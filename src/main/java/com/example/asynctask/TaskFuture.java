/*
 * Future whose done() hook reports the outcome back to its AsyncTask2, whether the callable
 * finished, failed or was cancelled.
 */
package com.example.asynctask;

import com.example.log.LogUtil;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

class TaskFuture extends FutureTask
{
	final AsyncTask2 task;

	TaskFuture(AsyncTask2 task, Callable callable)
	{
		super(callable);
		this.task = task;
	}

	@Override
	protected void done()
	{
		try
		{
			// 任务执行后，将结果通知给AsyncTask2
			task.finish(get());
		}
		catch (InterruptedException e)
		{
			// An interrupted wait is only logged, and no result is sent.
			LogUtil.log(e.getMessage());
		}
		catch (ExecutionException e)
		{
			// A failure inside doInBackground is rethrown with its own cause instead of being
			// reported through the task callbacks.
			throw new RuntimeException("An error occured while executing doInBackground()",
					e.getCause());
		}
		catch (CancellationException e)
		{
			// Cancellation yields no result, so null is passed; finish() posts it only if call()
			// never started.
			task.finish(null);
		}
	}

}
