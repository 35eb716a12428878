package com.priratra.frm.gui;

/**
 * Runs construct() on a thread of its own, started by start().
 */
public abstract class SwingWorker {

	/**
	 * The work to do; runs on the worker thread.
	 */
	public abstract Object construct();

	public void start() {
		Thread thread = new Thread(new Runnable() {
			public void run() {
				construct();
			}
		});
		thread.start();
	}

}
