package com.priratra.frm.frmDoc.html;

/**
 * Represents a horizontal rule <hr> in HTML
 *
 */
public class HTMLHorizontalRule extends HTMLEntity {

	public HTMLHorizontalRule () { }
	
	@Override
	public String toHTML() {
		return "<hr>\n";
	}

	@Override
	public String toXHTML() {
		// XHTML needs the self-closing form of this empty element.
		return "<hr/>\n";
	}

}
