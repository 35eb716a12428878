package com.priratra.frm.frmDoc.util;

import java.util.List;

/** Is responsible for managing the finding of PL/SQLDoc comments and then building PkbComt objects
 *  out of those findings.  It has a simple method which allows easy and fast interaction with
 *  the objects and underlying functionality of generating discovery documentation for PL/SQL
 *  objects from PL/SQLDoc comments. This class takes in a String of PL/SQL source code at its
 *  beginning where you pass it along to the comment finder. The PL/SQL source is then kept in
 *  a CommentDisc object on which you can do higher level manipulation of the original source. See
 *  CommentDisc for that level of manipulation.
 *
 *  Please refer to CommentTokenizer for information on the attributes supported in PL/SQLDoc.
 *
 * @see CommentDisc
 * @see CommentTokenizer**/
public class PLSQLDisc {

  /** Generate PLSQLDoc comments for PLSQL source code passed in as String
   * @param source The PL/SQL source code, MUST be a String! */
  public static List<PkbComt> generateCommentsFromSource(String source) {
    // Order matters: the scan fills the store, the tokenizer cleans it in place, then each entry
    // is parsed. The list can hold null for units whose header failed to parse.
    CommentDisc comDisc = new CommentDisc(source);
    CommentTokenizer cTokenize = new CommentTokenizer(comDisc.getHeaderComments());
    return cTokenize.parseAllComments();
  }
  
}
