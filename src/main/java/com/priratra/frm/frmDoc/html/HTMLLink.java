package com.priratra.frm.frmDoc.html;

/**
 * Represents an link (<a href>) in the HTML
 * This can be opened as a new window or targetted
 * to a frame.
 * 
 * <h2>Example Usage</h2>
 * 
 * <pre><code>
 * //Create a link to www.google.com as an external site
 * HTMLLink link = new HTMLLink ("Go to Google", "http://www.google.com");
 * 
 * //Create a link to an external site to open in a new window
 * link = new HTMLLink ("Go to Google", "http://www.google.com", "_blank");
 * 
 * //Create a link to a page to open in a frame called frame1
 * link = new HTMLLink ("Go to Google", "http://www.google.com", "frame1");
 * </code></pre>
 * 
 * 
 * <h2>More info</h2>
 * 
 * There are four possibilities for the target argument when the
 * constructor of an HTMLLink is invoked by an application. The types of
 * target and their function is explained below.
 * 
 * <ol>
 * <li>name (string) - The results will load in the frame with the same
 * name specified by this argument</li>
 * <li>_self - use this target to open your link in the current frame</li>
 * <li>_top - use this target to open your link in the top frameset 
 * (good if you are linking to another site and they have frames as
 * well)</li>
 * <li>_blank - use this target to open your link in a brand-new
 * blank window</li>
 * </ol>
 *
 */
public class HTMLLink extends HTMLEntity {

	private String name;
	private String url;
	private String target;	//The same as the name
							//of a frame or _self or _top 
							//or _blank
	
	/**
	 * Initialises the HTMLLink object and builds it so it does
	 * not target any particular frame.
	 * @param name Name of the link
	 * @param url The page the link is to link to
	 */
	public HTMLLink (String name, String url)
	{
		// The name, url and target are escaped once, here at construction, and toHTML writes them
		// as stored. name and url must not be null.
		this.name = super.htmlSafeString(name);
		this.url = super.htmlSafeString(url);
		target = null; //No target
	}
	
	/**
	 * Initialises the HTMLLink object and builds it to
	 * target the link at a particular frame. Note that 
	 * all four possibilities for the target argument
	 * when the constructor of an HTMLLink is invoked by 
	 * an application are:
	 * <br><b>name (string) - </b> The results will load in the frame with the same name specified by this argument
	 * <br><b>_self - </b> Use this target to open your link in the current frame
	 * <br><b>_top - </b> Use this target to open your link in the top frameset 
	 * (good if you are linking to another site and they have frames as well)
	 * <br><b>_blank - </b> Use this target to open your link in a brand-new blank window
	 * @param name Name of the link
	 * @param url The page the link is to link to
	 * @param target The frame the link targets
	 */
	public HTMLLink (String name, String url, String target)
	{
		this.name = super.htmlSafeString(name);
		this.url = super.htmlSafeString(url);
		// Only the target may be null, and null means no target attribute is written.
		this.target = (target != null) ? super.htmlSafeString(target) : null; //It has a target
	}
	
	/**
	 * Gets the HTML for the link
	 * @return HTML
	 */
	public String toHTML()
	{  
		// Builds <a href="url" target="t">name</a>, with the target attribute only when one was
		// given. Because name is escaped, any markup in it shows as text.
		StringBuffer ht = new StringBuffer ("<a href=\"");
		ht.append(url);
		ht.append("\"");
		ht.append((target!=null) ? " target=\"" + target + "\"" : "");
		ht.append(">");
		ht.append(name);
		ht.append("</a>");
		return ht.toString();
	}
	
	@Override
	public String toXHTML() 
	{
		return toHTML();
	}

}
