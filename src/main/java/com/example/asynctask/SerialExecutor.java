package com.example.asynctask;

import java.util.ArrayDeque;
import java.util.concurrent.Executor;

/**
 * Runs the tasks one at a time in the order they were given, each on a thread of its own.
 */
class SerialExecutor implements Executor
{
	private final ArrayDeque<Runnable> tasks = new ArrayDeque<Runnable>();
	private Runnable active;

	@Override
	public synchronized void execute(final Runnable r)
	{
		tasks.offer(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					r.run();
				}
				finally
				{
					scheduleNext();
				}
			}
		});
		if (active == null)
		{
			scheduleNext();
		}
	}

	private synchronized void scheduleNext()
	{
		active = tasks.poll();
		if (active != null)
		{
			new Thread(active).start();
		}
	}
}
