/*
 * Scans every module file of the kind named by the frm.module property in the directory from
 * getDirectory(), and rewrites Oracle Forms RUN_PRODUCT(REPORTS ...) calls into calls to the
 * PKG_WRAPPORTS package. The whole scan runs in the constructor: each file is opened through
 * JDAPI, loopOwnedObjects walks its object tree depth first, and triggers and program units whose
 * text matches the search pattern go through replace_runproduct and are written back. The
 * per-module counters numOccPu, numOccTrg and flagWarning, and the current module in formModule,
 * are set or reset before each walk, while numWarning and counter run across the whole scan. A
 * module with at least one hit gets a results table row and is saved over its own file; a summary
 * dialog ends the scan, and close() must be called afterwards to close the log file.
 */
package com.priratra.frm.gui;

import com.priratra.frm.utilities.FRMApplication;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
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
import oracle.forms.jdapi.JdapiStatusException;
import oracle.forms.jdapi.JdapiTypes;
import oracle.forms.jdapi.ProgramUnit;
import oracle.forms.jdapi.Report;
import oracle.forms.jdapi.Trigger;

import org.apache.log4j.Logger;

public class frmRunPrd extends FRMApplication  {	
	static Logger logger = Logger.getLogger("frmRunPrd.class");
	private final static String newline = "\n";
	private String commentChanges;
	private String message_verbose;
	private String msg_compilation;
	private String msg_file;
	/**
	 * Parent window for the error and summary dialogs shown during the scan.
	 */
	JFrame frame = new JFrame("Dialogue recherche");
	/**
	 * Module being scanned; checkAddRepObject casts it to FormModule to reach its Report objects,
	 * so it must be set before the walk starts.
	 */
	private JdapiModule formModule;		
	private String output;
	private boolean flag;	
	private boolean errors;
	/**
	 * Per-module hit counts from program units and triggers; a match counts once per matching
	 * line, and the constructor resets both before walking each module.
	 */
	private int numOccPu;
	private int numOccTrg ;	
	/**
	 * Next free row of the results table; it grows only for modules with hits, so rows stay packed
	 * while column 0 keeps the file's position in the sorted list.
	 */
	private int counter = 0;
	String numOccajout = new String();
	Date lastModified;
	String dateModification;
	DateFormat df=null;
	private int errCode;
	/**
	 * Count, over the whole scan, of rewritten calls whose report name was not a quoted literal;
	 * shown in the final summary.
	 */
	private int numWarning;
	/**
	 * Set when the current module had such a call, which marks its table row as needing a manual
	 * update instead of correct.
	 */
	private boolean flagWarning;
	private String connectString;
	private String[] statStr = new String[3];			// Status messages
	/**
	 * With verbose false, out() writes only messages passed with force set, and adds no level
	 * prefix.
	 */
	private boolean verbose =false;
	private boolean init_date=true;
	private boolean flagformat_date=true;
	/**
	 * Gates console printing in out(); writing to the log file does not depend on it.
	 */
	private boolean flagEcran=true;
	private boolean reportsChanged=false;
	private BufferedWriter flog;
	
					
	/**
	 * Regex text for RUN_PRODUCT(REPORTS: the backslashes make the parenthesis match literally.
	 */
	private String chaine_recherche = "RUN_PRODUCT\\(REPORTS";

	
	/**
	 * Building the object runs the whole scan; it returns early, before the log is opened, when
	 * the directory is not valid.
	 */
	public frmRunPrd() {

		String formatTo = null;
		String[] autoJR;
		
		verbose = false;									// verbose output
		autoJR = new String[1];
		autoJR[0] = "verbose=true";

		// Long French date-time format used for the modification date column.
		df = DateFormat.getDateTimeInstance(DateFormat.LONG,DateFormat.LONG,Locale.FRANCE); // format date	
		String ficSource = null;
		setClearTable();
		
		// The module kind picks the extension to scan: Forms fmb, Menus mmb, Reports rpt, Objets
		// olb, PLL pll; any other value leaves formatTo null.
		String mod_courant = FRM.properties.getProperty("frm.module");
		setTableHeader(FRM.resources.getString("table.found"),3);
		setTableHeader(FRM.resources.getString("table.seresult"),4);
		message_verbose = (FRM.resources.getString("msg.run_prd"));
		addOutputLine(message_verbose,0);
		
		
		if(mod_courant.equals("Forms")) {
			
			formatTo = "fmb";
		}
		else if(mod_courant.equals("Menus")){
		
			formatTo = "mmb";
		}
		else if(mod_courant.equals("Reports")){
		
			formatTo = "rpt";
		}
		else if(mod_courant.equals("Objets")){
			
			formatTo = "olb";
		}
		else if(mod_courant.equals("PLL")){
			
			formatTo = "pll";
		}

		String dirPath_localSource = getDirectory();
		
		
		// Create a dateFormat to get the date in  string format
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yy");
	   // Get the date today using Date object.
	   Date datePresent = new Date();
	   
	   String dateNowStr = dateFormat.format(datePresent);
	   // The log name carries the day's date in dd-MM-yy form, so runs on the same day append to
	   // one file.
	   String logFile_prd = "logs/resul_rech_"+dateNowStr+".txt";
		int verbosity = 1;
			
		// Connects only when a connect string has been set.
		if(connectString != null){
			Jdapi.connectToDatabase(connectString);
		}
	    // Fail on library and subclass load errors
	    Jdapi.setFailLibraryLoad(true);
	    Jdapi.setFailSubclassLoad(true);

	    if (ficSource == null &&
	        (dirPath_localSource == null ||
	         formatTo == null ||
			  !(formatTo.equalsIgnoreCase("olb") ||
			    formatTo.equalsIgnoreCase("fmb") ||
			    formatTo.equalsIgnoreCase("mmb") ||
			    formatTo.equalsIgnoreCase("pll")))) {	
	    } else if (ficSource != null &&
	               (dirPath_localSource != null || formatTo != null)) {
	    }

	    // Get list of files from directory
	    String[] files;
	    
	    if (dirPath_localSource != null) {
	      File dir = new File(dirPath_localSource);
	      if (!dir.isDirectory()) {
	        // An invalid directory ends this scan, with a message, not the program.
	        out("Not a valid directory", 1, true);
	        JOptionPane.showMessageDialog(frame, FRM.resources.getString("msg.novaliddir"));
	        return;
	      }
	      final String finalFileType = formatTo;
	      // Keeps names ending in a dot and the chosen extension, compared case-sensitively.
	      files = dir.list(new FilenameFilter() {
	          public boolean accept(File dir, String name) {
	            return name.endsWith("." + finalFileType);
	          }
	        });
	      // Turns bare names into full paths, adding a separator unless the directory path already
	      // ends with one.
	      for (int i = 0; i < files.length; i++) {
	        files[i] = dirPath_localSource +
	                   (dirPath_localSource.endsWith(File.separator) ? "" : File.separator) +
	                   files[i];
	      }
	    } else {
	      files = new String[]{ficSource};
	    }

	    // Open file for JR log
	    if (logFile_prd != null) {
	      try {        
	        // Opened in append mode; failing to open it ends the JVM, not just the scan.
	        flog = new BufferedWriter(new FileWriter(logFile_prd, true));	       
	      } catch (IOException e) {
	        out("Error opening logfile", 1, true);
	        System.exit(1);
	      }
	    }

	    // Sort files
	    Arrays.sort(files);

	    // Process files
	    numWarning=0;	    
	    for (int i=0; i < files.length; i++) {
	    	// The status bar shows a 1-based position, e.g. 3 of 10 when i is 2.
	    	FRMStatusBar.getStatusBar().updateFileNo(i+1, files.length);
	        FRMStatusBar.getStatusBar().changeProcessColor(true);
	      JdapiModule jModule = null;
	      try {
	        //Open module
	    	  jModule = JdapiModule.openModule(files[i]);
		      // Stored so checkAddRepObject can reach the module while the walk is running.
		      formModule=jModule;	 	      
		      // Get last modified date of  module
		      File moduleFile = new File(files[i]);
			  lastModified = new Date(moduleFile.lastModified());			
					
			  message_verbose = (FRM.resources.getString("msg.semodule"))+ jModule.getClassName()+" "+jModule.getName()+" ("+jModule.getAbsolutePath()+")";
			  addOutputLine(message_verbose,0);
			  // Reset per module so the row reflects only this module's hits.
			  numOccPu=0;
			  numOccTrg=0;
			  flagWarning=false;
			  // Starts the depth-first walk at level 2 with the file index as cpt, which every
			  // nested process call receives unchanged.
			  loopOwnedObjects(jModule, 2,i);
			  
				// Only modules with at least one hit in a trigger or program unit get a row and
				// are saved; a module with none is left as it is on disk.
				if (numOccTrg > 0 ||(numOccPu>0))
			    { 	            
					setValeurFichierTable(Integer.toString(i),counter,0,3); // numero src
			       	// Takes the name after the last backslash; with no backslash lastIndexOf gives
			       	// -1, so the whole path is kept.
			       	setValeurFichierTable(files[i].substring(files[i].lastIndexOf('\\')+1,files[i].length()),counter,1,3); // nom fichier
			       	setValeurFichierTable(df.format(lastModified),counter,2,3); // date modification
			        String occurrences = numOccajout;
		  		    // Column 3 holds the sum of both counts, e.g. 2 program-unit hits and 1
		  		    // trigger hit give 3.
		  		    setValeurFichierTable(Integer.toString(numOccPu+numOccTrg),counter,3,0);	  		    
		  		    if (flagWarning)
		  		    	  setValeurFichierTable(FRM.resources.getString("table.updateinc"),counter,4,0);
			  	       else
			  	       setValeurFichierTable(FRM.resources.getString("table.correct"),counter,4,0);
		  			    
					    logger.info((FRM.resources.getString("msg.frmoccurence"))+ files[i]);
					    counter++;			    
				
			   try {
			    	// Saves over the file it was read from whenever there was a hit, whether or
			    	// not any text changed.
			    	jModule.save(jModule.getAbsolutePath());
			       }	   
					    catch(JdapiStatusException jex) {
					    	// A save failure is reported with its JDAPI status code and the loop
					    	// goes on to the next file.
					    	errCode = jex.getStatusCode();
						    message_verbose=(FRM.resources.getString("msg.errwrt"))+files[i]+(FRM.resources.getString("msg.errcode"))+errCode;
						    addOutputLine(message_verbose,0);
							out(message_verbose, 1, true);	
					    }
				 
			    	  }	 
	    }
	        catch (JdapiException jex) {
			    // Any other JDAPI failure while opening or walking the module is reported with a
			    // generic open-error message, and the scan continues.
			    int erreurOuverture = 1;
			    msg_file = (FRM.resources.getString("msg.erropen"));
			    msg_file = msg_file+"\n";
			    out(msg_file, 1, true);
		    }
	        finally {
	          // Close module, whatever ended its processing
	          if (jModule != null)
	            jModule.destroy();
	        }
	  }
	   	
	    // Summary of the total files scanned and the unquoted report name warnings across all
	    // modules.
	    statStr[0]=(FRM.resources.getString("msg.rprdend"))+" \n";
	    statStr[1]=(FRM.resources.getString("msg.totmod"))+files.length+"\n";
	    statStr[2]=(FRM.resources.getString("msg.totmoderr"))+numWarning+"\n";
	    JOptionPane.showMessageDialog(frame,
	    		statStr[0] +	
	    		statStr[1] + 
	    		statStr[2] );
	    FRMStatusBar.getStatusBar().changeProcessColor(false);
		
	}
	
