/*
 * Searches each .fmb module in the chosen directory for one keyword, or for a list of keywords
 * read from a file, and fills one result table row for each module that has hits. The constructor
 * does all the work: it builds the keyword list, optionally connects to the database, lists and
 * sorts the files, opens each module through Jdapi and, for every keyword, walks the module's
 * object tree with loopOwnedObjects. That walk dispatches on type id to the process overloads,
 * which count literal, case-insensitive matches in trigger and program unit text into the shared
 * field numOcc. After each keyword, the row at index counter is updated, and counter advances only
 * once a whole file has finished with hits. Messages go through out, which prints them and appends
 * them to a log file named by the current day.
 */
package com.priratra.frm.gui;

import com.priratra.frm.utilities.FRMApplication;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import oracle.forms.jdapi.FormModule;
import oracle.forms.jdapi.Jdapi;
import oracle.forms.jdapi.JdapiException;
import oracle.forms.jdapi.JdapiIterator;
import oracle.forms.jdapi.JdapiModule;
import oracle.forms.jdapi.JdapiObject;
import oracle.forms.jdapi.JdapiTypes;
import oracle.forms.jdapi.ProgramUnit;
import oracle.forms.jdapi.Trigger;

import org.apache.log4j.Logger;

public class fmbFileSearch extends FRMApplication {
  
  /**
   * The logger is named by the literal string "fmbFileSearch.class" rather than by the class
   * object; the trigger and program unit overloads log each match at info level through it.
   */
  static Logger logger = Logger.getLogger("fmbFileSearch.class");
  private final static String newline = "\n";
 
  private String commentChanges;
  private String message_verbose;
  private String msg_compilation;
  private String msg_file;


  /**
   * Parent window for every message dialog shown by the search.
   */
  JFrame frame = new JFrame(FRM.resources.getString("search_dialog.title"));
  String argProg;
  private String output;
  private boolean flag;
  private boolean errors;
  /**
   * Hits for the current keyword in the current module; reset to 0 before each keyword and
   * incremented by the trigger and program unit overloads during the tree walk.
   */
  private int numOcc;
  /**
   * Index of the row being written, shared across the whole search; it advances only after a
   * module with at least one hit, so rows stay packed. E.g. if modules A and C have hits and B has
   * none, A fills row 0 and C fills row 1.
   */
  private int counter=0;
  String numOccStr=new String();
  Date lastModified;    
  String dateStr;
  /**
   * Formats module modification times in long French date-time style for column 2.
   */
  DateFormat df = DateFormat.getDateTimeInstance(DateFormat.LONG,DateFormat.LONG,Locale.FRANCE);
  private String connectString;

  /**
   * Display verbose progress info
   */
  private boolean verbose = false;
  /**
   * Name of file being proccessed
   */
  private String fileName;

  private String testStr;
  private boolean initDate = true;

  private boolean dateFormat = true;

  private boolean logScreen = true; // Log to screen
  private boolean moduleChanged = false;

