package com.priratra.frm.frmDoc.html;

import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * The HTMLDocument class is the main class to use to create an HTML
 * file. Make an instance of it and append your HTMLEntity objects to
 * it to create the HTML. Afterwards you can use writeToFile(String)
 * to generate the file.
 * 
 * <h2>Example Usage</h2>
 * 
 * <code><pre>
 * HTMLDocument doc = new HTMLDocument("a lengthy document");
 * doc.appendHTMLPart(new HTMLParagraph("Lengthy text"));
 * doc.appendString("\tTabbed HTML text");
 * 
 * HTMLTable table = new HTMLTable();
 * HTMLTableCell[] cells = new HTMLTableCell[3];
 * cells[0] = new HTMLTableCell("a");
 * cells[1] = new HTMLTableCell("b");
 * cells[2] = new HTMLTableCell("c");
 * table.addRow(cells);
 * doc.appendHTMLPart(table);
 * 
 * doc.writeToFile("a_file.html");
 * </pre></code>
 *
 */
public class HTMLDocument {

	public static final int ALIGN_LEFT   = 0;
	public static final int ALIGN_CENTRE = 1;
	public static final int ALIGN_RIGHT  = 2;
	

	/**
	 * FileFormat defines the supported HTML formats
	 *
	 */
	public enum FileFormat 
	{ 
		html_4_0_1_transitional, 
		xhtml_1_0_0; 
	}
	
	
	/**
	 * Left adds no wrapper. It applies to every part until setAlignment or setCentreMode changes
	 * it.
	 */
	private HAlignment alignMode = HAlignment.left;
	/**
	 * Holds the header and the body content so far. The closing body and html tags are added only
	 * by toHTML, so parts can still be appended after output.
	 */
	private StringBuffer html;
	private FileFormat htmlVersion;
	
	/**
	 * Creates an HTMLDocument with a title for the document.
	 * @param docTitle
	 */
	public HTMLDocument (String docTitle)
	{
		createDocumentHeader (docTitle, null, FileFormat.html_4_0_1_transitional);
	}
	
	/**
	 * Creates an HTMLDocument with a title for the document.
	 * @param docTitle
	 * @param isXHTML If the document should be XHTML or HTML format
	 */
	public HTMLDocument (String docTitle, boolean isXHTML)
	{
		createDocumentHeader (docTitle, null, isXHTML ? FileFormat.xhtml_1_0_0 : FileFormat.html_4_0_1_transitional);
	}
	
	/**
	 * Creates an HTMLDocument with a title for the document.
	 * @param docTitle
	 * @param fileFormat HTML file format to use
	 */
	public HTMLDocument (String docTitle, FileFormat fileFormat)
	{
		createDocumentHeader (docTitle, null, fileFormat);
	}

	/**
	 * Creates an HTMLDocument with a title for the document and a background colour.
	 * @param docTitle
	 * @param bgcolour Background colour of the HTML
	 */
	public HTMLDocument (String docTitle, HTMLColour bgcolour)
	{
		createDocumentHeader (docTitle, bgcolour, FileFormat.html_4_0_1_transitional);
	}
	
	/**
	 * Creates an HTMLDocument with a title for the document and a background colour.
	 * @param docTitle
	 * @param bgcolour Background colour of the HTML
	 * @param isXHTML If the document should be XHTML or HTML format
	 */
	public HTMLDocument (String docTitle, HTMLColour bgcolour, boolean isXHTML)
	{
		createDocumentHeader (docTitle, bgcolour, isXHTML ? FileFormat.xhtml_1_0_0 : FileFormat.html_4_0_1_transitional);
	}
	
	/**
	 * Creates an HTMLDocument with a title for the document and a background colour.
	 * @param docTitle
	 * @param bgcolour Background colour of the HTML
	 * @param fileFormat HTML file format to use
	 */
	public HTMLDocument (String docTitle, HTMLColour bgcolour, FileFormat fileFormat)
	{
		createDocumentHeader (docTitle, bgcolour, fileFormat);
	}
	
