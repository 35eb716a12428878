package com.priratra.frm.gui;

import javax.swing.JPanel;

/**
 * A tab of the FRM window: a name (the component name), a dirty flag and the text area that the
 * Edit actions work on.
 */
public class FRMTab extends JPanel {

	FRMArea textArea = new FRMArea();

	private boolean dirty = false;

	public boolean isDirty() {
		return dirty;
	}

}
