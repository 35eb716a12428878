/*
 * Runs the frame's run-product step on a SwingWorker, yielding startRunPrd's "All Done" result.
 */
package com.priratra.frm.gui;

class RunPrdWorker extends SwingWorker {

	private final FRM frm;

	RunPrdWorker(FRM frm) {
		this.frm = frm;
	}
	
	public Object construct() {
		return frm.startRunPrd();
	}

}
