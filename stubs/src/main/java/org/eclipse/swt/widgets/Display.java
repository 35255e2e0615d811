// Stand-in for SWT's org.eclipse.swt.widgets.Display: one UI thread (a daemon) that runs the runnables given to
// asyncExec in order.
package org.eclipse.swt.widgets;

import java.util.LinkedList;

public class Display {
	private static Display display;
	private final LinkedList queue = new LinkedList();

	/**
	 * Unlike SWT, where the thread that calls getDefault becomes the UI thread and runs runnables
	 * in readAndDispatch, this starts its own daemon thread.
	 */
	private Display() {
		Thread thread = new Thread("UI thread") {
			public void run() {
				while (true) {
					Runnable runnable;
					synchronized (queue) {
						while (queue.isEmpty()) {
							try {
								queue.wait();
							} catch (InterruptedException e) {
								return;
							}
						}
						runnable = (Runnable) queue.removeFirst();
					}
					try {
						runnable.run();
					} catch (RuntimeException e) {
						e.printStackTrace();
					}
				}
			}
		};
		thread.setDaemon(true);
		thread.start();
	}

	public static synchronized Display getDefault() {
		if (display == null) {
			display = new Display();
		}
		return display;
	}

	public void asyncExec(Runnable runnable) {
		if (runnable == null) {
			return;
		}
		synchronized (queue) {
			queue.addLast(runnable);
			queue.notifyAll();
		}
	}
}
