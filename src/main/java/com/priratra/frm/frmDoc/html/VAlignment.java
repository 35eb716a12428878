package com.priratra.frm.frmDoc.html;

/**
 * Vertical alignments for HTML
 *
 */
public enum VAlignment 
{
	top,
	/**
	 * centre is the cell default and produces no valign attribute.
	 */
	centre,
	bottom;
}
