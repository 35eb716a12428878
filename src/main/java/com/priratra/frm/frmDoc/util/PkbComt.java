package com.priratra.frm.frmDoc.util;

import java.util.Date;
import java.util.LinkedList;

/** PkbComt is short for 'Procedure, Package and function comment'. An instance of this class keeps
 *  track of a method including it's associated Javadoc comments. It keeps a concrete representation
 *  of what the method should be throughout the generation of the Javadoc.
 *  @see PLSQLDisc & CommentDisc & Tokenizer**/
public class PkbComt {
  /** PkbComt constants which define the types of program units. */
  public static enum Pu {
    proc, funct, pks, pkb;
  }

  /** stores whether the UnitManager is a procedure or a function*/
  private PkbComt.Pu pu;
  /** name of the PkbComt*/
  private String title;
  /** the main Javadoc comment body not counting tags such as @deprecated and @return*/
  private String comment;
  /** true = deprecated and false is not*/
  private boolean deprecated;
  /** the name if the Javadoc 'Author'*/
  private String author;
  /** the name list of all the parameters and their data types*/
  private LinkedList<PuDisc> parameters;
  /** Description of whats returned*/
  private String returnDescription = null;
  /** The data type of the return*/
  private String functReturnType;
  /** The line number which the header of this function or procedure is on */
  private int headerLineNumber;

  /** The date that the unit is deemed as created. */
  private Date createdDate;

  /**
   *@param pu /constant, if its a procedure or a function
   *@param name /name of the UnitManager*/
  public PkbComt(PkbComt.Pu pu, String name) {
	  this.pu = pu;
	  // The title is lower-cased with all spaces removed, so "My Proc" becomes "myproc".
	  if((this.title = name.toLowerCase()) == null)
	  	this.title = "ERROR";
    // replace all spaces with '' (nothing)
    else this.title = this.title.replaceAll(" ", "");
    // -1 means no line number has been set.
    headerLineNumber = -1;
    deprecated = false;
    // Author starts empty, but setAuthor can later store null when no @author tag exists.
    author = "";
    comment = "";
    parameters = new LinkedList<PuDisc>();
  }

  /** Returns the list of parameter names and their data types for the parameter*/
  public LinkedList<PuDisc> getParameters() {
    return parameters;
  }

  /** Returns the type of program unit (proc, funct, pks, pkb)*/
  public PkbComt.Pu getProgramUnitType() {
    return pu;
  }

  /** Returns the type of program unit (procedure, function, package specs, package body)*/
  public String getProgramUnitTypeAsText() {
    if (pu == PkbComt.Pu.funct)
      return "function";
    else if (pu == PkbComt.Pu.proc)
      return "procedure";
    else if (pu == PkbComt.Pu.pks)
      return "package specs";
    else if (pu == PkbComt.Pu.pkb)
      return "package body";
    // Reached only when pu is null, since all four enum values are handled above.
    return null;
  }

  /** Returns the name of the procedure or function*/
  public String getTitle() {
    return title;
  }

  /** Get the line number where this header is on the source code */
  public int getLineNumber() {
    return headerLineNumber;
  }

  /** Returns the first part that is not an @ or it's tag, or the return text AKA the main Javadoc
   *  comment body.*/
  public String getComment() {
    return comment;
  }

  /** Returns the text after @author tag*/
  public String getAuthor() {
  	return author;
  }

  /** Returns whether the method is deprecated*/
  public boolean getDeprecated() {
  	return deprecated;
  }
  
  /** Returns the function return type */
  public String getFunctionReturnType() {
    return functReturnType;
  }

  /** Returns the description of the function return */
  public String getFunctionReturnDescription() {
    // Never null, unlike the field, which stays null when no @return was parsed.
    return (returnDescription != null)?returnDescription:"";
  }
  /** Returns the created date as a date object.*/
  public Date getCreatedDate() {
    return createdDate;
  }

  /** Set the line number of where this header appeared. */
  public void setLineNumber(int lineNum) {
    headerLineNumber = lineNum;
  }
  
  /** Set the main Javadoc body, not too much to it*/
  public void setCommentBody(String com) {
  	// Stored trimmed, so a null argument would throw.
  	this.comment = com.trim();
  }

  /** Set if this PkbComt is deprecated or not.*/
  public void setDeprecated(boolean deprecated) {
  	this.deprecated = deprecated;
  }

  /** Sets the name of the Author if there is one*/
  public void setAuthor(String author) {
  	this.author = author;
  }

  /** Sets the function return type */
  public void setFunctionReturnType(String type) {
    this.functReturnType = type;
  }

  /** Sets the function return description.*/
  public void setFunctionReturnDescription(String description) {
    this.returnDescription = description;
  }

  /** Sets the function created date.*/
  public void setCreatedDate(Date date) {
    this.createdDate = date;
  }

	/** Returns all parameters as a string, so long as their name and type*/
	public String parametersToString(String splitWith) {
		String parameterString = "";
		// The separator goes between items only, never after the last.
		for (int i = 0; i < parameters.size(); i++)
			parameterString += (parameters.get(i).toString() +
			 	((i != parameters.size()-1)?splitWith:""));
		return parameterString;
	}

  public String toString() {
  	// The Returns line appears only for functions, with " - description" only when one was set.
  	return	"Title: " + title +
  				"\nLine: " + headerLineNumber +
  				"\nType: " + getProgramUnitTypeAsText() +
  				"\nAuthor: " + author +
  				"\nDeprecated: " + deprecated +
  				"\nComment: " + comment +
  				((pu == Pu.funct)?("\nReturns: " + functReturnType +
          ((returnDescription != null)?" - " + returnDescription:"")):"") +
  				"\nParameters:\n" + parametersToString("\n");
  }

  /** Returns the unit in this format
   * procedure proc_name ( param1 in datatype, param2 in out datatype ) */
  public String toUsageString() {
    // Parentheses are left out when there are no parameters, giving for example "procedure p".
    return getProgramUnitTypeAsText() + " " + title +
        ((parameters.size() > 0)?
            (" ( " + parametersToString(", ") + " )"):"");
  }

}
