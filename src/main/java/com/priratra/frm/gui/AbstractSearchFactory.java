package com.priratra.frm.gui;

import javax.swing.JTextArea;

/**
 * Abstract factory for handling the creation of <code>SearchDialogs</code>.
 *
 */
public abstract class AbstractSearchFactory {

	/**
	 * Returns a <code>SearchDialog</code> object.
	 *
	 * @param frm the main <code>FRM</code> frame
	 * @param jta the text area in which to perform the search
	 * @return a <code>SearchDialog</code> object
	 */
	public abstract SearchDialog getSearchDialog(FRM frm, JTextArea jta, String mode);

}