	/**
	 * Closes the log opened by the constructor; a failure while closing ends the JVM.
	 */
	public void close(){
		// Close log file
	    if (flog != null) {
	      try {
	        flog.close();
	      } catch (IOException e) {
	        out("Erreur ecriture sur fichier log ...", 1, true);
	        System.exit(1);
	      }
	    }
		
	}

	  // Output routine prefixed with the object's class and qualified name
	  private void out(JdapiObject obj, String output, int level, boolean force) {
	    out(obj.getClassName() + " " + obj.getQualifiedName(false) + ": " + output, level, force);
	  }
	  // Same as above, also appends the line to msg and returns it
	  private String out(JdapiObject obj, String output, int level, boolean force, String msg) {
	    out(obj.getClassName() + " " + obj.getQualifiedName(false) + ": " + output, level, force);
	    // Also returns msg with the same prefixed line and a newline appended, so a caller can
	    // build up a report across calls.
	    return msg + obj.getClassName() + " " + obj.getQualifiedName(false) + ": " + output + "\n";
	  }

	  //private output routine
	  private void out(String output, int level, boolean force) {
	    String pre = "";
	    String msg = "";
	    int k;
	    // Builds the indent, one .. per level above 1, so level 3 gives ....; it is added only in
	    // verbose mode.
	    for (k=1; k<level; k++) pre = pre + "..";

	    msg = output;
	    if (verbose) msg = pre + msg;
	    if (verbose || force) {
	      if (flagEcran)
	         System.out.println(msg);
	      // Write to  logFile
	      if (flog != null) {
	        try {
	          flog.write(msg + "\n");
	          // Flushed after each line, so the log holds every written message even if a later
	          // step calls System.exit.
	          flog.flush();
	        } catch (IOException e) {
	          System.out.println("Error closing logfile");
	          System.exit(1);
	        }
	      }
	    }
	  }

