package com.priratra.frm.frmDoc.html;

/**
 * Alignments for HTML
 *
 */
public enum HAlignment 
{
	/**
	 * Only centre and right make HTMLDocument wrap a part in a div; left adds none.
	 */
	left,
	centre,
	right;
}