  /**
   * Log file
   */
  private BufferedWriter logFile;
  /**
   * Keyword being counted; it must be set before loopOwnedObjects runs, because the process
   * overloads read it during the walk.
   */
  private String chaiRecherche;
  /**
   * Cleared when no keyword file name was given or the file could not be opened; when false, the
   * constructor does nothing further.
   */
  private boolean processFlag = true;
  /**
   * Keywords in search order: exactly the single search string, or one entry per line of the
   * keyword file.
   */
  ArrayList<String> keyWords =new ArrayList<String>();
  /**
   * Gets " - keyword(n)" appended for each keyword with hits in the current file; it starts again
   * for each file, so column 4 shows that file's keywords.
   */
  private String chaiFound = FRM.resources.getString("table.found");
  /**
   * Searches the modules of the selected directory for a keyword or for the keywords listed in a file
   */
  public fmbFileSearch(String searchWhat, String searchFile, boolean fromKeyWordFile) { 
      String singleFile = null;

      verbose = false;
      String[] args = new String[1];
      args[0] = "verbose=true";

      if (!fromKeyWordFile) {
      	keyWords.add(searchWhat);
      }else{
      	// An empty keyword file name shows a dialog and stops the search before the table is
      	// cleared or any module is opened.
      	if(searchFile.equals("")){
        	JOptionPane.showMessageDialog(frame, FRM.resources.getString("search.keyfile"));
        	processFlag=false;
      	}else{
        	readKeyWordFile(searchFile);
      	}
      }

      if (processFlag) {
	      // The table is cleared and two headers are relabelled before any row is written.
	      setClearTable();
	      String moduleType = FRM.properties.getProperty("frm.module");
	      setTableHeader( FRM.resources.getString("table.occurence"),3);
	      setTableHeader( FRM.resources.getString("table.seresult"),4);

	      final String finalFileType = "fmb";
	
	      String directory = getDirectory();
	      Date now = new Date();
	      String strDateFormat = "dd-MM-yy"; //format de la date
	      SimpleDateFormat sdf = new SimpleDateFormat(strDateFormat);
	      String formattedDate= sdf.format(now);
	      // The file name carries only the day, in the form dd-MM-yy, so all searches run on the
	      // same day append to one log.
	      String logPath = "logs/results_search"+"_"+formattedDate+".txt";
	
	      // Connect to the database
	      connectString=getConnection();
	      // An empty connect string skips the database connection, and modules are then opened
	      // without one.
	      if (!connectString.equals("")) {
	        Jdapi.connectToDatabase(connectString);
	      }
	      if (singleFile == null) {
	        if (finalFileType == null
	            || (!finalFileType.equalsIgnoreCase("olb")
	                && !finalFileType.equalsIgnoreCase("fmb")
	                && !finalFileType.equalsIgnoreCase("mmb")
	                && !finalFileType.equalsIgnoreCase("pll"))) {
	        }
	      } else {
	        if (finalFileType != null) {
	        }
	      }
	      String[] files = null;
	      if (directory != null) {
	        File searchDirectory = new File(directory);
	        // A path that is not a directory ends this search, with a message.
	        if (!searchDirectory.isDirectory()) {
	          out("Not a valid directory", 1, true);
	          JOptionPane.showMessageDialog(frame, FRM.resources.getString("msg.novaliddir"));
	          return;
	        }
	        // Keeps only names ending in ".fmb"; endsWith is case-sensitive, so a name ending in
	        // ".FMB" is not listed.
	        files = searchDirectory.list(new FilenameFilter() {
	              public boolean accept(File dir, String name) {
	                return name.endsWith("." + finalFileType);
	              }
	            });
	        // Amend files list to include directory name
	        for (int i = 0; i < files.length; i++) {
	          // Prefixes the directory and adds a separator only when the path lacks one, e.g.
	          // "forms" and "a.fmb" give "forms/a.fmb" where the separator is '/'.
	          files[i] = directory +
	                     (directory.endsWith(java.io.File.separator) ? "" :
	                      java.io.File.separator) + files[i];
	        }
	      } else {
	        files = new String[1];
	        files[0] = singleFile;
	      }
	
	      if (logPath != null) {
	        try {
	          // Opened in append mode; failing to open it ends the whole JVM through System.exit.
	          logFile = new BufferedWriter(new FileWriter(logPath, true));
	        } catch (IOException ex) {
	          out("Error opening logfile", 1, true);
	          System.exit(1);
	        }
	      }
	
	      // Sorting the full paths fixes both the processing order and the order of rows in the
	      // table.
	      Arrays.sort(files);
	      int totalErrors = 0;   
	      
	      message_verbose=FRM.resources.getString("msg.semodule");
	      addOutputLine(message_verbose,0);
	      
	      for (int i = 0; i < files.length; i++) {
	    	// The status bar shows the 1-based file number against the total number of files.
	    	FRMStatusBar.getStatusBar().updateFileNo(i+1,files.length);
	        FRMStatusBar.getStatusBar().changeProcessColor(true);
	        // Totals the hits for this file over all keywords and
	        // decides whether the row advances.
	        int occurrences = 0;
	        int openErrors = 0;
	        // Resets the keyword summary so that column 4 lists only this module's hits.
	        chaiFound = FRM.resources.getString("table.found");
	        try {
	          // Open module
	          JdapiModule module = JdapiModule.openModule(files[i]);
	          // Check Objects
	    	  for (int k = 0; k < keyWords.size(); k++) {

		          // The whole tree is walked again for each keyword, with numOcc reset, so each
		          // keyword gets its own count.
		          numOcc=0;
		          chaiRecherche=keyWords.get(k);
		          message_verbose=FRM.resources.getString("msg.semodulestrg")+chaiRecherche;
			      addOutputLine(message_verbose,0);
 	    	  
	          File myFile = new File(files[i]); 
	          lastModified = new Date(myFile.lastModified());
	          message_verbose=FRM.resources.getString("msg.semodule")+files[i];
	          addOutputLine(message_verbose,0);

		      if(files[i]!=null) {
		    	  // The starting depth of 2 only affects the indentation of verbose trace lines.
		    	  loopOwnedObjects(module, 2, i);
		    	  // Columns 0 to 2 are rewritten with the same values for every keyword that has
		    	  // hits; column 3 gets the running total and column 4 the growing summary. E.g.
		    	  // keywords X with 2 hits and Y with 3 give 5 and the found label followed by " -
		    	  // X(2) - Y(3)".
		    	  if(numOcc>0) {// reporting to table in logger tab Table
			    		// The row number shown is counter itself, so it starts from 0.
			    		setValeurFichierTable(Integer.toString(counter),counter, 0, 3);
			    		// Keeps the name after the last path separator.
			    		setValeurFichierTable(files[i].substring((files[i].lastIndexOf(File.separatorChar)+1),files[i].length()),counter, 1,3);
			    		setValeurFichierTable(df.format(lastModified),counter, 2,3);
			    		occurrences+=numOcc;
			    		
			    		setValeurFichierTable(String.valueOf(occurrences),counter, 3,0);//nbrOccurence
			    		chaiFound =chaiFound + " - "+chaiRecherche+"("+String.valueOf(numOcc)+")";
			    		setValeurFichierTable(chaiFound,counter, 4,0);
		    	  }
		      }
	    	}
	          // release the module
	          module.destroy();

	        } catch (JdapiException ex) {
	          // A module that fails to open is reported and skipped. Its occurrences stay 0, so no row
	          // is used.
	          openErrors++;
	          msg_file=FRM.resources.getString("msg.erropen");
	          msg_file+="\n";
	          out(msg_file, 1, true);
	        }
	        // Only a module with hits moves counter on; otherwise the next module writes into the
	        // same row index.
	        if(occurrences>0){
	        	counter++;
	    	}
	      }
      // Shown once, after every module has been handled, and the status bar process colour is then
      // switched back.
      JOptionPane.showMessageDialog(frame, FRM.resources.getString("msg.searchresults"));
      FRMStatusBar.getStatusBar().changeProcessColor(false);
      }      
  }