	  // Finds id as a whole identifier: neither neighbouring char may be a
	  // letter, digit, $, # or _ (nor '.' when objPrefix is set)
	  private int findIdentifier(String str, String id, boolean objPrefix, int start) {
	      return findIdentifier(str, id, objPrefix, start, 0);
	  }
	  /**
	   * Worked case: in a_begin begin, looking for begin, the hit at 2 follows _ and is rejected,
	   * so the search recurses from 3 and returns 8, which follows a space and ends the text.
	   */
	  private int findIdentifier(String str, String id, boolean objPrefix, int start, int pos) {
	    boolean pre = false, post = false;
	    // The search ignores case because both sides are lowercased before indexOf.
	    pos = str.toLowerCase().indexOf(id.toLowerCase(), pos);
	    if (pos >= 0) {
	      // Lead char
	      if (pos == 0)
	        pre = true;
	      else
	        if (!((Character.isLetter(str.charAt(pos-1))) || 
	              (Character.isDigit(str.charAt(pos-1))) || 
	              (str.charAt(pos-1) == '$') || 
	              (str.charAt(pos-1) == '#') || 
	              (str.charAt(pos-1) == '_') ||
	              ((objPrefix) && (str.charAt(pos-1) == '.')))) {
	           pre = true;
	        }
	      // Trail char
	      if (pre) {
	        if (pos + id.length() == str.length())
	          post = true;
	        else
	          if (!((Character.isLetter(str.charAt(pos+id.length()))) || 
	                (Character.isDigit(str.charAt(pos+id.length()))) || 
	                (str.charAt(pos+id.length()) == '$') || 
	                (str.charAt(pos+id.length()) == '#') || 
	                (str.charAt(pos+id.length()) == '_') ||
	                ((objPrefix) && (str.charAt(pos+id.length()) == '.')))) {
	            post = true;
	          }
	      }
	    }
	    // Find match or iterate for another possibility
	    if (pos >= 0)
	      if (pre && post)
	        return pos;
	      else
	        return findIdentifier(str, id, objPrefix, start, pos+1);
	    return -1;
	  }


