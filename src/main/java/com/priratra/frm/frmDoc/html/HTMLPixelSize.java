package com.priratra.frm.frmDoc.html;

/**
 * Pixel-based dimensions for HTML.
 * 
 */
public class HTMLPixelSize implements HTMLSize {
	private int size;
	
	/**
	 * Makes a HTML size object of specific pixels
	 * @param size Dimensions in pixels
	 */
	public HTMLPixelSize (int size)
	{
		// Unlike the percent size, the value has no range check and is written as given.
		this.size = size;
	}

	/**
	 * Gets the HTML string for this class
	 */
	@Override
	public String toHTML() {
		// The quotes are included, so 20 gives "20".
		return "\"" + size + "\"";
	}
	
}
