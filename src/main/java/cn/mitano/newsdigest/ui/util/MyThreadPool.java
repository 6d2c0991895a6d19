/*
 * Runs submitted tasks on a ThreadPoolExecutor whose threads come from Fresco's
 * PriorityThreadFactory at the priority given to the constructor.
 */
package cn.mitano.newsdigest.ui.util;

import android.annotation.SuppressLint;

import com.facebook.imagepipeline.core.PriorityThreadFactory;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

@SuppressLint("NewApi")
public class MyThreadPool {

	private final Executor mExecutor;
	private static final int KEEP_ALIVE_TIME = 2;
	private static final int POOL_SIZE = 6;
	private static final int MAX_POOL_SIZE = 8;

	BlockingQueue<Runnable> workQueue;
	private int priority;

	public MyThreadPool(int priority) {
		this.priority = priority;
		ThreadFactory backgroundPriorityThreadFactory = new PriorityThreadFactory(
				priority);
		workQueue = new LinkedBlockingDeque<Runnable>();
		// The deque has no capacity bound, so queuing never fails. The pool therefore grows to at
		// most the six core threads, and extra tasks wait in the queue. The two-second keep-alive
		// applies only to threads above the core size.
		mExecutor = new ThreadPoolExecutor(POOL_SIZE, MAX_POOL_SIZE,
				KEEP_ALIVE_TIME, TimeUnit.SECONDS, workQueue,
				backgroundPriorityThreadFactory);
	}

	/**
	 * The Thread is used only as a Runnable: its run() executes on a pool thread, and the Thread
	 * object itself is never started.
	 */
	public void submit(Thread thread) {
		mExecutor.execute(thread);
		workQueue.size();
	}
}