	  // Replaces every whole-identifier occurrence of id with newText
	  private String replace_identifier(String str, String id, String newText, boolean objPrefix, int beginIdx) {
	    int lpos=0;
	    String tmpStr = str;                         // Source text

	    // Searches again from the start after every replacement, each pass replacing the first
	    // remaining whole-identifier match.
	    lpos=findIdentifier(tmpStr, id, objPrefix, beginIdx);
	    while (lpos >= 0) {
	      // Splices newText in place of the match and keeps the text after it, e.g. x
	      // Add_parameter(p) becomes x PKG_WRAPPORTS.Ajouter_parametre(p).
	      String newStr = tmpStr.substring(0,lpos) + newText;
	      if (lpos+id.length() < tmpStr.length())
	        newStr = newStr + tmpStr.substring(lpos+id.length());
	      tmpStr = newStr;
	      lpos = findIdentifier(tmpStr, id, objPrefix, beginIdx);
	    }
	    return tmpStr;
	  }
	  
	  private void process(FormModule module, int level,int cpt) {				
	    JdapiIterator jIter;
	    // Only a form whose name contains main in any case is looked at, and only while init_date
	    // holds; its triggers are checked for one named pre-form.
	    if (init_date && module.getName().toLowerCase().indexOf("main") >= 0) {
	    	 	  boolean findPre_Form = false;
	      	  jIter = module.getTriggers();
	      	while (jIter.hasNext()) {
	          Trigger trg = (Trigger)jIter.next();
	          if (trg.getName().equalsIgnoreCase("pre-form"))
	            findPre_Form = true;
	          }  
	    }
	    
	   
	  }
	  
