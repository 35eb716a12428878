package com.priratra.frm.gui;

/**
 * Makes the search dialogs. The dialog returned is already shown, since some menu actions never
 * show it themselves; the one made before is disposed.
 */
public class SearchFactory extends AbstractSearchFactory {

	private static SearchFactory searchFactory = null;

	private SearchDialog searchDialog;

	private SearchFactory() {
	}

	/**
	 * Returns the single instance of this class.
	 */
	public static SearchFactory getSearchFactory() {
		if (searchFactory == null) {
			searchFactory = new SearchFactory();
		}
		return searchFactory;
	}

	public SearchDialog getSearchDialog(FRM frm, String mode, String type) {
		if (searchDialog != null) {
			searchDialog.dispose();
		}
		if (mode.equals(FRM.resources.getString("search_dialog.replace_mode"))) {
			searchDialog = new ReplaceDialog(frm, mode, type);
		} else {
			searchDialog = new SearchDialog(frm, mode, type);
		}
		searchDialog.setVisible(true);
		return searchDialog;
	}

}
