package com.priratra.frm.frmDoc.html;

/**
 * This class inherits from the HTMLEntity class.
 * This allows for adding text into the HTML document.
 * 
 * <h2>Example Usage</h2>
 * 
 * <code><pre>
 * HTMLText textPart = new HTMLText ("Some text");
 * textPart.setBold();
 * </pre></code>
 * 
 */
public class HTMLText extends HTMLEntity {

	/**
	 * Holds the text already escaped. Formatting tags are added around it only at output time.
	 */
	protected String html;
	
	protected boolean isBold = false,
		  			  isItalic = false,
		  			  isUnderline = false,
		  			  isSmall = false;
	protected String fontFace = null;
	protected HTMLColour colour = null;
	
	/**
	 * Initialises the text object with some HTML text
	 * literal.
	 * @param text 
	 */
	public HTMLText (String text)
	{
		// Escaped once here, so the text must not be null, and a later change to the tab indent
		// length does not affect it.
		html = new String (super.htmlSafeString(text));
	}
	
	/**
	 * Make the text displayed bold
	 */
	public void setBold ()
	{
		this.isBold = true;
	}
	
	/**
	 * Make the text displayed in italics
	 */
	public void setItalic ()
	{
		this.isItalic = true;
	}
	
	/**
	 * Make the text displayed underlined
	 */
	public void setUnderline ()
	{
		this.isUnderline = true;
	}
	
	/**
	 * Set the font style the text is displayed in
	 * @param fontFace The name of the font e.g. "Arial"
	 */
	public void setFont (String fontFace)
	{
		this.fontFace = fontFace;
	}
	
	/**
	 * Set the colour of the text
	 * @param colour
	 */
	public void setColour (HTMLColour colour)
	{
		this.colour = colour;
	}
	
	/**
	 * Makes the HTML text objects appear smaller
	 * than normal text.
	 * Use setSizeDefault() to return to normal size.
	 */
	public void setSizeSmall()
	{
		this.isSmall = true;
	}
	
	/**
	 * Make the text be displayed as default size
	 * NOTE: this should not be called unless setSizeSmall()
	 * has been called as normal text is the default
	 */
	public void setSizeDefault()
	{
		this.isSmall = false;
	}
	
	@Override
	public String toHTML() 
	{
		// The closing tags follow in reverse order so the elements nest; for example, bold and
		// italic give <b><i>text</i></b>.
		String textIn = 
			"" + (isSmall ? "<small>" : "") +
			(isBold ? "<b>" : "") +
			 (isItalic ? "<i>" : "") +
			 (isUnderline ? "<u>" : "");
	
		String textOut = "" + 
			(isUnderline ? "</u>" : "") +
			(isItalic ? "</i>" : "") + 
			(isBold ? "</b>" : "") +
			(isSmall ? "</small>" : "");
		
		String fontIn="", fontOut="";
		// A font element is written only when a face or colour is set, and it wraps all the other
		// formatting tags.
		if ((fontFace != null) || (colour != null))
		{
			fontIn = "<font" +
			(fontFace != null ? (" face=\"" + htmlSafeString(fontFace) + "\"") : "") +
			(colour != null ? (" color=" + colour.toHTML()) : "")
			+ ">";
			
			fontOut = "</font>";
		}
		return 	fontIn + textIn + html + textOut + fontOut;
	}

	@Override
	public String toXHTML() 
	{
		return toHTML();
	}

}
