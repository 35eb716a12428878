package com.priratra.frm.frmDoc.html;

import java.util.ArrayList;

/**
 * This object represents an HTML table (<table>, <tr> and <td>'s).
 * It is made to make it easy for putting things in tables in
 * HTML.
 * 
 * <h2>Example Usage</h2>
 * 
 * <code><pre>
 * String[] headings = new String[] { "Header 1", "Header 2" };
 * HTMLTable table = new HTMLTable(headings);
 * table.addRow(new String[] { "Test1", "Val1"});
 * table.addRow(new String[] { "Test2", "blahahhadf"});
 * table.addRow(new String[] { "TestThreeeeeeeedfssd", "Val1"});
 * table.addRow(new String[] { "Test4", "."});
 * table.setCellSpacing(new HTMLPixelSize (1));
 * </pre></code>
 *
 */
public class HTMLTable extends HTMLEntity {

	/**
	 * Always written, so the output has border="0" unless setBorder is called.
	 */
	private int border = 0;
	
	protected ArrayList<HTMLTableCell[]> rows;
	/**
	 * Set by the headings or by the first row added. Every stored row has exactly this many cells.
	 */
	protected int columns;
	protected String[] headings = null;
	protected HTMLSize cellSpacing = null;
	protected HTMLSize width = null;
	protected HTMLColour bgcolour = null;
	
	/**
	 * Initialises an HTML table
	 */
	public HTMLTable ()
	{
		rows = new ArrayList<HTMLTableCell[]>();
	}
	
	/**
	 * Initialises the object with a
	 * number of column headings.
	 * @param headings
	 */
	public HTMLTable (String[] headings)
	{
		// The caller's array is kept and its elements are escaped in place, so the caller sees the
		// escaped values too. headings must not be null.
		this.headings = headings;
		
		//Make sure headings are safe
		for (int i = 0; i < this.headings.length; i++)
			this.headings[i] = super.htmlSafeString(this.headings[i]);
		
		//The number of columns in the tables is determined by the
		//number of column headings given.
		this.columns = headings.length;
		rows = new ArrayList<HTMLTableCell[]>();
	}
	
	/**
	 * Add a row with the specified contents
	 * @param cells Cells for the new row
	 */
	public void addRow (HTMLTableCell[] cells)
	{
		//set the columns amount for the table if no values were
		//present in the headings. The first time a row is added (called)
		//will set the columns for the rest of the table. The length of 
		//the first row added is the number of columns for all rows 
		if (rows.size() == 0 && headings == null)
			columns = cells.length;
		
		//make sure the row array is the right size, 
		//if it is not return without adding the row to the table
		if (cells.length != columns)
		{
			//A row vector of incorrect length being passed is
			//not critical enough to use advanced error handling
			//so just add nothing to the table
			return;
		}
		
		// The array is stored, not copied, so later changes to the caller's cells appear in the
		// output.
		rows.add(cells);
	}
	
	/**
	 * Add a row with the specified contents
	 * @param texts Cells for the new row
	 */
	public void addRow (String[] texts)
	{
		//Make arrays into HTMLTableCell one
		HTMLTableCell[] cells = new HTMLTableCell[texts.length];
		// Each string becomes a plain text cell and is escaped like HTMLText.
		for (int i = 0; i < texts.length; i++)
			cells[i] = new HTMLTableCell(texts[i]);
		addRow(cells);
	}
	

	/**
	 * Sets the amount of space
	 * between cells (ie space between all cells and border)
	 * @param cellSpacing Spacing size
	 */
	public void setCellSpacing (HTMLSize cellSpacing)
	{
		this.cellSpacing = cellSpacing;
	}

	/**
	 * Sets the forced width of the table
	 * @param width Width of the table
	 */
	public void setWidth (HTMLSize width)
	{
		this.width = width;
	}
	
	/**
	 * Sets the width of the border around the table in pixels
	 * @param bWidth Border width in pixels 
	 */
	public void setBorder (int bWidth)
	{
		border = bWidth;
	}
	
	/**
	 * Sets the background colour of the table
	 * @param col
	 */
	public void setBGColour (HTMLColour col)
	{
		this.bgcolour = col;
	}
	
	@Override public String toHTML() 
	{
		// cellspacing defaults to "0" when not set, while width and bgcolor are written only when
		// set. Sizes and colours bring their own quotes.
		StringBuffer str = new StringBuffer ("<table cellspacing=" +
				((cellSpacing==null) ? "\"0\"" : (cellSpacing.toHTML()))	+ 
				" border=\"" + border + "\"" + ((width!=null) ? (" width=" + width.toHTML()) : "")
				 + ((bgcolour!=null)?" bgcolor=" + bgcolour.toHTML():"")+ 
				 ">\n");
		
		//Append all the column headings
		if (this.headings != null)
		{
			str.append("\t<tr>");
			// columns equals headings.length when headings were given.
			for (int i = 0; i < columns; i++) 
			{
				str.append("<th>");
				str.append (headings[i]);
				str.append("</th>");
			}
			str.append("</tr>\n");
		}
		
		for (int i = 0; i < rows.size(); i++) 
		{
			str.append("\t<tr>");

			// Indexing up to columns relies on addRow storing only rows of exactly that length.
			for (int j = 0; j < columns; j++)
				str.append (rows.get(i)[j].toHTML());

			str.append("</tr>\n");
		}
		
		str.append("</table>\n");
		
		return str.toString();
	}
	
	/**
	 * The same markup serves both formats, and cells are always rendered with toHTML.
	 */
	@Override public String toXHTML() 
	{
		return toHTML();
	}

}
