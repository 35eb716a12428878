package com.priratra.frm.frmDoc.html;

/**
 * Base Interface for HTML sizes - pixels and percents
 * 
 */
public interface HTMLSize 
{
	/**
	 * Gets the HTML string for the instance
	 * @return HTML string of the instance
	 */
	public String toHTML();
}