	  /**
	   * Same whole-identifier test as findIdentifier, used for RUN_PRODUCT and the second-pass
	   * words; pos is where the search begins.
	   */
	  private int findRunProduct(String str, String id, boolean objPrefix,int pos){
			
		    boolean pre = false, post = false;
		    pos = str.toLowerCase().indexOf(id.toLowerCase(), pos);
		    if (pos >= 0) {
		      // Lead char
		      if (pos == 0)
		        pre = true;
		      else
		        if (!((Character.isLetter(str.charAt(pos-1))) || 
		              (Character.isDigit(str.charAt(pos-1))) || 
		              (str.charAt(pos-1) == '$') || 
		              (str.charAt(pos-1) == '#') || 
		              (str.charAt(pos-1) == '_') ||
		              ((objPrefix) && (str.charAt(pos-1) == '.')))) {
		           pre = true;
		        }
		      // Trail char
		      if (pre) {
		        if (pos + id.length() == str.length())
		         post = true;
		        else
		          if (!((Character.isLetter(str.charAt(pos+id.length()))) || 
		                (Character.isDigit(str.charAt(pos+id.length()))) || 
		                (str.charAt(pos+id.length()) == '$') || 
		                (str.charAt(pos+id.length()) == '#') || 
		                (str.charAt(pos+id.length()) == '_') ||
		                ((objPrefix) && (str.charAt(pos+id.length()) == '.')))) {
		            post = true;
		          }
		      }
		    }
		    // Find match or iterate for another possibility
		    if (pos >= 0)
		      if (pre && post)
		        return pos;
		      else
		        return findRunProduct(str, id, objPrefix, pos+1);
		    return -1;
		  
	}
	  
