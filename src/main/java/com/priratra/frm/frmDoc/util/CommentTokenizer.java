package com.priratra.frm.frmDoc.util;

import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.LinkedList;

/** Has functions that help 'getters' of comment tokens. Gets all the tokens from the passed in
 *  commentDisc if tokens exist. Also has to give back the raw header for the nifti PkbComt.
 *
 * @see CommentDisc */
public class CommentTokenizer {

  /** The comments which are being tokenized into the proper structure. */
  private HeaderDisc comments = null;

  /** Gets the comments from the discovered list */
	public CommentTokenizer(HeaderDisc comments) {
		this.comments = comments;
    // Cleaning happens once, in place, on the shared HeaderDisc, so every later read sees cleaned
    // text.
    sanitise();
	}

  /** Removes all unnecessary leading white space and asterisks */
  private void sanitise() {
    for (int i = 0; i < comments.size(); i++) {
      String com = comments.getComment(i);
      // Null comments are stored back as empty strings, so after construction no stored comment is
      // null.
      if (com != null) {
        // Remove all '*', tabs and carriage returns
        com = com.replaceAll("\\x2A", "").replaceAll("\t", "").replaceAll("\r", "");
        // Remove leading spaces that inserted by previous code
        int z = 0;
        // Every '*' has been removed, including any inside the text. Here only leading spaces are
        // dropped; leading newlines stay, and an all-space comment is left as is.
        for (z = 0; z < com.length(); z++) {
          if (com.charAt(z) != ' ') {
            // pop off the free spaces at beginning.
            com = com.substring(z, com.length());
            break;
          }
        }
      }
      // Set cleaned comment back into the Disc
      comments.setComment(i, com==null?"":com);
    }
  }

  /** Returns the number of comments being managed by the HeaderDisc. */
  public int size() {
    return comments.size();
  }

  /** Calls the parseComment for all comments in the HeaderDisc given. */
  public LinkedList<PkbComt> parseAllComments() {
    // One element per stored unit, in source order. A header that fails to parse gives a null
    // element.
    LinkedList<PkbComt> allComments = new LinkedList<PkbComt>();
    for (int i = 0; i < comments.size() ; i++) {
      allComments.add(parseComment(i));
      // Give the Runtime a hint to collect its garbage after each comment
      Runtime.getRuntime().gc();
    }
    return allComments;
  }

  /** Will go through the raw comment and work out all of the necessary items that can be used to
   *  build PkbComt object. Finds the simple items such as the Program Unit Type, Program Unit Title,
   *  ,if its deprecated, compiles the parameter list etc. */
  public PkbComt parseComment(int index) {
    PkbComt pkbc = null;
    String header = null , comment = null;
		header = comments.getHeader(index);
		comment = comments.getComment(index);
    // First get the header processed, it will give us back our new
    // program unit object which we can work with.
		try {
		  // Any failure in parsing the header is printed and turns this unit into null.
		  pkbc = parseHeader(header);
		} catch (Exception e) {
		  e.printStackTrace();
      return null;
		}
    pkbc.setLineNumber(comments.getLineNumber(index));
    // process the comment
		if (comment != null) {
      pkbc.setCommentBody(getCommentBody(comment));
      // parseCommentPart returns null for a missing tag, so a comment without @author sets author
      // to null, replacing the "" default. The return description is set only when present.
      pkbc.setAuthor(parseCommentPart(comment, Tokenizer.PLSQLDOC_AUTHOR));
      String returnDescription = null;
      if ((returnDescription = parseCommentPart(comment, Tokenizer.PLSQLDOC_RETURN)) != null)
        pkbc.setFunctionReturnDescription(returnDescription);
      // Parse all the parameter descriptions from the comment to the parameters list
      parseParameterDescription(comment, pkbc);

      // @deprecated is found anywhere in the comment, with or without text after it.
      if (comment.indexOf(Tokenizer.PLSQLDOC_DEPRECATED) != -1)
        pkbc.setDeprecated(true);
      String date = null;
      // A missing or unreadable @created value leaves the created date null.
      if ((date = parseCommentPart(comment, Tokenizer.PLSQLDOC_CREATED)) != null) {
        Date thisDate = null;
        if ((thisDate = parseDate(date)) != null) {
          pkbc.setCreatedDate(thisDate);
        }
      }
		} else {
      pkbc.setCommentBody("");
    }
    return pkbc;
	}

