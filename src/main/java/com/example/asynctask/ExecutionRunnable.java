package com.example.asynctask;

import java.util.concurrent.FutureTask;

/**
 * What an executor runs for a task: the future, then the listener, if there is one.
 */
class ExecutionRunnable implements Runnable
{
	private final TaskListener listener;
	private final FutureTask future;

	ExecutionRunnable(TaskListener listener, FutureTask future)
	{
		this.listener = listener;
		this.future = future;
	}

	@Override
	public void run()
	{
		future.run();
		if (listener != null)
		{
			listener.onTaskExecuted();
		}
	}
}
