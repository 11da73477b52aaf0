package com.example.asynctask;

/**
 * Told on the executor's thread once a task has run.
 */
public interface TaskListener
{
	void onTaskExecuted();
}
