package com.priratra.frm.frmDoc.util;

/** Have a look at the utility class PLSQLDisc which facilitates the building and manipulating
 *  of the CommentDisc object.
 *
 *  This class is responsible for navigating through the PL/SQL code, taken in as a String, and
 *  discovering the comments that are associated to functions, procedures and packages program
 *  units.
 *
 *  This class keeps track of each function, procedure and package program unit which has documented
 *  header comments. It stores each header, in its raw form, and also stores the header comments.
 *  We store the raw header as if the function, procedure or package program unit has no definition,
 *  it stops at the keyword 'is' or 'as'.
 *
 *  See HeaderDisc class for more information on what is stored.
 * */
public class CommentDisc {

  /** A string of the PL/SQL source code */
	private String source = null;
  /** HeaderDisc used to store all data pieces */
  private HeaderDisc comments = null;

  /** Constructor used to give CommentDisc the source code to operate on.
   * @param source PL/SQL  */
	public CommentDisc(String source) {
		this.source = eliminateSingleLineComments(source);
		this.comments = new HeaderDisc();
		try {
		  buildProgramUnitList();
		} catch (Exception e) {
		  // Any exception from the scan is printed and swallowed, so the constructor never fails
		  // on odd source. Entries added before the failure stay in the store.
		  e.printStackTrace();
		}
	}

  /** Returns a string of the PL/SQL source code who's single line comments are eliminated. Takes
   *  any single line comments of the format: '-- This is a comment' and eliminates them from the
   *  the resulting string
   * @param source PL/SQL  */
  public static String eliminateSingleLineComments(String source) {
    StringBuffer buffer = new StringBuffer();
    // Index of the first character not yet copied into the buffer.
    int buffStartIndex = 0;
    // Make sure to run until its at the second to final character in the string (-1 for index,
    // -1 for the substring index calc to work)
    for (int i = 0; i < source.length()-2; i++) {
      // if substring of 2 characters is indeed, '--' then cut function at '--'
      if(source.substring(i, i + 2).equals(Tokenizer.COMMENT_SINGLE_LINE)) {
        int begin = i;
        int end = source.length();
        // loop 1 forward, to find the end of the single line, code starts AFTER new line
        for (int z = i + 1; z < source.length(); z++) {
          // if the character is a new line stop the loop to find the end index
          if (source.charAt(z) == '\n' || source.charAt(z) == '\r') {
            // end points at the newline itself, so the newline is copied along with the code that
            // follows. With no newline, the rest of the source is dropped.
            end = z;
            break;
          }
        }
        // stick the part we found so far, up to the beginning of the single-line comment
        buffer.append(source.substring(buffStartIndex, begin));
        // set the buffer start point to the end point of the single line comment we found, we
        // will be re-starting the buffer from the last index in the single-line comment
        buffStartIndex = end;
        // Resume past the comment so its text is not searched again for '--'; the loop's increment
        // then moves to the first character after the newline.
        i = end;
      }
    }
    // Copy whatever follows the last comment. With no '--' found this is the whole source, and an
    // empty source gives an empty string.
    buffer.append(source.substring(buffStartIndex, source.length()));
    return buffer.toString();
  }

  /** Check if the sub-string of 'comparingWith' start 'at' till index 'at' + length of
   *  'comparingWith' is equal to 'comparingWith' string
   * @param source          PL/SQL source code
   * @param at              index to start checking at
   * @param max             the maximum index in source to go to
   * @param comparingWith   remember its a sub-string, its not an exact match
   * */
  public static boolean substrEqualsInRange(String source, int at, int max, String comparingWith) {
    int compLen = comparingWith.length();
    // The match must end strictly before max, so when max is the string length the character after
    // the match can always be read. Example: with length 10, "is" at index 8 ends at 10 and is
    // rejected. The comparison ignores case.
    if (((at + compLen) < max) && at >= 0) {
      String subOfSource = source.substring(at, at + compLen);
      return subOfSource.equalsIgnoreCase(comparingWith);
    } else {
      return false;
    }
  }

  /** Returns true if the char is a new line, carriage return, tab or space, false otherwise.*/
  public static boolean isCharWhiteSpace(char c) {
    if(c == '\n' || c == '\r' || c == '\t' || c == ' ')
      return true;
    else
      return false;
  }

