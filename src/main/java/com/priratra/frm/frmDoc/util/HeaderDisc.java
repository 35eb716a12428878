package com.priratra.frm.frmDoc.util;

import java.util.LinkedList;

/**
 * The HeaderDisc is used as a data store to hold the function, procedure and package definitions,
 * which have associated PLSQLDoc comments.
 *
 * HeaderDisc keeps a record of the function, procedure and packages with documented headers.
 * It stores each header, in its raw form, and also stores the header comments. We store the raw
 * header as if the function, procedure or package program unit has no definition, it stops at the
 * keyword 'is' or 'as'.
 *
 * The following example shows some of the differences between a 'raw header' and a header:
 * 
 * <blockquote><pre>
 * Actual Function: {@code function my_...(par... varchar2) return varchar2 as begin ...
 * } Raw header:  function my_...(par hellobro  varchar2) return varchar2
 * </pre></blockquote>
 *
 * There is one key difference between<br>
 * {@code 'function my_func(param1 in number as default 1)'} <br> 
 * and <br>
 * {@code 'function my_func(param1 varchar2 default 'I hate coding as')'}<br>
 * because the latter has the 'as' keyword in the parameter and should be taken out,
 * and only the last appearance should be stored in the string.
 *
 * See @see CommentDisc, which finds ALL program units in the PL/SQL code, and the associated header
 * comments to each PU, this is quite literally a list of all PU's and comments which can be labeled
 * documented. This class helps manage all of these discovered items by allowing that definition
 * and comment to be blindly associated with each other instead of dealing with each as separate
 * complex items.
 *
 * @see CommentDisc */
public class HeaderDisc {

  /** Store of all the comments. Just the comment, no asterisks etc. */
	private LinkedList<String> comments = new LinkedList<String>();
  /** Store of all the headers (function, procedure or package definitions). Terminates at
   *  'is' | 'as' | ';' | ') % ('. */
	private LinkedList<String> headers = new LinkedList<String>();
  /** Store of the line number where the comment was discovered. Line number
   *  corresponds to the line number where the comment was discovered. */
  private LinkedList<Integer> lineNumbers = new LinkedList<Integer>();

  /** Add a header and its associated PLSQLDoc comment to the Disc
   *  @param header  The definition for the function, procedure or package.
   *  @param comment The PLSQLDoc comment associated with the method signature*/
	public void add(String header, String comment) {
		// This overload stores no line number, so lineNumbers falls out of step with the other
		// lists and getLineNumber no longer matches the same index. CommentDisc uses only the
		// three-argument form.
		headers.add(header);
		comments.add(comment);
	}

  /** Add a header and its associated PLSQLDoc comment to the Disc
   *  @param header     The definition for the function, procedure or package.
   *  @param comment    The PLSQLDoc comment associated with the method signature
   *  @param lineNumber Line number where the comment was discovered.  */
  public void add(String header, String comment, int lineNumber) {
    // The three lists are parallel: one index is one unit, and each add appends to all of them
    // together.
    headers.add(header);
    comments.add(comment);
    lineNumbers.add(lineNumber);
  }

  /** Get the raw header from the HeaderDisc.
   * @param index Index value of the item you want from the HeaderDisc    */
	public String getHeader(int index) {
		// A header can be null when CommentDisc found no terminator after a keyword.
		return headers.get(index);
	}

  /** Get a comment from the HeaderDisc.
   * @param index Index value of the item you want from the HeaderDisc    */
	public String getComment(int index) {
		return comments.get(index);
	}

  /** Get the line number that the comment was discovered at. This line number corresponds to
   *  the line on the source code where the PLSQLDoc comment was discovered at. */
  public int getLineNumber(int index) {
    // Throws IndexOutOfBoundsException when no line number was stored at this index.
    return lineNumbers.get(index).intValue();
  }

  /** Set a comment at a specified index
   * @param index index to set he comment
   * @param comment comment body */
  // Allow comment to be set if cleanup needs to be done by CommentTokenizer
  public void setComment(int index, String comment) {
    // Replaces in place; the size and the header at this index are unchanged.
    comments.set(index, comment);
  }


  /** Get the size of the HeaderDisc */
	public int size() {
		// Size is taken from headers, which every add extends.
		return headers.size();
	}
}