  /** Split out the title, if its a procedure or function, and the parameters of the given header. */
  private PkbComt parseHeader(String header) {
    System.out.println("HEADER: " + header);
    // check what type of program unit it is, package, function, procedure
    PkbComt.Pu type = PkbComt.Pu.funct;
    int titleBegin = 0;
    // These are case-insensitive prefix tests, false for a header shorter than the keyword, and a
    // header matching none keeps the funct default.
    if (header.regionMatches(true, 0, Tokenizer.PLS_FUNCT, 0, Tokenizer.PLS_FUNCT.length())) {
      type = PkbComt.Pu.funct;
      titleBegin = Tokenizer.PLS_FUNCT.length();
    } else if (header.regionMatches(true, 0, Tokenizer.PLS_PKG_BODY, 0,
        Tokenizer.PLS_PKG_BODY.length())) {
      // "package body " must be tested before "package ", which is its prefix. In the other order
      // every body would be typed as a spec.
      type = PkbComt.Pu.pkb;
      titleBegin = Tokenizer.PLS_PKG_BODY.length();
    } else if (header.regionMatches(true, 0, Tokenizer.PLS_PKG, 0,
        Tokenizer.PLS_PKG.length())) {
      type = PkbComt.Pu.pks;
      titleBegin = Tokenizer.PLS_PKG.length();
    } else if (header.regionMatches(true, 0, Tokenizer.PLS_PROC, 0,
        Tokenizer.PLS_PROC.length())) {
      type = PkbComt.Pu.proc;
      titleBegin = Tokenizer.PLS_PROC.length();
    }
    // Determine the name of the function\procedure\(package??) by looking for the open parentheses.
    int titleAt = skipWhiteSpace(header, titleBegin);
    int titleEnd = titleAt;
    String title = "";
    // The title ends at the first '(', ';' or whitespace, and if none occurs the last character is
    // included. For example, "procedure p(a number)" gives "p" and "package pk" gives "pk".
    for (int i = titleAt; i < header.length(); i++) {
      char currentChar = header.charAt(i);
      if (currentChar == '(' || currentChar == ' ' || currentChar == ';' || currentChar == '\t' ||
          currentChar == '\n' || currentChar == '\r' || i == header.length()-1) {
        titleEnd = i;
        title = header.substring(titleAt, titleEnd + ((header.length()-1 == i)?1:0));
        break;
      }
    }
    PkbComt pkbc = new PkbComt(type, title);
    // find the beginning of the parameter list ( '(' )
    int openParen = header.indexOf("(");
    // The test uses openParen before the increment, after which it points just past the first '('. Only
    // that first parenthesis is read.
    if (openParen++ != -1) { // ++ adds one to openParen
      int z = skipWhiteSpace(header, openParen);
      int paramStart = z;
      int paramEnd = z;
      // Parameter is stored from each beginning to the comma
      for (z = paramStart; z < header.length(); z++) {
        if (header.charAt(z) == ')') {
          break;
        } else {
          if (header.charAt(z) == ',') {
            PuDisc parameter = parseParameter(header.substring(paramStart, z));
            pkbc.getParameters().add(parameter);
            // advance paramStart to skip past all leading whitespace
            paramStart = skipWhiteSpace(header, z + 1);
          }
        }
      }
      paramEnd = z; // index of ending ')'
      // Equal indexes mean nothing follows the last comma or the list is "()", so no final
      // parameter is added. Whitespace before ')' is trimmed.
      if (paramEnd != paramStart) {
        pkbc.getParameters().add(
          parseParameter(header.substring(paramStart,
              skipWhiteSpaceReverse(header, paramEnd-1) + 1)));
      }
    }
    if (type == PkbComt.Pu.funct) {
      int returnAt;
      // The return type is everything after "return " to the end of the header, trimmed and
      // lower-cased: "function f return VARCHAR2 " gives "varchar2". The +1 covers one character
      // after the keyword, and any further whitespace is skipped.
      if ((returnAt = header.toLowerCase().indexOf(Tokenizer.PLS_RETURN)) != -1) {
        // Add the length of the keyword and add one to acccount for space between
        int afterKeyword = returnAt + (Tokenizer.PLS_RETURN.length() + 1);
        int typeStart = skipWhiteSpace(header, afterKeyword);
        System.out.println("RETURNS: " + header.substring(typeStart,
            skipWhiteSpaceReverse(header, header.length()-1) + 1));
        pkbc.setFunctionReturnType(header.substring(typeStart,
            skipWhiteSpaceReverse(header, header.length()-1) + 1).toLowerCase());
      }
    }
    return pkbc;
  }

