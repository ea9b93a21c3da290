/*
 * Runs doInBackground on a shared static executor and sends progress and results to a shared
 * MainHandler as messages tagged MESSAGE_POST_PROGRESS or MESSAGE_POST_RESULT, each wrapping this
 * task in an AsyncResult. The constructor pairs a WorkerCallable with a TaskFuture that both refer
 * back to this task, and execute hands that future to the executor once.
 */
package com.sdk.base.framework.task;

import com.sdk.base.framework.common.Constants;

import java.util.concurrent.Executor;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BackgroundTask<Params, Progress, Result> {
	static final int MESSAGE_POST_RESULT = 0x1;
	static final int MESSAGE_POST_PROGRESS = 0x2;

	private final WorkerBase<Params, Result> mWorker;
	private final FutureTask<Result> mFuture;

	private volatile boolean mExecuted = false;
	final AtomicBoolean mCancelled = new AtomicBoolean();
	final AtomicBoolean mTaskInvoked = new AtomicBoolean();
	
	protected Boolean mDefaultFlag = Constants.DEFAULT_FLAG;
	
	private static Executor sExecutor = new SerialExecutor();
	
	private static final MainHandler sHandler = new MainHandler();
	
	protected abstract Result doInBackground(Params... params);

	protected void onProgressUpdate(Progress... values) {
	}

	/**
	 * mCancelled is set before the future is cancelled, so publishProgress stops posting even if
	 * the future had already completed.
	 */
	public final boolean cancel(boolean mayInterruptIfRunning) {
		mCancelled.set(true);
		return mFuture.cancel(mayInterruptIfRunning);
	}
	
	public void cancel() {
		cancel(true);
	}

	public final boolean isCancelled() {
		return mCancelled.get();
	}

	public BackgroundTask() {
		mWorker = new WorkerCallable<Params, Result>(this);
		mFuture = new TaskFuture<Result>(this, mWorker);
	}

	public final BackgroundTask<Params, Progress, Result> execute(Params... params) {
		Executor executor = sExecutor;
		// A task runs at most once; a second execute throws IllegalStateException.
		if (mExecuted) {
			throw new IllegalStateException("Cannot execute task: the task is already executed.");
		}
		mExecuted = true;
		// Parameters are stored on the worker before submission so they are in place when it runs.
		mWorker.params = params;
		executor.execute(new TaskRunnable(0, mFuture));
		return this;
	}

	protected final void publishProgress(Progress... values) {
		if (!mCancelled.get()) {
			sHandler.obtainMessage(MESSAGE_POST_PROGRESS, new AsyncResult<Progress>(this, values)).sendToTarget();
		}
	}

	void postResultIfNotInvoked(Result result) {
		// A result is posted here only while mTaskInvoked is still false.
		if (!mTaskInvoked.get()) {
			postResult(result);
		}
	}

	void finish(Result result) {
		// the cancellation state is read, but no callback follows either way
		mCancelled.get();
	}

	private Result postResult(Result result) {
		sHandler.obtainMessage(MESSAGE_POST_RESULT, new AsyncResult<Result>(this, result)).sendToTarget();
		return result;
	}
}
