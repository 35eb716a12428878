package com.priratra.frm.gui;

/**
 * Abstract factory for handling the creation of <code>SearchDialogs</code>.
 *
 */
public abstract class AbstractSearchFactory {

	/**
	 * Returns a <code>SearchDialog</code> object.
	 *
	 * @param frm the main <code>FRM</code> frame
	 * @param mode the search mode, one of the search_dialog.*_mode texts
	 * @param type what to search: fmb, fmk, fmo, pll, rpt or fil
	 * @return a <code>SearchDialog</code> object
	 */
	public abstract SearchDialog getSearchDialog(FRM frm, String mode, String type);

}