	  /**
	   * Rewrites a trigger or program unit text in two passes over its lines: the first turns each
	   * RUN_PRODUCT(REPORTS call into a PKG_WRAPPORTS.Executer_Rapport call and records the report
	   * name, and the second inserts a Definir_type_rapport call after each BEGIN line and renames
	   * Add_parameter calls. The result is used only when the first pass rewrote something.
	   */
	  private String replace_runproduct(String source) {

		  	String repName = "";
		  	int rewritten = 0;
		  	// Find newline used in source
		  	String nl;
		  	// Lines are split and rejoined with the newline the source already uses, CRLF if any
		  	// is present.
		  	if (source.indexOf("\r\n") >= 0)
		  		nl = "\r\n";
		  	else
		  		nl = "\n";
		  	String runProduct = "RUN_PRODUCT";
		  	// Identifiers handled in the second pass
		  	String [] tablo = new String[2];
		  	tablo[0]="BEGIN";
		  	tablo[1]="Add_parameter";
		  	
		  	
		  	// Replace found text
		  	String[] lignes;
		  	lignes = source.split(nl);
		  	msg_file = "Built-in RUN_PRODUCT trouv dans PU ";
		  	
			addOutputLine(msg_file,1);
		  	
		  
		  	int m;
		  	int k;
		  	for (k=0;k<lignes.length;k++){		  
		  	String ligne = lignes[k];
			// Matched as a whole identifier with dot checking on, so X.RUN_PRODUCT or
			// RUN_PRODUCT_X is skipped.
			int i =findRunProduct
			   (ligne, runProduct, true,0);
			if (i >= 0) {	   
			   // Text after the keyword; spaces are removed before the REPORTS check, so
			   // RUN_PRODUCT ( REPORTS also qualifies.
			   String ligne_string = ligne.substring(i+runProduct.length());
		    
			   // GESTION EXEC_PARAM
			   // Only a call for REPORTS is rewritten; a call for another product is kept.
			   if (ligne_string.replaceAll("\\s", "").toUpperCase().startsWith("(REPORTS")){
				   // A call spread over several lines is read on to its ')'; the lines it goes on
				   // over are emptied, since the wrapper call takes the place of the whole call.
				   for (int j = k+1; indexAtDepth(ligne_string, ')', ligne_string.indexOf("(")+1) == -1 && j < lignes.length; j++) {
					   // E.g. a line RUN_PRODUCT(REPORTS, 'emp', followed by a line SYNCHRONOUS,
					   // ...); are joined with a space into one call text, and the second line is
					   // left empty.
					   ligne_string = ligne_string + " " + lignes[j].trim();
					   lignes[j] = "";
				   }
			       
				   // Positions within the joined call text; last_par is the call's own closing
				   // parenthesis, found by passing over nested ones.
				   int first_par = ligne_string.indexOf("(");
				   int first_vi = ligne_string.indexOf(",",first_par);
				   int first_cotc = ligne_string.indexOf("'",first_par);
				   int last_par = indexAtDepth(ligne_string, ')', first_par+1);
				   int min_rname = first_par+1;
				   int max_rname = -1;
				   int last_cotc=ligne_string.lastIndexOf("'");
				   int last_vigu=ligne_string.lastIndexOf(",");
				  
				   if (first_vi==-1 && last_par==-1)
					    max_rname=-1;
				   else 
					if (first_vi==-1)
					  max_rname=last_par-1;
				   else
					if (last_par==-1)
					   max_rname=first_vi-1;
				   else
					if (first_vi < last_par)
					max_rname=first_vi-1;
					else
				    max_rname=last_par-1;			   
				   
				   
				   // No quote anywhere in the call means the report name is not a literal, so a
				   // placeholder name is used and the call counts as a warning.
				   if (first_cotc==-1 && last_cotc==-1)
					   {	
					     rewritten =1;
					     numWarning++;
					     flagWarning=true;
					     // This placeholder is also what the second pass puts into
					     // Definir_type_rapport.
					     repName = "CHANGER VARIABLE NOM REPORT";
					   } 
				   else
				   { 
					  rewritten =1;
					  // The report name is the first quoted text, as in
					  // (REPORTS, 'emp', SYNCHRONOUS,...), which gives emp.
					  repName = ligne_string.substring(first_cotc+1, ligne_string.indexOf("'", first_cotc+1));
					  // Only a form owns Report objects.
					  if (formModule instanceof FormModule)
						  checkAddRepObject(repName,2);
				   }
				   // The argument kept is the parameter list, the sixth argument: the text after
				   // the fifth comma, up to the next comma or the call's ')', counting only what is not
				   // inside nested parentheses. The whole line becomes the wrapper call, so anything
				   // else on that line is dropped.
				   int vi = first_par;
				   // For (REPORTS, 'emp', SYNCHRONOUS, RUNTIME, FILESYSTEM, pl_id, NULL) the fifth
				   // comma is the one after FILESYSTEM, so valRef is pl_id and the line becomes
				   // PKG_WRAPPORTS.Executer_Rapport(pl_id);.
				   for (int n = 0; n < 5; n++)
					   vi = indexAtDepth(ligne_string, ',', vi+1);
				   int fin_arg = indexAtDepth(ligne_string, ',', vi+1);
				   // With no comma after the sixth argument, the argument runs up to the call's
				   // closing parenthesis.
				   String valRef = ligne_string.substring(vi+1, fin_arg == -1 ? last_par : fin_arg).trim();
				   String ligne_repl = "PKG_WRAPPORTS.Executer_Rapport("+valRef+");";
				   // The line number in the message is the 0-based index k into the split text.
				   msg_file="Ajout de " + "PKG_WRAPPORTS.Executer_Rapport(param_list);"+"    sur ligne "+k;
				   // Appended to msg_file_append, which gathers one line per rewritten call.
				   msg_file_append=msg_file_append+msg_file+"\n";
				   addOutputLine(msg_file,1);
				   lignes[k]=ligne_repl;
				   
			   }
		   }
		}
		
		// Second pass: each line is checked for both words, tested on the line as it stood before
		// this pass.
		for (k=0;k<lignes.length;k++){
			 String ligne = lignes[k];	
			 for (m=0;m<2;m++){
				 
					if (findRunProduct
						   (ligne, tablo[m], true,0) >= 0)  {
					switch(m){
					case 1:
						
						// Add_parameter, in any case and as a whole identifier, becomes
						// PKG_WRAPPORTS.Ajouter_parametre.
						lignes[k]=replace_identifier(ligne,tablo[m],"PKG_WRAPPORTS.Ajouter_parametre", true,2);
						break;				 					
						
					case 0:
						// Keeps the BEGIN line and appends after it a Definir_type_rapport call
						// filled with the last report name the first pass found and default values
						// for the other arguments; every BEGIN line in the text gets one.
						String ligne_repl = ligne+nl;
						
						ligne_repl = ligne_repl+"PKG_WRAPPORTS.Definir_type_rapport('"+repName+"',"+"\t\t-- Nom du rapport\n"+
							  "  \tnull,  \t\t-- PORTRAIT(Valeur par dfaut) ou LANDSCAPE\n"+
							  " \tnull,  \t\t-- LEGAL,'LETTRE'(Valeur par dfaut)ou 'RECTO_VERSO'\n"+
							  " \t:DESTINATION,\t-- PREVIEW(Valeur par dfaut), MAIL,PRINTER,FILE ou EXCEL(Web)\n"+
							  " \tnull,\t\t-- Adresse courriel du destinataire\n"+
							  " \tnull,\t\t-- Objet du courriel\n"+
							  "\tnull,\t\t-- Corps du message.\n"+
							  "\tnull,\t\t-- Emplacement et nom du fichier joint  envoyer.\n"+
							  "\tnull,\t\t-- HTML,PDF(Valeur par dfaut),DELIMITED,HTMLCSS,XML ou RTF.\n"+
							  "\tnull,\t\t-- SYNCHRONE(Valeur par dfaut) ou ASYNCHRONE.\n"+
							  "\tnull,\t\t-- RUNTIME ou BATCH\n"+
							  "\tTRUE);\t\t-- Si 'TRUE' on passe par report server si 'FALSE' excution en local.\n";

						lignes[k]=ligne_repl;			 					
						break;
						}					
					}
				}
			}
		
		// rewritten is set only when a RUN_PRODUCT( line was rewritten. Otherwise the source is
		// returned unchanged, and the callers' equals check sees no change.
		if (rewritten==1)
				
		{
			// Rejoins the lines with the source's newline, one after each line, so the result ends
			// with a newline even when the source did not.
			StringBuffer buff = new StringBuffer("");
		  	for (k=0;k<lignes.length;k++){
				 buff.append(lignes[k]);
				 buff.append(nl);	 			    
		  }
		  	
		  	// A block comment header is placed before the rewritten text.
		  	return "/*"+nl+
			    "Changes made by the Forms v10.1.2 converter:"+
			    nl+
			    "*/"+nl+
			    buff.toString();
			    
		}
			else
			{ 
			return source;  	
		}

	}
	  /**
	   * Each match adds to numOccPu and runs replace_runproduct on the unit's current text, which
	   * after the first rewrite is already the rewritten one.
	   */
	  private void process(ProgramUnit pu, int level,int cpt) {	    
			Pattern pattern =  Pattern.compile(chaine_recherche+"(.+)",Pattern.CASE_INSENSITIVE);
	        // The text is lowercased and the pattern ignores case as well; since . stops at a line
	        // end and .+ runs to it, each line yields at most one match.
	        Matcher matcher = pattern.matcher(pu.getProgramUnitText().toLowerCase());
	        int found = 0;
			        
	        while (matcher.find()) {
	        	
	        	found =1;
	        	String tmp_result = pu.getQualifiedName(true);
			    String msg_pu  = tmp_result+ " \n";
			    String msg_debut = msg_pu+"======================Dbut Code Unit Program ===========\n";
			    String msg_module = msg_debut+"Nom PU: "+pu.getQualifiedName(true)+"\n"+"Form: "+
			    "\n";	   			   
			    String msg_fin = msg_module+"======================Fin Code Unit Program ===========\n\n";
		   		String msg_resul = msg_fin+"Chaine de caractre RUN_PRODUCT trouve ! ";
		   		tmp_result = "Nom PU: "+pu.getQualifiedName(true)+" "+"contient chaine: "+ matcher.group();
		   		logger.info(tmp_result);	   				
		   		numOccPu++;
		   		String pu_text = pu.getProgramUnitText();
				String  tmp_text = replace_runproduct(pu_text);
				// Text is written back only when the rewrite changed it, and only then is
				// reportsChanged set.
				if (!tmp_text.equals(pu_text))
				{ 
				    	pu.setProgramUnitText(tmp_text);
					    reportsChanged=true;
				}
					
		   }
	        
	        }

