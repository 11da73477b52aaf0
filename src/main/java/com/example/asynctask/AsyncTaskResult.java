package com.example.asynctask;

/**
 * A message's load: the task and the result (one value) or the progress values.
 */
class AsyncTaskResult<Data>
{
	final AsyncTask2 task;
	final Data[] data;

	AsyncTaskResult(AsyncTask2 task, Data... data)
	{
		this.task = task;
		this.data = data;
	}
}