  /** Builds a list of the program units by discovering their header comments by looking for the
   *  tokens.  */
	private void buildProgramUnitList() {
		int strLength = source.length();
		boolean inlineComm = false;
    for (int i = 0; i < strLength; i++) {
      // Only build if outside in-line comment, this prevents code contained in comments from
      // being altered.
      if (inlineComm) {
        if (substrEqualsInRange(source, i, strLength, Tokenizer.PLSQLDOC_CLOSE)) {
          inlineComm = false;
        } else {
          continue;
        }
      }
      if (substrEqualsInRange(source, i, strLength, Tokenizer.COMMENT_OPEN)) {
        inlineComm = true;
      }
      // DETERMINE what keyword was found. Looking for either: 'function ', 'procedure ' or
      //  'package '. See Tokenizer for these definitions.
      if (substrEqualsInRange(source, i, strLength, Tokenizer.PLS_FUNCT) ||
          substrEqualsInRange(source, i, strLength, Tokenizer.PLS_PKG) ||
          substrEqualsInRange(source, i, strLength, Tokenizer.PLS_PROC)) {
        // An empty comment means no doc comment sits before the keyword, and this decides which of
        // the two add calls below records the unit. A keyword at index 0 can never have a leading
        // comment.
        String comment = "";
        String nameRaw = null;
        //   NOTE the -1 here is needed to pull us back one index to account for the absence
        //   of a space left by the token in the PROG UNIT check
        int j = CommentTokenizer.skipWhiteSpaceReverse(source, i-1);
        // step forward to just after the last non-whitespace character
        j++;
        // Make sure that the j discovered is actually the end of a comment
        // remember to check there is space before the comment, leave room for '*/'
        if ((j - Tokenizer.PLSQLDOC_CLOSE.length() > 0) &&
            source.substring(j  - Tokenizer.PLSQLDOC_CLOSE.length(), j).equals(
            Tokenizer.PLSQLDOC_CLOSE)) {
          int commentEnd = j - Tokenizer.PLSQLDOC_CLOSE.length();
          // now go back until we find '/*'
          for (int k = j - Tokenizer.PLSQLDOC_CLOSE.length(); k >=0 ; k--) {
            if (source.substring(k, k + Tokenizer.COMMENT_OPEN.length()).equals(
                Tokenizer.COMMENT_OPEN)) {
              if (source.substring(k, k + Tokenizer.PLSQLDOC_OPEN.length()).equals(
                  Tokenizer.PLSQLDOC_OPEN)) {
                // GET COMMENT BODY WITHOUT '/**' and '*/'
                comment = source.substring(k + Tokenizer.PLSQLDOC_OPEN.length(), commentEnd);
                break;
              } else {
                // SET COMMENT TO EMPTY STRING
                comment = "";
                // ASSUMING NOT PLSQL COMMENT
                break;
              }
            }
          }
        }
        // Stays at the keyword when no terminator is found.
        int unitDefinitionBegin = i;
        // 'is' and 'as' end the header only as whole words: preceded by whitespace or ')' and
        // followed by whitespace, so "this" or a quoted 'as' in a default value does not end it.
        // ';' ends it anywhere. Both words are two characters long, which is why TERM1's length
        // also serves the 'as' check. charAt(j-1) is in range because j starts at i+1.
        for (j = i + 1; j < strLength; j++) {
          // search for as and is, remember as is would be offset by the function/package ahead of
          // it, "funct as is leftover is;"
          if ((substrEqualsInRange(source, j, strLength, Tokenizer.PLS_PROG_UNIT_TERM1) &&
              (isCharWhiteSpace(source.charAt(j-1)) || source.charAt(j-1) == ')') && // go to j
              isCharWhiteSpace(source.charAt(j + Tokenizer.PLS_PROG_UNIT_TERM1.length()))) ||
              (substrEqualsInRange(source, j, strLength, Tokenizer.PLS_PROG_UNIT_TERM3) &&
              (isCharWhiteSpace(source.charAt(j-1)) || source.charAt(j-1) == ')') && // go to j
              isCharWhiteSpace(source.charAt(j + Tokenizer.PLS_PROG_UNIT_TERM1.length()))) ||
              substrEqualsInRange(source, j, strLength, Tokenizer.PLS_PROG_UNIT_TERM2)){
            // Found the term, note where the unit definition begins after it.
            if (substrEqualsInRange(source, j, strLength, Tokenizer.PLS_PROG_UNIT_TERM1)) {
              // Past the terminator, where a doc comment written after the header is looked for.
              unitDefinitionBegin = j + Tokenizer.PLS_PROG_UNIT_TERM1.length();
            }
            // NOTE - the whitespace control for the terms are already done above in the check for
            //   end of unit search, this means here we just check to see which term was found
            //   so we know where to start looking for the next term
            else if (substrEqualsInRange(source, j, strLength, Tokenizer.PLS_PROG_UNIT_TERM2)) {
              unitDefinitionBegin = j + Tokenizer.PLS_PROG_UNIT_TERM2.length();
            }
            if (substrEqualsInRange(source, j, strLength, Tokenizer.PLS_PROG_UNIT_TERM3)) {
              unitDefinitionBegin = j + Tokenizer.PLS_PROG_UNIT_TERM3.length();
            }
            // Take the raw funct or proc or package header up to the term
            String rawHeader = source.substring(i, j);
            // The raw header runs from the keyword up to, not including, the terminator. For
            // example, "function f return number is" gives "function f return number ".
            nameRaw = rawHeader;
            // A unit with a leading doc comment is recorded here; otherwise it is recorded below,
            // even with an empty comment.
            if (!comment.equals(""))
              comments.add(rawHeader, comment, getLineNumberOfIndex(source, i));
            break;
          }
        }
        // If no terminator was found, nameRaw is still null when the entry is added below.
        if (comment.equals("")) {
          // AFTER UNITDEFINITIONEND SEARCH FOR '/**' '*/' COMMENT
          j = unitDefinitionBegin;
          // Whitespace after the terminator is skipped, so the doc comment may start on the next
          // line.
          j = CommentTokenizer.skipWhiteSpace(source, j);
          // Check to make sure its a real comment
          if (substrEqualsInRange(source, j, source.length(), Tokenizer.PLSQLDOC_OPEN)) {
            j+= Tokenizer.PLSQLDOC_OPEN.length();
            int commStart = j;
            for (int k = commStart; k < strLength - Tokenizer.PLSQLDOC_CLOSE.length(); k++) {
              // Find '*/'
              if (substrEqualsInRange(source, k, strLength, Tokenizer.PLSQLDOC_CLOSE)) {
                comment = source.substring(commStart, k);
                break;
              }
            }
          }
          // The line number is that of the keyword, not of the comment.
          comments.add(nameRaw, comment, getLineNumberOfIndex(source, i));
        }
      }
    }
	}

