package com.priratra.frm.frmDoc.html;

public class HTMLColour {

	private int r;
	private int g;
	private int b;
	
	/**
	 * Initialises the HTMLColour object with a red, green and blue component.
	 * Each component is 255 max.
	 * @param r
	 * @param g
	 * @param b
	 */
	public HTMLColour (int r, int g, int b)
	{
		// Each component is clamped to 0..255 so that toHTML always gets at most two hex digits.
		// For example, 300 becomes 255 and -5 becomes 0.
		this.r = (r < 256) ? ((r >=0) ? r : 0) : 255;
		this.g = (g < 256) ? ((g >=0) ? g : 0) : 255;
		this.b = (b < 256) ? ((b >=0) ? b : 0) : 255;
	}
	
	/**
	 * Gets the HTML equivalent of the colour 
	 * @return HTML as a string
	 */
	public String toHTML()
	{
		// The quotes are part of the result, so callers put it straight after "=". For example,
		// (244, 23, 45) gives "#f4172d" with its quotes.
		return "\"#" + padHex(Integer.toHexString(r)) +
			   padHex(Integer.toHexString(g)) +
			   padHex(Integer.toHexString(b)) + "\"";
	}
	public String toXHTML()
	{
		return toHTML();
	}
	
	/**
	 * Pads a one-digit hex value, so 10 gives "0a" and the colour always has six digits.
	 */
	private String padHex (String s)
	{
		if (s.length() == 1)
			return '0' + s;
		return s;
	}
	
	public static HTMLColour whiteColour()
	{
		return new HTMLColour (255, 255, 255);
	}
	
	public static HTMLColour blackColour()
	{
		return new HTMLColour (0, 0, 0);
	}

}
