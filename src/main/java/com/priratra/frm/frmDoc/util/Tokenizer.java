package com.priratra.frm.frmDoc.util;

/** To use this class, you don't have to extend or instantiate it in any way, you can just
 *  access the value of the token itself. Hence: Tokenizer.COMMENT_OPEN.
 *
 *  Holds the static token strings used to navigate the PL/SQL source when discovering the
 *  PL/SQLDoc comments.
 */
public class Tokenizer {
  /** Open comment token '/*' */
  public static final String COMMENT_OPEN = "/*";
  /** Single line comment token '--' */
  public static final String COMMENT_SINGLE_LINE = "--";
  /** PL/SQLDoc Tokens */
  public static final String PLSQLDOC_OPEN = "/**",
                             PLSQLDOC_CLOSE = "*/",
                             PLSQLDOC_AUTHOR = "@author",
                             PLSQLDOC_DEPRECATED = "@deprecated",
                             PLSQLDOC_CREATED = "@created", // Deviates slightly from JAVADoc
                             PLSQLDOC_PARAMETER = "@param",
                             PLSQLDOC_RETURN = "@return";
  /** PL/SQL Program Unit */
  public static final String PLS_PROC = "procedure ",
                             PLS_FUNCT = "function ",
                             PLS_PKG = "package ",
                             PLS_PKG_BODY = PLS_PKG + "body ";
  /** Use these terms to determine the end of the program units, function or procedure. they appear
   *  at the termination of a function or procedure definition such as:<br><br>
   *  {@code function my_funct() return varchar2 is more_code}<br><br> */
  public static final String PLS_PROG_UNIT_TERM1 = "is",
                             PLS_PROG_UNIT_TERM2 = ";",
                             PLS_PROG_UNIT_TERM3 = "as";
  /** PL/SQL return keyword */
  public static final String PLS_RETURN = "return";

}
