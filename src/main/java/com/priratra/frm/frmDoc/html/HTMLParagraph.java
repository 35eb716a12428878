package com.priratra.frm.frmDoc.html;

/**
 * This class represents a paragraph <p> in HTML.
 * It is essentially the same as HTMLText but is only
 * used to make sure new paragraphs are started as
 * the HTMLText class does not neccessarily have to
 * be in a paragraph.
 * 
 * <h2>Example Usage</h2>
 * 
 * <code><pre>
 * HTMLParagraph pt = new HTMLParagraph("This is how a paragraph looks");
 * </pre></code>
 */
public class HTMLParagraph extends HTMLText {

	//The setBold() and setItalic()
	//methods come from the HTMLText
	//parent class
	/**
	 * Initialises the paragraph with the string below
	 * @param textIn String to place into paragraph
	 */
	public HTMLParagraph (String textIn)
	{
		super (textIn);
	}
	
	/**
	 * Wraps the formatted text in p and ends with a newline. The toXHTML inherited from HTMLText
	 * calls this override, so XHTML output gets the paragraph too.
	 */
	public String toHTML()
	{
		return "<p>" + super.toHTML() + "</p>\n";
	}
}
