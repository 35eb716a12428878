/*
 * Holds a percentage clamped to 0..100 and renders it as a quoted HTML attribute value.
 */
package com.priratra.frm.frmDoc.html;

/**
 * HTML dimensions in percent
 *
 */
public class HTMLPercentSize implements HTMLSize {

	private int size;
	
	public HTMLPercentSize (int size)
	{
		// Out-of-range input is clamped: -5 becomes 0, 150 becomes 100.
		this.size = (size < 0) ? 0 : ((size > 100) ? 100 : size);
	}

	@Override
	public String toHTML() {
		// Quotes are included, so 50 yields "50%" ready to follow width=.
		return "\"" + size + "%\"";
	}
	
}