  /** Returns number of "\n" from beginning of PL/SQL source up till index given.
   * @param source        PL/SQL
   * @param fromPosition  Index to stop counting before reaching. */
  private int getLineNumberOfIndex(String source, int fromPosition) {
    // Counts '\n' from fromPosition down to 0 inclusive, giving a zero-based line. In
    // "a\nb\nfunction" the 'f' at index 4 is on line 2. fromPosition must lie inside the string.
    int lineNum = 0;
    for (int i = fromPosition; i >= 0; i--) {
      if (source.charAt(i) == '\n')
        lineNum++;
    }
    return lineNum;
  }

  /** Returns the header comments that were parsed from the PL/SQL source code.
   * @return HeaderDisc containing all of the Functions, Procedures and Packages which contain
   *         documentation. */
  public HeaderDisc getHeaderComments() {
    // This is the live store; CommentTokenizer rewrites its comments in place.
    return comments;
  }

  /** Returns a single string which can be used to print the CommentDisc out. It will split the
   *  output per Function, Procedure or Package Program unit.
   * @return String representing all the comments*/
  public String toString() {
    // Each entry prints as its header line followed by its comment.
    StringBuffer buff = new StringBuffer();
    for (int i = 0; i < comments.size(); i++) {
      buff.append(comments.getHeader(i));
      buff.append('\n');
      buff.append(comments.getComment(i));
      buff.append('\n');
    }
    return buff.toString();
  }
}
