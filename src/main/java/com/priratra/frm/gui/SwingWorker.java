package com.priratra.frm.gui;

/**
 * Runs construct() on a thread of its own, started by start().
 */
public abstract class SwingWorker {

	private Thread thread;

	/**
	 * The work to do; runs on the worker thread.
	 */
	public abstract Object construct();

	public void start() {
		thread = new Thread(new Runnable() {
			public void run() {
				construct();
			}
		});
		thread.start();
	}

	public void interrupt() {
		thread.interrupt();
	}

}
