package com.priratra.frm.frmDoc.html;

/**
 * Not an HTMLEntity: it is rendered only through HTMLTable and has no XHTML form.
 */
public class HTMLTableCell {

	private HTMLSize width = null;
	private HTMLSize height = null;
	private HTMLEntity cellData;
	private HTMLColour colour = null;
	/**
	 * centre is the default and writes no valign attribute. top and bottom write their enum name
	 * as the value.
	 */
	private VAlignment vAlign = VAlignment .centre;
	private boolean heading = false;
	
	/**
	 * Creates a cell for an HTML table
	 * @param cellData HTML entity to display in table
	 */
	public HTMLTableCell (HTMLEntity cellData)
	{
		this.cellData = cellData;
	}
	
	/**
	 * Creates a cell for an HTML table
	 * @param cellData HTML entity to display in table
	 * @param width The forced width of the cell
	 * @param height The forced height of the cell
	 * @param colour The forced colour of the cell
	 */
	public HTMLTableCell (HTMLEntity cellData, HTMLSize width, HTMLSize height, HTMLColour colour)
	{
		this.cellData = cellData;
		this.width = width;
		this.height = height;
		this.colour = colour;
	}

	/**
	 * Creates a cell for an HTML table
	 * @param text String in cell
	 */
	public HTMLTableCell (String text)
	{
		this.cellData = new HTMLText(text);
	}
	
	/**
	 * Sets the background colour of the cell
	 * @param colour
	 */
	public void setBGColour (HTMLColour colour)
	{
		this.colour = colour;
	}
	
	/**
	 * Sets the fixed width of the cell
	 * @param width
	 */
	public void setWidth (HTMLSize width)
	{
		this.width = width;
	}
	
	/**
	 * Sets the fixed height of the cell
	 * @param height
	 */
	public void setHeight (HTMLSize height)
	{
		this.height = height;
	}
	
	/**
	 * Sets the width and height of the cell
	 * @param width The fixed width of the cell
	 * @param height The fixed height of the cell
	 */
	public void setWidthAndHeight (HTMLSize width, HTMLSize height)
	{
		this.width = width;
		this.height = height;
	}
	
	/**
	 * Sets the vertical alignment of the data in the cell
	 * @param val top, centre or bottom alignment where top is the top of the cell content etc
	 */
	public void setVerticalAlignment (VAlignment val)
	{
		this.vAlign = val;
	}
	
	/**
	 * Generates and returns the HTML string for the cell
	 * @return The HTML content in a string
	 */
	public String toHTML()
	{
		// A cell with no data skips all attributes, so its width, height, colour and alignment are
		// not written.
		if (this.cellData == null)
			return (!heading) ? "<td></td>" : "<th></th>";
		
		// heading switches the tag between td and th for this cell only.
		String str = (!heading) ? "<td" : "<th";
		str += 	((width==null)?"":(" width=" + width.toHTML()))
				+ ((height==null)?"":(" height=" + height.toHTML()))
				+ ((colour==null)?"":(" bgcolor=" + colour.toHTML()))
				+ ((vAlign!=VAlignment.centre)?(" valign=\"" + vAlign.toString() + "\""):"")+ ">";
		
		// The content's toHTML is used even when the table sits in an XHTML document.
		str += cellData.toHTML();
		
		str += (!heading) ? "</td>" : "</th>";
		
		return str;
	}
	
	/**
	 * Makes the cells text displayed in a different font as though using <th> or not.
	 * @param val When true the content is displayed bigger and bold, otherwise not
	 */
	public void setHeading (boolean val)
	{
		this.heading = val;
	}
	
	/**
	 * Gets if this table cell is a header cell or not
	 * @return True if the cell is a header cell
	 */
	public boolean getIsHeading ()
	{
		return this.heading;
	}

}
