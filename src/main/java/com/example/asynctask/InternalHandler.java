package com.example.asynctask;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Delivers results (what 1) and progress (what 2) of every task on the main thread.
 */
class InternalHandler extends Handler
{
	InternalHandler()
	{
		super(Looper.getMainLooper());
	}

	@Override
	public void handleMessage(Message msg)
	{
		AsyncTaskResult result = (AsyncTaskResult) msg.obj;
		switch (msg.what)
		{
		case 1:
			result.task.finishTask(result.data[0]);
			break;
		case 2:
			result.task.onProgressUpdate(result.data);
			break;
		}
	}
}
