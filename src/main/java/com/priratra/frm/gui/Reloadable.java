package com.priratra.frm.gui;

/**
 * Something that fills itself again from the stored options.
 */
public interface Reloadable {

	public void reload();

}