	/**
	 * Creates the header of the HTML document with a specified title
	 * @param docTitle
	 * @param bgcolour Background colour of the HTML, or null for none
	 * @param fileFormat HTML file format to use
	 */
	private void createDocumentHeader (String docTitle, HTMLColour bgcolour, FileFormat fileFormat)
	{
		// Kept so that appendHTMLPart uses toHTML or toXHTML to match the header written here.
		htmlVersion = fileFormat;
		
		// Both branches write the same head and body opening. Only the prolog, the doctype and the
		// self-closing meta tags differ.
		if (fileFormat == FileFormat.html_4_0_1_transitional)
		{
			html = new StringBuffer ("<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.01 Transitional//EN\">\n");
			html.append("<html>\n<head>\n<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\">\n");
			html.append("<meta name=\"generator\" content=\"CCM HTMLLib 1.2.0\">\n<title>");
			html.append(escapeTitle(docTitle));
			html.append ("</title>\n</head>\n<body");
			// toHTML of the colour already includes the quotes around the value.
			html.append ((bgcolour==null) ? "" : (" bgcolor=" + bgcolour.toHTML()));
			html.append (">\n");
		}
		else if (fileFormat == FileFormat.xhtml_1_0_0)
		{
			html = new StringBuffer("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
			html.append("<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" ");
			html.append("\"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\">\n");
			html.append("<html xmlns=\"http://www.w3.org/1999/xhtml\" lang=\"EN\">\n<head>\n");
			html.append("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\"/>\n");
			html.append("<meta name=\"generator\" content=\"CCM HTMLLib 1.2.0\"/>\n<title>");
			html.append(escapeTitle(docTitle));
			html.append ("</title>\n</head>\n<body");
			html.append ((bgcolour==null) ? "" : (" bgcolor=" + bgcolour.toHTML()));
			html.append (">\n");
		}
		
	}
	
	/**
	 * Encodes the characters &lt;, &gt; and &quot; of the document title
	 * @param title The title text
	 * @return The encoded title
	 */
	private static String escapeTitle (String title)
	{
		if (title == null)
			return null;
		// '&' is not escaped, so entities already in the title pass through unchanged.
		return title.replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
	
	/**
	 * Appends an HTML entity to the document
	 * @param part HTML entity object
	 */
	public void appendHTMLPart (HTMLEntity part)
	{
		// Each part starts on a new line. With centre or right alignment the part gets its own
		// div, opened here and closed after the part.
		html.append ('\n');
		if (alignMode == HAlignment.centre)
			html.append("<div align=\"center\">\n");
		else if (alignMode == HAlignment.right)
			html.append("<div align=\"right\">\n");
		
		// The format chosen at construction decides which rendering of the part is used.
		if (htmlVersion == FileFormat.html_4_0_1_transitional)
			html.append (part.toHTML());
		else if (htmlVersion == FileFormat.xhtml_1_0_0)
			html.append(part.toXHTML());
		
		if ((alignMode == HAlignment.centre) || (alignMode == HAlignment.right))
			html.append("</div>\n");
	}
	
	public void appendHTMLPart (HTMLEntity part, HAlignment align)
	{
		// The alignment applies to this one part only. The document's alignment is restored
		// afterwards.
		HAlignment previous = alignMode;
		setAlignment(align);
		appendHTMLPart(part);
		alignMode = previous;
	}
	
	/**
	 * Appends a string to the HTML document as Text
	 * @param text
	 */
	public void appendString (String text)
	{
		// The string goes through HTMLText, so it is escaped and its line breaks become <br> like
		// any other text part.
		HTMLText textPart = new HTMLText (text);
		appendHTMLPart (textPart);
	}
	
	/**
	 * When true, all objects added after this method
	 * is called with true are centred
	 * @param val
	 */
	public void setCentreMode (boolean val)
	{
		// Turning centre mode off always returns to left, even if right alignment was set before.
		alignMode = (val == false) ? HAlignment.left : HAlignment.centre; 
	}
	
	/**
	 * Sets the mode for how all objects added to the
	 * document are aligned
	 * @param alignMode HTMLDocument.Alignment The alignment mode
	 */
	public void setAlignment (Alignment alignMode)
	{
		// Maps the nested Alignment enum onto HAlignment. A null argument leaves the current mode
		// unchanged.
		if (alignMode == Alignment.left)
			this.alignMode = HAlignment.left;
		else if (alignMode == Alignment.centre)
			this.alignMode = HAlignment.centre;
		else if (alignMode == Alignment.right)
			this.alignMode = HAlignment.right;
	}
	
	/**
	 * Sets the mode for how all objects added to the
	 * document are aligned
	 * @param alignMode HAlignment The alignment mode
	 */
	public void setAlignment (HAlignment alignMode)
	{
		// A null here acts like left in appendHTMLPart, because no div is written.
		this.alignMode = alignMode;
	}
	
	
	/**
	 * Generates the HTML for this HTML document
	 * @return String containing HTML for the document
	 */
	public String toHTML()
	{
		// The closing tags are added on each call and not stored, so toHTML can be called
		// repeatedly with more parts appended in between.
		return html.toString()+"\n</body>\n</html>\n";
	}	
	
	/**
	 * Creates the HTML as a string
	 * @return The HTML as a string
	 */
	public String toString()
	{
		return toHTML();
	}
	
	/**
	 * Writes the HTML doc to a file
	 * @param fileName
	 * @return True if write was succesful
	 */
	public boolean writeToFile (String fileName)
	{
		// Failure to open or write the file is reported only by returning false; nothing is
		// thrown. The file is written in UTF-8, the charset its meta tag declares.
		try (FileWriter w = new FileWriter (fileName, StandardCharsets.UTF_8)) {
			w.write (this.toHTML());
		}
		catch (IOException e)
		{
			return false;
		}
		return true;
	}
	
	public void writeToOutputStream (OutputStream os) throws IOException
	{
		// The stream is not closed here, so it stays the caller's to close. A failure is printed
		// and rethrown with a fixed message.
		try {
			os.write(this.toHTML().getBytes(StandardCharsets.UTF_8));
		}
		catch (IOException e)
		{  
			e.printStackTrace();
			throw new IOException ("Unable to write HTML to OutputStream");
		}
	}
	
	/**
	 * A test method for the methods of the HTMLDocument
	 * @param args Command line args (not used)
	 */
	public static void main(String[] args)
	{
		System.out.println ("Running test of HTMLGen");
		
		//Create an HTML doc with a caption
		HTMLDocument doc = new HTMLDocument("Test doc", HTMLDocument.FileFormat.html_4_0_1_transitional);
		
		//Create an HTML table
		HTMLTable table = new HTMLTable();
		HTMLTableCell[] row = new HTMLTableCell[2];
		row[0] = new HTMLTableCell("Test table\n\n\n\nTest");
		row[1] = new HTMLTableCell("This is a test");
		row[1].setBGColour(new HTMLColour (244, 23, 45));
		row[1].setWidth(new HTMLPercentSize(50));
		row[1].setVerticalAlignment(VAlignment.top);
		table.addRow(row);
		doc.appendHTMLPart(table);
		
		doc.writeToFile("C:\\test_html_file.html");
	}

	/**
	 * Alignments for HTML
	 * See HAlignment
	 */
	public enum Alignment 
	{ 
		/**
		 * setAlignment(Alignment) converts these values to the matching HAlignment.
		 */
		left, centre, right; 
	}
}