    /**
     * Close application
     */
    public void close() {
      // The constructor leaves the log file open; this method closes it and exits the JVM if
      // closing fails.
      if (logFile != null) {
        try {
          logFile.close();
        } catch (IOException ex) {
          out(FRM.resources.getString("msg.errlogwriting"), 1, true);
          System.exit(1);
        }
      }
    }
  
  /**
   * Prefixes the message with the object's class name and qualified name.
   */
  private void out(JdapiObject jdo, String s, int indentation,
                   boolean showAlways) {
    out(jdo.getClassName() + " " + jdo.getQualifiedName(false) + ": " + s,
        indentation, showAlways);
  }

  /**
   * Same output as the overload above, but it also returns the running change text with this line
   * and a newline appended; replace_identifier accumulates commentChanges this way.
   */
  private String out(JdapiObject jdo, String s, int indentation,
                     boolean showAlways, String change) {
    out(jdo.getClassName() + " " + jdo.getQualifiedName(false) + ": " + s,
        indentation, showAlways);
    return change + jdo.getClassName() + " " +
        jdo.getQualifiedName(false) + ": " + s + "\n";
  }

  /**
   * An indentation of n gives n-1 ".." pairs, e.g. 3 gives "....", applied only in verbose mode. A
   * message is printed and logged only when verbose is true or showAlways is set, so with verbose
   * false the "Checking..." traces are suppressed.
   */
  private void out(String message, int indentation, boolean showAlways) {
    String indent = "";
    String space = "";
    for (int i = 1; i < indentation; i++) {
      indent = indent + "..";
    }
    if (verbose) {
      message = indent + message;
    }
    {
      if (verbose || showAlways) {
        if (logScreen) {
          System.out.println(message);
        }
        if (logFile != null) {
          try {
            logFile.write(message + "\n");
            logFile.flush();
          } catch (IOException ex) {
            System.out.println("Error closing logfile");
            System.exit(1);
          }
        }
      }
    }
  }

