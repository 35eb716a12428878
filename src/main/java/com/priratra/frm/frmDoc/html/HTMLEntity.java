package com.priratra.frm.frmDoc.html;

/**
 * Abstract class used as a template for an HTML entity
 * such as text, an image etc. This is an abstract class 
 * and as such cannot be instantiated. 
 * 
 */
public abstract class HTMLEntity {
	
	/**
	 * Shared by all entities. setGlobalTabIndentLength replaces it, which affects every later
	 * htmlSafeString call. The default is three non-breaking spaces.
	 */
	private static String tabStr = "&nbsp;&nbsp;&nbsp;";
	
	/**
	 * All classes inheriting this must implement this method.
	 * @return The HTML string for the HTML entity
	 */
	public abstract String toHTML();
	public abstract String toXHTML();
	
	/**
	 * Makes sure that the String passed is safe for HTML, 
	 * encoding the characters &lt;, &gt; and &quot; and turning
	 * line breaks and tabs into their HTML form.
	 * @param ins The String to be made HTML safe
	 * @return A new String with the HTML encoded
	 */
	protected String htmlSafeString(String ins)
	{
		// ins must not be null, since copying it throws a NullPointerException.
		String str = new String (ins);
	
		//Replace the basic chars for HTML; '&' is left as it is
		str = str.replaceAll("<", "&lt;");
		str = str.replaceAll(">", "&gt;");
		str = str.replaceAll("\"", "&quot;");
		// This runs after the '<' and '>' replacements so that the inserted <br> tags are not
		// escaped themselves.
		str = str.replaceAll("\n", "<br>\n");
		str = str.replaceAll("\t", tabStr);
		return str;
	}
	
	/**
	 * Sets the length of the indent for all subsequent HTML entities
	 * @param len Length of indent
	 */
	public static void setGlobalTabIndentLength (int len)
	{
		// A len of zero or less gives an empty string, so tabs are then removed.
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < len; i++)
			sb.append("&nbsp;");
		tabStr = sb.toString();
	}
}
