package com.ibm.appscan.internal.common.model;

import com.ibm.appscan.common.IProgress;
import com.ibm.appscan.common.logging.Message;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolExecutorWithLimit extends ThreadPoolExecutor {
			
	public ThreadPoolExecutorWithLimit() {
		// The pool uses a quarter of the processors, but at least 8 threads: 16 processors give 8,
		// 64 give 16.
		this(Runtime.getRuntime().availableProcessors() / 4 < 8 ? 8 : Runtime
				.getRuntime().availableProcessors() / 4);
	}

	public ThreadPoolExecutorWithLimit(int size_limit) 
		{
			// With an unbounded queue, tasks wait once the core threads are busy instead of
			// starting more threads. A size_limit above 100 makes the constructor throw
			// IllegalArgumentException.
			super(size_limit, 100, 10, TimeUnit.SECONDS,
					new LinkedBlockingQueue<Runnable>());
		}

	/**
	 * Signal thread pool to shutdown and wait up to the given timeout for it
	 * to complete. If it times out, the pool is stopped and the given message
	 * is reported to the progress.
	 * 
	 * @param progress
	 *            Receives the status messages.
	 * @param timeout_exceeded_msg
	 *            The message reported when the timeout is exceeded.
	 * @param timeout
	 *            The maximum time to wait.
	 * @param unit
	 *            The unit of the timeout.
	 */
	public void shutDownAndWait(IProgress progress, Message timeout_exceeded_msg,
			long timeout, TimeUnit unit) {
		shutdown();
		// interrupt if exceed timeout
		try {
			if (!awaitTermination(timeout, unit)) {
				shutdownNow();
				// After interrupting, waits up to one second for tasks to stop, then reports
				// the timeout message.
				awaitTermination(1, TimeUnit.SECONDS);
				progress.setStatus(timeout_exceeded_msg);
			}
		} catch (InterruptedException e) {
			progress.setStatus(new Message(e));
		}
	}		
}