  private int findIdentifier(String searchIn, String identifier,
                             boolean anAttribute, int indentation) {
    return findIdentifier(searchIn, identifier, anAttribute, indentation, 0);
  }

  /**
   * Looks for identifier as a whole word, ignoring case: the characters before and after a match
   * must not be a letter, digit, '$', '#' or '_', and when anAttribute is set they must not be
   * '.'. E.g. "id" in "x.id := 1" is found at index 2 when anAttribute is false and rejected when
   * it is true.
   */
  private int findIdentifier(String searchIn, String identifier,
                             boolean anAttribute, int indentation,
                             int startFrom) {
    // startFrom lets the search begin past an earlier position; the four-argument overload starts
    // at 0.
    int index = searchIn.toLowerCase().indexOf(identifier.toLowerCase(),
                                               startFrom);
    if (index >= 0) {
      boolean previousOk = (index == 0) ||
          (!Character.isLetter(searchIn.charAt(index - 1)) &&
           !Character.isDigit(searchIn.charAt(index - 1)) &&
           searchIn.charAt(index - 1) != '$' &&
           searchIn.charAt(index - 1) != '#' &&
           searchIn.charAt(index - 1) != '_' &&
           (!anAttribute || searchIn.charAt(index - 1) != '.'));
      if (previousOk) {
        boolean nextOk = (index + identifier.length() == searchIn.length()) ||
            (!Character.isLetter(searchIn.charAt(index + identifier.length())) &&
             !Character.isDigit(searchIn.charAt(index + identifier.length())) &&
             searchIn.charAt(index + identifier.length()) != '$' &&
             searchIn.charAt(index + identifier.length()) != '#' &&
             searchIn.charAt(index + identifier.length()) != '_' &&
             (!anAttribute || searchIn.charAt(index + identifier.length()) != '.'));
        if (nextOk) {
          return index;
        } else {
          index = searchIn.toLowerCase().indexOf(identifier, index + 1);
        }
      } else {
        index = searchIn.toLowerCase().indexOf(identifier, index + 1);
      }
    }
    return -1;
  }

  private String replace_identifier(String buffer, String identifier,
                                    String replacement, boolean anAttribute,
                                    int indentation, JdapiObject jdo) {
    // After each replacement the search restarts from the start of the new buffer, and each
    // replacement is added to commentChanges. E.g. buffer "a+b", identifier "a" and replacement
    // "c" give "c+b".
    int index = findIdentifier(buffer, identifier, anAttribute, indentation);
    while (index >= 0) {
      String temp = buffer.substring(0, index) + replacement;
      // The tail is copied only when the match does not end the buffer.
      if (index + identifier.length() < buffer.length()) {
        temp = temp + buffer.substring(index + identifier.length());
      }
      commentChanges = out(jdo, identifier + " replaced by " + replacement,
                           indentation, true, commentChanges);
      buffer = temp;
      index = findIdentifier(buffer, identifier, anAttribute, indentation);
    }
    return buffer;
  }


  private void process(FormModule fm, int indentation, int fileNo) {
    // Only forms whose name contains "main", ignoring case, are examined; their triggers are
    // scanned for one named pre-form, and the result is held in the local found.
    if (initDate && fm.getName().toLowerCase().indexOf("main") >= 0) {
      JdapiIterator it = fm.getTriggers();
      boolean found = false;
      while (it.hasNext()) {
        if (((Trigger)it.next()).getName().equalsIgnoreCase("pre-form")) {
          found = true;
        }
      }
    }
  }