	  /**
	   * Same search and rewrite as for program units, applied to trigger text and counted in
	   * numOccTrg.
	   */
	  private void process(Trigger trigger, int level,int cpt) {	    

		  int found=0;
		  Pattern pattern =  Pattern.compile(chaine_recherche+"(.+)",Pattern.CASE_INSENSITIVE);
	        Matcher matcher = pattern.matcher(trigger.getTriggerText().toLowerCase());
	 			        
	        while (matcher.find()) {
	        	
	        	
	        	found=1;
	        		
	   			String msg_trg = "Nom trigger: "+trigger.getQualifiedName(true)+"\n";
	   			String msg_debut = msg_trg +"======================Dbut Code Trigger ===========\n";
	   			String msg_fin = msg_debut+"======================Fin Code Trigger ===========\n\n";
	   			String msg_resul = msg_fin+"Chaine de caractre RUN_PRODUCT trouve ! ";
	   			String tmp_result = "Nom trigger: "+trigger.getQualifiedName(true)+" "+"contient chaine: "+ matcher.group();
	   		
	   			logger.info(tmp_result);	
	   			numOccTrg++;
	   			String trig_text = trigger.getTriggerText();
				String new_trig;
									
				new_trig = replace_runproduct(trig_text);
				if (!new_trig.equals(trig_text))
					{ 
					  trigger.setTriggerText(new_trig);
					  reportsChanged=true;
				  }        		
	   
	        }        
	     }
	     
	  
	  private void process(JdapiObject jo, int level,int cpt) {
		  // Dispatches on the JDAPI type id to the matching overload one level deeper; other
		  // object types get no processing here, though loopOwnedObjects still visits their
		  // children.
		  switch (jo.getTypeId()) {
		  case 12: // form module
			process((FormModule)jo, level+1,cpt); 
		    break;
		    
		  case 37: // trigger
			process((Trigger)jo, level+1,cpt);
			break;
		    
		  case 28: // program unit
			process((ProgramUnit)jo,level+1,cpt);
			break;
			
		  default:
		    break;
		  }
	  }
	  
