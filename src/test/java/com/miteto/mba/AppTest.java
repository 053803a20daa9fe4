package com.miteto.mba;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/** A test of the app on the replacement server; each test starts as a fresh install. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	@Before
	public void startServer() {
		AppRun.freshServer();
	}

	/** Lets the app's worker threads end, so that none writes into the next test's data. */
	@After
	public void endWorkers() throws InterruptedException {
		long end = System.currentTimeMillis() + 5000;
		while (System.currentTimeMillis() < end) {
			boolean busy = false;
			for (Thread t : Thread.getAllStackTraces().keySet()) {
				busy |= t.isAlive() && t.getName().matches("Thread-\\d+");
			}
			if (!busy) {
				return;
			}
			Thread.sleep(20);
		}
	}

	/** Collects what a protocol answers on its worker thread. */
	public static class Answer<T> {
		private final BlockingQueue<Object> queue = new ArrayBlockingQueue<Object>(16);

		public void put(T value) {
			queue.add(value == null ? "null" : value);
		}

		@SuppressWarnings("unchecked")
		public T take() throws InterruptedException {
			Object o = queue.poll(15, TimeUnit.SECONDS);
			if (o == null) {
				throw new AssertionError("no answer");
			}
			return "null".equals(o) ? null : (T) o;
		}
	}
}
