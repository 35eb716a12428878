package com.priratra.frm.gui;

/**
 * Something that writes its values back to the stored options.
 */
public interface Storer {

	public void store();

}
