package com.priratra.frm.frmDoc.html;

public class HTMLImage extends HTMLEntity {

	private String imgPath;
	private String alt;
	
	/**
	 * Initialises the object with the image path
	 * from the index HTML file
	 * @param imgPath
	 */
	public HTMLImage(String imgPath)
	{
		this.imgPath = imgPath;
		// Without alt text, the path itself is used as the alt text.
		this.alt = imgPath;
	}
	
	/**
	 * Initialises the object with the image path
	 * and the alternative text for the image
	 * @param imgPath The path to the image relative to the HTML file
	 * @param alt Alternative text description
	 */
	public HTMLImage(String imgPath, String alt)
	{
		this.imgPath = imgPath;
		this.alt = alt;
	}
	
	@Override
	public String toHTML() 
	{
		// A null alt leaves out the alt attribute. The path and alt are escaped so that a quote
		// cannot end the attribute.
		return 	 "<img src=\"" + ((imgPath!=null) ? htmlSafeString(imgPath) : imgPath) +
				 ((alt!=null) ? "\" alt=\"" + htmlSafeString(alt) : "") 
				 + "\">";
	}

	@Override
	public String toXHTML() {
		return  "<img src=\"" + ((imgPath!=null) ? htmlSafeString(imgPath) : imgPath) +
				 ((alt!=null) ? "\" alt=\"" + htmlSafeString(alt) : "") 
				 + "\"/>";
	}

}
