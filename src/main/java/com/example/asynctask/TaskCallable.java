/*
 * Worker body that the future runs: it marks the task as invoked, lowers the thread to background
 * priority, runs doInBackground with the stored params and posts the result.
 */
package com.example.asynctask;

import android.os.Process;

class TaskCallable extends WorkerCallable
{
	final AsyncTask2 task;

	TaskCallable(AsyncTask2 task)
	{
		this.task = task;
	}

	@Override
	public Object call()
	{
		// Set first so that finish() in TaskFuture.done does not post a second result.
		task.taskInvoked.set(true);

		// 设置相应的线程优先级
		Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

		// 调用doInBackground()方法执行任务，将任务的运行结果通过handler发送出去
		return task.postResult(task.doInBackground(params));
	}

}