	  /**
	   * Walks the object tree depth first: each object is processed before its owned objects, each
	   * of which is one level deeper.
	   */
	  private void loopOwnedObjects(JdapiObject jo, int level,int cpt) {
	    JdapiIterator jIter;
	    JdapiObject jOwnedObject;
	    String     parentFile;
	    if (jo.isSubclassed()) {
	      parentFile = jo.getStringProperty(JdapiTypes.PARENT_FILENAME_PTID);
	      // Shown only in verbose mode, since force is false.
	      out("Vrification de: " + jo.getClassName() + " " + jo.getName() + " subclass de fichier " + parentFile +
	    		  " (type " + jo.getTypeId() + ") ", level, false);
	    } else {	   
	      out("Vrification de: " + jo.getClassName() + " " + jo.getName() + " (type " +
	    		  jo.getTypeId() + ") ", level, false);
	    }
	    process(jo, level,cpt);
	    jIter = jo.getOwnedObjects();
	    while (jIter.hasNext()) {		  
		      jOwnedObject = (JdapiObject)jIter.next();
		      loopOwnedObjects(jOwnedObject, level+1,cpt);
		    }
	   
	  }
	  
		/**
		 * Index of the first c from 'from' on that is not inside parentheses opened after 'from',
		 * or -1 when the text, or the parentheses 'from' is inside, end first.
		 */
		private static int indexAtDepth(String str, char c, int from) {
			// The match test comes before the depth update, e.g. in (x(y)) looking for ) from 1:
			// the ) at 4 closes the inner pair at depth 1 and is passed over, and the ) at 5 is
			// returned; a ) that drops depth below 0 ends the search with -1.
			for (int depth = 0, n = from; n < str.length() && depth >= 0; n++) {
				if (str.charAt(n) == c && depth == 0)
					return n;
				if (str.charAt(n) == '(')
					depth++;
				else if (str.charAt(n) == ')')
					depth--;
			}
			return -1;
		}

		/**
		 * Makes sure the form has a Report object named after the report, compared without case;
		 * when none exists, one is created with that name as its file name, and reportsChanged is
		 * set.
		 */
		private void checkAddRepObject(String nomRep,int level) {
		 	 		 
		 	 		 message_verbose = (FRM.resources.getString("msg.rptobj"));
		 	 		 addOutputLine(message_verbose,0);
		 	 		 // Needs formModule to be a FormModule, which the caller checks before
		 	 		 // calling.
		 	 		 JdapiIterator reportIter = ((FormModule) formModule).getReports();
		 	 		 boolean found = false;
		 	 		 // The loop goes on after a match, so every report with that name adds a
		 	 		 // confirmation line.
		 	 		 while (reportIter.hasNext()) {
		 	 		   Report report = (Report)reportIter.next();	 	 		   
		 	 		   if ((report.getName()).equalsIgnoreCase(nomRep))
		 	 		     {	 	 		    	 	
		 	 		       found = true;	
		 	 		       message_verbose = (FRM.resources.getString("msg.rptobjok"));
		 	 		       addOutputLine(message_verbose,0);
		 	 		       
		 	 		     }
		 	 		   }
		 	 		 if (!found) 
		 	 		 	{
		 	 			Report objRep = new Report((FormModule) formModule, nomRep);
		 	 			
		 	 			objRep.setFilename(nomRep);
		 	 			
				 	 	reportsChanged=true;
		 	 			
		 	 			message_verbose = (FRM.resources.getString("msg.rptobjatt"));
		 	 		 	addOutputLine(message_verbose,0);
		 	 			 	 			
		 	 		 		}    
				 	 		
		 	 }
	 
	
}
