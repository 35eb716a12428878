package com.priratra.frm.frmDoc.util;

/** Used to store information on the PL/SQL data types for the parameters of a defined
 *  program unit.
 * @see HeaderDisc
 * @see PkbComt*/
public class PuDisc {
  /** The name of the parameter.*/
  private String name;
  /** The type of the parameter, for example "varchar2".*/
  private String type;
  /** The javadoc description for the parameter, if there is one.*/
  private String description = "";
  /** If the param is in*/
  private boolean in;
  /** If the param is out*/
  private boolean out;
  /** Constructor for the Unit parameter
   *  @param name The name of the param
   *  @param type The type of the param
   *  @param in   If parameter is in
   *  @param out  If parameter is out*/
  public PuDisc(String name, String type, boolean in, boolean out){
    // A null name or type makes toLowerCase throw. The catch then stores the exception message as
    // the name and "Exception" as the type, and clears both modes, so construction never fails.
    // parseParameter passes null when a declaration has no whitespace.
    try {
      this.name = name.toLowerCase();
      this.type = type.toLowerCase();
      this.in = in;
      this.out = out;
    } catch(Exception exc) {
      this.name = exc.getMessage();
      this.type = "Exception";
      this.in = false;
      this.out = false;
    }
  }
  /** Return the name of the parameter*/
  public String getName(){
    return name;
  }
  /** Return the type of the parameter*/
  public String getType() {
    return type;
  }
  /** Return the whether the parameter is in*/
  public boolean getIn() {
    return in;
  }
  /** Return the whether the parameter is out*/
  public boolean getOut() {
    return out;
  }
  /** Return the description of the parameter (if there was one)*/
  public String getDescription() {
  	// Empty until a matching @param description is set.
  	return description;
  }
  /** Set the description for a parameter if one is found in the PLSQLDoc*/
  public void setDescription(String description) {
  	this.description = description;
  }
  /** Returns a string description of the PL/SQL data parameter declaration the data type as: <br>
   *  "name in out type"*/
  public String toString() {
    // Both modes print when set, as in "p_id in out number", and a null type prints as "null".
    return 	name + // Name of the parameter like 'my_attrib'
            (in?" in":"") +
            (out?" out":"") +
            " " +
            type; // For this part its 'varchar2(255)'
  }
}
