/*
 * Same delegation: a SwingWorker whose construct returns the frame's startRunPrd result, "All
 * Done".
 */
package com.priratra.frm.gui;

class RunPrdWorkerAlt extends SwingWorker {

	private final FRM frm;

	RunPrdWorkerAlt(FRM frm) {
		this.frm = frm;
	}
	
	public Object construct() {
		return frm.startRunPrd();
	}

}