	private PuDisc parseParameter(String paramString) {
		System.out.println("UnitParameter: " + paramString);
    // Remove in line comments that can be left over from tokenising
    int z = 0;
    // Each block comment inside a declaration is replaced by a single space, so a comment after
    // the type does not become part of it.
    while ((z = paramString.indexOf(Tokenizer.COMMENT_OPEN, z)) != -1) {
      // Get one before
      int cutStart = z, cutEnd = z;
      // if we can go back
      if (z > 0)
        cutStart = skipWhiteSpaceReverse(paramString, z-1) + 1;
      // if we can go forward
      cutEnd = paramString.indexOf(Tokenizer.PLSQLDOC_CLOSE) + Tokenizer.PLSQLDOC_CLOSE.length();
      if ((cutEnd+1) < paramString.length()) {
        cutEnd = skipWhiteSpace(paramString, cutEnd + 1);
      }
      // Assumes previous segment or white space character begins the trailing char so stick one
      // in the gap, we don't worry about extra white space we don't have to be neat, just a
      // good citizen.
      paramString = paramString.substring(0, cutStart) + ' ' +
          paramString.substring(cutEnd, paramString.length());
      System.out.println("NEW PARAM: " + paramString);
    }

		paramString = paramString.substring(skipWhiteSpace(paramString, 0), paramString.length());
    String name = null, type = null;
    // Modes are found by substring search anywhere in the lower-cased declaration, so IN and OUT
    // count as well. With neither present, the parameter counts as in.
    boolean in = paramString.toLowerCase().indexOf("in") != -1, out = paramString.toLowerCase().indexOf("out") != -1;
    // If there is no in and no out leave in as true and out as false
    if (!out && !in) {
      in = true;
    }
    // The name is the text before the first whitespace; with no whitespace it stays null.
    for (int i = 0; i < paramString.length(); i++) {
      char currentChar = paramString.charAt(i);
      if (currentChar == ' ' || currentChar == '\t' || currentChar == '\n' || currentChar == '\r') {
        name = paramString.substring(0, i);
        break;
      }
    }
    int typeEnd = 0;
    // The type is the last word before 'default', or the last word overall. "p_id in number
    // default 1" and "p_id number" both give "number".
    if ((z = paramString.toLowerCase().indexOf("default")) != -1) {
      typeEnd = skipWhiteSpaceReverse(paramString, z - 1);
    } else {
      typeEnd = skipWhiteSpaceReverse(paramString, paramString.length() - 1);
    }
    for (int i = typeEnd; i > 0; i--) {
      char currentChar = paramString.charAt(i);
      if (currentChar == ' ' || currentChar == '\t' || currentChar == '\n' || currentChar == '\r') {
        type = paramString.substring(i+1, typeEnd+1);
        break;
      }
    }
    return new PuDisc(name, type, in, out);
  }

