package com.priratra.frm.frmDoc.html;

/**
 * This class creates an HTML header in the HTML
 * so the text appears in a big font.
 * 
 * <h2>Example Usage</h2>
 * 
 * <code><pre>
 * HTMLHeading textPart = new HTMLHeading("A big heading", HTMLHeading.HeadingType.h1);
 * </pre></code>
 */
public class HTMLHeading extends HTMLText {

	public enum HeadingType { h1, h2, h3, h4 }
	
	protected HeadingType size;
	
	public HTMLHeading(String text, HeadingType size)
	{
		super(text);
		this.size = size;
	}
	
	
	/**
	 * Any other value, including null, falls back to level 1.
	 */
	private int getHeadingSizeAsNumber (HeadingType size)
	{
		if (size == HeadingType.h1)
			return 1;
		else if (size == HeadingType.h2)
			return 2;
		else if (size == HeadingType.h3)
			return 3;
		else if (size == HeadingType.h4)
			return 4;
		
		return 1;
	}
	
	/**
	 * Gets the HTML for this heading.
	 */
	public String toHTML()
	{
		// The text's formatting tags sit inside the heading element; for example, bold h2 text
		// gives <h2><b>text</b></h2>.
		String str = 	
			"<h" + getHeadingSizeAsNumber(this.size) + ">" 
			+ super.toHTML() + 
			"</h" + getHeadingSizeAsNumber(this.size) + ">";
		return str;
	}
	
	public String toXHTML()
	{
		return toHTML();
	}
}
