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
	public void forgetLeftovers() {
		AppRun.resetSingletons(false);
		AppRun.freshServer();
	}

	@After
	public void forgetProcess() {
		AppRun.resetSingletons(true);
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