  /** Skip whitespace in a string, from left to right  */
  public static int skipWhiteSpace(String str, int fromIndex) {
    int i = fromIndex;
    for (i = fromIndex; i < str.length(); i++) {
      char currentChar = str.charAt(i);
      if (currentChar != ' ' && currentChar != '\t' && currentChar != '\n' && currentChar != '\r') {
        return i;
      }
    }
    // When only whitespace remains, this returns str.length(), one past the end.
    return i;
  }
  /** Skip whitespace in a string, from right to left  */
  public static int skipWhiteSpaceReverse(String str, int fromIndex) {
    int i = fromIndex;
    for (i = fromIndex; i >= 0; i--) {
      char currentChar = str.charAt(i);
      if (currentChar != ' ' && currentChar != '\t' && currentChar != '\n' && currentChar != '\r') {
        return i;
      }
    }
    // Returns -1 when everything up to fromIndex is whitespace, or when fromIndex is -1.
    return i;
  }

  private String getCommentBody(String fullComment) {
    // The body is the text before the first '@', or all of it when there is no tag, with leading
    // whitespace removed.
    int at = fullComment.indexOf("@");
    int start = skipWhiteSpace(fullComment, 0); // if you can, go forward
    if (at == -1)
      return fullComment.substring(start, fullComment.length());
    return fullComment.substring(start, at);
  }

  /** Parses the * \@ \\n ' down to "\\n" and returns that new string. Not all comment parts have
   *  a new line though, some may be at the end with no new line character, take that into
   *  consideration. */
  private String parseCommentPart(String fullComment, String part) {
    String parsed = null;
    // The tag must be followed by a space, and its value runs to the next '\n' or the end. Only
    // the first occurrence is read: "@return the total\n" gives "the total".
    int at = fullComment.indexOf(part + ' ');
    if (at != -1) {
      int newLine = fullComment.indexOf("\n", at + part.length());
      if (newLine == -1)
        newLine = fullComment.length();
      parsed = fullComment.substring(at + part.length() + 1, newLine);
    }
    return parsed;
  }

  private void parseParameterDescription(String fullComment, PkbComt pkbc) {
    String segment = null, name = null, desc = null;
    String paramTag = Tokenizer.PLSQLDOC_PARAMETER;
    // Handles the first @param, then recurses on the text after it until no @param with both a
    // name and a description remains. Names are matched ignoring case, and unmatched ones are
    // dropped.
    if ((segment = parseCommentPart(fullComment, paramTag)) != null) {
      int nameEnd = -1; // segment ahead - 1
      if ((nameEnd = segment.indexOf(" ")) != -1) {
        name = segment.substring(0, nameEnd);
        // desc starts at the space after the name, so "p_id the key" gives name "p_id" and desc "
        // the key".
        desc = segment.substring(nameEnd, segment.length());
        System.out.println("------ PARAM : " + name + " : " + desc);
        Iterator<PuDisc> it = pkbc.getParameters().iterator();
        while (it.hasNext()) {
          PuDisc cur = it.next();
          if (cur.getName().equalsIgnoreCase(name)) {
            cur.setDescription(desc);
            break;
          }
        }
        // continue with the rest of the comment after the current @param tag
        int next = fullComment.indexOf(paramTag + ' ') + paramTag.length() + 1 + segment.length();
        parseParameterDescription(fullComment.substring(next, fullComment.length()),
            pkbc);
      }
    }
  }

  /** Takes the date formatted from the plsqldoc of format 'YYYY-MM-dd' and gets a date from that.
   *  Returns null if its formatted different.*/
  public static Date parseDate(String toParse) {
    String dateString = toParse.trim();
    // Only the exact ten-character form YYYY-MM-DD is accepted; the separators themselves are not
    // checked.
    if (dateString.length() != 10)
      return null;
    String year, month, day;
    //  0123456789
    // "1234-67-90"
    year = dateString.substring(0,4);
    month = dateString.substring(5,7);
    day = dateString.substring(8,10);
    GregorianCalendar cal = null;
    // A non-numeric part returns null. GregorianCalendar is lenient by default, so out-of-range
    // values such as month 13 roll over instead of failing.
    try {
      // GregorianCalendar months are zero based
      cal = new GregorianCalendar(
          Integer.parseInt(year), Integer.parseInt(month) - 1, Integer.parseInt(day));
    } catch(Exception exc) {
      return null;
    }
    return cal.getTime();
  }
}
