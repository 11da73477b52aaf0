package com.example.asynctask;

import java.util.concurrent.Callable;

/**
 * The work of a task: call() runs doInBackground with the params given to executeOnExecutor.
 */
abstract class WorkerCallable<Params, Result> implements Callable<Result>
{
	Params[] params;
}