  /**
   * Counts the occurrences of the search string in a program unit
   * @param pu ProgramUnit
   * @param indentation int
   * @param fileNo Currently processed file number
   */
  private void process(ProgramUnit pu, int indentation, int fileNo) {
    	    // The keyword is taken literally, and each of its occurrences counts.
    	    String regex=Pattern.quote(chaiRecherche);
            // Quoting makes characters such as '.' or '(' literal, and matching ignores case, so
            // "Commit" and "COMMIT" both count. Matches do not overlap: "aa" is counted once in
            // "aaa".
            Pattern p = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
            Matcher m = p.matcher(pu.getProgramUnitText().toLowerCase());  
            while (m.find()) {
                logger.info("Name PU: " +pu.getQualifiedName(true)+
                      " "+"contains string: "+ m.group());
                numOcc++;
            }

  }

  /**
   * Process triggers
   * @param t Trigger
   * @param indentation int
   * @param fileNo Currently processed file number
   */
  private void process(Trigger t, int indentation, int fileNo) {	  
	    // Same counting rule as for program units: each literal occurrence counts.
	    String regex=Pattern.quote(chaiRecherche);
        // The match is made on the trigger text, with the same effect on numOcc as for a program
        // unit.
        Pattern p = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(t.getTriggerText().toLowerCase());      	  
        while (m.find()) {
	          logger.info("Name of trigger: " +t.getQualifiedName(true)+
                      " "+"contains string: "+ m.group());
	          numOcc++;
            }
  }


  /**
   * Process a single module object
   * @param jdo JdapiObject
   * @param indentation int
   * @param fileNo Currently processed file number
   */
  private void process(JdapiObject jdo, int indentation, int fileNo) {
    // The type id picks the overload; objects of other types add nothing themselves, and their
    // owned objects are still visited by the caller.
    switch (jdo.getTypeId()) {
      case 12: // form module
        process((FormModule)jdo, indentation + 1, fileNo);
        break;
      case 28: // program unit
        process((ProgramUnit)jdo, indentation + 1, fileNo);
        break;
      
      case 37: // trigger
        process((Trigger)jdo, indentation + 1, fileNo);
        break;
    }
  }

  /**
   * Loop owned objects of specified object
   * @param jdo JdapiObject
   * @param indentation int
   * @param fileNo Currently processed file number
   */


  private void loopOwnedObjects(JdapiObject jdo, int indentation, int fileNo) {    
    // For a subclassed object, the trace line also names the parent file.
    if (jdo.isSubclassed()) {
      out("Checking...: " + jdo.getClassName() + " " + jdo.getName() +
          " subclass from " + jdo.getStringProperty(JdapiTypes.PARENT_FILENAME_PTID) +
          " (type " + jdo.getTypeId() + ") ",
          indentation, false);
    } else {
      out("Checking...: " + jdo.getClassName() + " " + jdo.getName() +
          " (type " + jdo.getTypeId() + ") ",
          indentation, false);
    }

    process(jdo, indentation, fileNo);
    // The walk is depth-first, visiting the object first and then each owned object one level
    // deeper, so triggers and program units at any depth are counted.
    JdapiIterator jdoIt = jdo.getOwnedObjects();
    while (jdoIt.hasNext()) {
      loopOwnedObjects((JdapiObject)jdoIt.next(), indentation + 1, fileNo);
    }
  }

  private void readKeyWordFile(String filename){
	  
	  // one keyword per line
	  Scanner scan;
	try {
		scan = new Scanner(new File(filename));
	    // Each piece between platform line separators becomes one keyword.
	    scan.useDelimiter(System.getProperty("line.separator"));
	    while (scan.hasNext()) {
	    	keyWords.add(scan.next());
	    }
	    scan.close();
	} catch (FileNotFoundException e1) {
		// A missing file is reported, and the search does not run.
		e1.printStackTrace();
		// The dialog message ends with the file name that could not be found.
		JOptionPane.showMessageDialog(frame, FRM.resources.getString("search.nokeyfile")+filename);
		processFlag=false;
	}
  }
  
 
}
