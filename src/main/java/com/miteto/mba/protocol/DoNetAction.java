/*
 * Runs a task on a new thread and calls error() when doSomething throws any Exception; with a null
 * callback the thread does nothing.
 */
package com.miteto.mba.protocol;

public class DoNetAction {
	public interface LetsDoit {
		void doSomething();

		void error();
	}

	public static void surfNet(final LetsDoit callBack) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				if (callBack != null) {
					try {
						callBack.doSomething();
					} catch (Exception e) {
						callBack.error();
					}

				}
			}
		}).start();
	}
}
