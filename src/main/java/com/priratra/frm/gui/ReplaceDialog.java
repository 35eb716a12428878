package com.priratra.frm.gui;

/**
 * The search dialog opened in replace mode.
 */
public class ReplaceDialog extends SearchDialog {

	public ReplaceDialog(FRM frm, String mode, String type) {
		super(frm, mode, type);
	}

}
