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

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import oracle.forms.jdapi.AttachedLibrary;
import oracle.forms.jdapi.Jdapi;
import oracle.forms.jdapi.JdapiException;
import oracle.forms.jdapi.JdapiIterator;
import oracle.forms.jdapi.JdapiModule;
import oracle.forms.jdapi.JdapiObject;
import oracle.forms.jdapi.JdapiStatusException;

import org.apache.log4j.Logger;

/**
 * Opens every Forms module in a directory and counts owned objects whose names equal a keyword. It
 * fills the result table one row per matching file and logs to a daily file.
 */
public class objSearch extends FRMApplication {    
	static Logger logger = Logger.getLogger("objSearch.class");	
    private static final String newline = "\n";    
    private String output;
    private String msg_compilation;
    private String msg_file;
    private String message_verbose;
    private String commentChanges;
    private boolean flag;          
    private boolean errors;
    private int errCode;
    String argProg;
    private int numOcc;
    /**
     * This is the result table row for the current file. It advances only after a file with
     * matches, so rows stay contiguous.
     */
    private int counter = 0;
    String numOccStr = new String();
    Date lastModified;
    
    String dateStr;
    
    /**
     * Long French date and time format, used for the modification date column.
     */
    DateFormat df = DateFormat.getDateTimeInstance(DateFormat.LONG,DateFormat.LONG, Locale.FRANCE); 
    
    private boolean  verbose = false;
    private String connectString;
    private String fileName;
    private String testStr;
    private boolean initDate = true;
    private boolean dateFormat = true;
    private boolean logScreen = true;
    private boolean moduleChanged = false;
    private BufferedWriter logFile;
    private String chaiRecherche;
    private boolean processFlag = true; 
    ArrayList<String> keyWords = new ArrayList<String>();
    /**
     * Reset for each file, so it grows across that file's keywords. With resource text T, two
     * matches of EMP and then one of DEPT give "T - EMP(2) - DEPT(1)".
     */
    private String chaiFound = FRM.resources.getString("table.found");
    //Create the frame.
	JFrame frame = new JFrame(FRM.resources.getString("search_dialog.title"));


    /**
     * The whole search runs inside the constructor. With where_search == 1, matched objects are
     * destroyed as attached libraries, and every module is saved back in place.
     */
    public objSearch(String chaine, String file, boolean fromFile, int where_search) {    	
        int no_version = 1;
       
        String module = null;
        String moduleName = null;
        String[] args = {"verbose=true"};
        
        //single keyword or multiple keywords
        if(!fromFile) {
            keyWords.add( chaine );
        }else{
        	//load file
        	if(file.equals("")){
        		// An empty keyword file path stops all processing. When fromFile is true, file
        		// must not be null.
        		JOptionPane.showMessageDialog(frame,
        				FRM.resources.getString("search.keyfile"));
        		processFlag = false;
        	}else{
        		// If the file is missing, a message is shown and processFlag is cleared.
        		readKeyWordFile( file );
        	}
        }
        
        //only if keywords populated
        if(processFlag){
        	//clear table
            setClearTable(); 
            //get project property harcoded 
            String moduleType = FRM.properties.getProperty("frm.module");
            //set column headers
            setTableHeader(FRM.resources.getString("table.occurence"),3);
            setTableHeader(FRM.resources.getString("table.seresult"),4);
            
            //check arguments
            String typefiles = "fmb";//fmb, mmb, pll, or olb
            String dirname = getDirectory();
            
            // One log name per calendar day. It is opened in append mode, so runs on
            // the same day share a file.
            String dateLog = new SimpleDateFormat("dd-MM-yy").format(new Date());
            String logPath = "logs/results_search_"+dateLog+".txt";
            
            // set connection again
            connectString = getConnection();
           
            if(!connectString.equals("")){
            	Jdapi.connectToDatabase(connectString);	
            }
            
            //Determine the absolute file name or the directory name to scan.
            if (module == null) { 
            	//directory name to scan
                if (dirname != null && typefiles != null) {
                    if (!typefiles.equalsIgnoreCase("olb") &&
                        !typefiles.equalsIgnoreCase("fmb") &&
                        !typefiles.equalsIgnoreCase("mmb") &&
                        !typefiles.equalsIgnoreCase("pll")) {
                        int count = 0;
                    }
                } else {
                    int count = 0;
                }

            } else if (dirname != null || typefiles != null) {
            	//absolute file name
                int count = 0;
            }

            String[] filelist = null;
            if (dirname != null) {
               	//looking for the directory
                File dir = new File(dirname);
                // An invalid directory ends this search, with a message.
                if (!dir.isDirectory()) {
                    out("Not a valid directory", 1, true);
                    JOptionPane.showMessageDialog(frame, FRM.resources.getString("msg.novaliddir"));
                    return;
                }

                FilenameFilter dirfilter =
                    new FilenameFilter() {
                        public boolean accept(File dir, String name) {
                            // The suffix test is case-sensitive: "A.FMB" does not match "fmb".
                            return name.endsWith("." + typefiles);
                        }
                    };

                filelist = dir.list(dirfilter);                
               
              	//put directory path to file names
                for (int i = 0; i < filelist.length; i++) {
                    // A separator is added only when missing, so "/forms" and "/forms/" both give
                    // "/forms/a.fmb".
                    filelist[i] =
                            dirname + (dirname.endsWith(File.separator) ? "" : File.separator) + filelist[i];
                }

            } else {
              	//looking for the module file
                filelist = new String[1];
                filelist[0] = module;
            }
            // open the log file  
            
            
            if (logPath != null) {
            	try {
                    logFile = new BufferedWriter(new FileWriter(logPath, true));
                } catch (IOException e) {
                    out("Error opening logfile", 1, true);
                    System.exit(1);
                }
            }

            
            // sort the files alphabetically
            Arrays.sort(filelist);
                                   
            int nb_modules = 0;
            
            //Set message explain what we're doing
            message_verbose = FRM.resources.getString("msg.semodule");
            
            addOutputLine(message_verbose, 0);
            //loop through files
            for (int i = 0; i < filelist.length ; i++) {
            
            	//Update the status bar
            	FRMStatusBar.getStatusBar().updateFileNo( (i+1), filelist.length );
            	FRMStatusBar.getStatusBar().changeProcessColor( true );
            	
            	// These are per-file totals. sommeOcc adds up the matches of every keyword in this
            	// file.
            	int nbSearchObjFound = 0;
            	int sommeOcc = 0;
            	chaiFound = FRM.resources.getString("table.found");
                JdapiModule fileobject =  null;
            	try {
                  //open the object
	            	fileobject = JdapiModule.openModule(filelist[i]);
                	//loop throught keywords
	            	for(int key = 0; key < keyWords.size(); key++){
	            		// numOcc is a field that findJdapiObject increments, so it must be zeroed
	            		// before each keyword.
	            		numOcc = 0;                 
	            		chaiRecherche = keyWords.get(key);
		            	
		            	message_verbose = FRM.resources.getString("msg.semoduleobj")+chaiRecherche;		        		
	                	addOutputLine(message_verbose, 0);
		                
	                	//get last modified date of file
	                	File moduleFile = new File(filelist[i]);
                    	lastModified = new Date(moduleFile.lastModified());
                    	
		                message_verbose = FRM.resources.getString("msg.semodule")+filelist[i];
		                addOutputLine(message_verbose, 0);
		                
		                if(filelist[i]!=null){
		                	
		                	//find keyword in jdapi object
		                	findJdapiObject(fileobject,chaiRecherche,where_search);
		                
		                	// All keywords of one file write to the same row counter. Column 3
		                	// holds the running sum and column 4 is overwritten with the grown
		                	// chaiFound.
		                	if( numOcc > 0 ) {
		                        //set row number, file name and modification date
		                		setValeurFichierTable(Integer.toString(counter),counter,0,3);
			                    // Keeps the name after the last path separator.
			                    setValeurFichierTable( filelist[i].substring(filelist[i].lastIndexOf(File.separatorChar)+1,filelist[i].length()), counter, 1, 3 );
			                    setValeurFichierTable( df.format(lastModified), counter, 2, 3 );		                    
			                    //increment occurences
			                    sommeOcc += numOcc;
			                    
			                    setValeurFichierTable( String.valueOf( sommeOcc ), counter, 3, 0 );
			                    
			                    chaiFound = chaiFound+" - "+chaiRecherche+"("+String.valueOf(numOcc )+")";
			                    setValeurFichierTable( chaiFound, counter, 4, 0 );
		                	}		                   
		                }	                
	            	}
	                
	                //save object
	                try{
	                	// The save runs for every opened file, match or not. It is what persists
	                	// the libraries detached when where_search == 1.
	                	fileobject.save(fileobject.getAbsolutePath());
	                  } catch ( JdapiStatusException e ) { 
	                    //add new line
	                	message_verbose = FRM.resources.getString("msg.errwrt")+filelist[i]+FRM.resources.getString("msg.errcode")+errCode;
	                	addOutputLine(message_verbose, 0);
	                	out(message_verbose,1,true);
	                  };
	                
	                //release the module
	                fileobject.destroy();
            	
            	}catch(JdapiException e) {
	                    msg_file  = FRM.resources.getString("msg.erropen");
	                    msg_file = msg_file+newline;
	                    out(FRM.resources.getString("msg.erropen"), 1, true);                      
	            }	            
	            // The row advances only if this file matched, so the next matching file does not
	            // overwrite this row.
	            if (sommeOcc > 0){	                
	                counter++;
	            }
            }           
            
            JOptionPane.showMessageDialog(frame,
                    FRM.resources.getString("msg.searchresults"));            	
          //disable buttons
           FRMStatusBar.getStatusBar().changeProcessColor( false );
        }
    }
  
    
    /*
     * Closes the log file
     */
public void close() {
  	
        // The constructor leaves the log open. Callers must call close() to release it.
        if (logFile != null) {
            try {
                logFile.close();
            } catch (IOException e) {
                out(FRM.resources.getString("msg.errlogwriting"), 1, true);
                System.exit(1);
            }
        }
          
    }

    /*
     * Output method for writing to the console and log file.
     */
    private void out(JdapiObject obj, String str, int indent, boolean prior) {
        out(obj.getClassName() + " " + obj.getQualifiedName(false) + ": " + str,
            indent, prior);
    }
    
    /**
     * Logs the line and returns report with it appended, which is how commentChanges accumulates.
     */
    private String out(JdapiObject obj, String str, int indent, boolean prior, String report) {
        String s = obj.getClassName() + " " + obj.getQualifiedName(false) + ": " + str;
        out(s, indent, prior);
        return report+s+newline;
    }

    /**
     * When verbose, indent n adds n-1 ".." pairs: indent 3 gives "....". Nothing is written unless
     * verbose or prior.
     */
    private void out(String str, int indent, boolean prior) {
        String prefix = "";
        String report="";
        for (int i = 1; i < indent; i++) {
            prefix += "..";
        }
        String s = str;
        if (verbose) {
            s = prefix + s;
        }
        if (verbose || prior) {
            if (logScreen) {
                System.out.println(s);
            }
            if (logFile != null) {
                try {
                    logFile.write(s+newline);
                    // Flushed on every write so the log is complete even when a later error calls
                    // System.exit.
                    logFile.flush();
                } catch (IOException e) {
                    System.out.println("Error closing logfile");
                    System.exit(1);
                }
            }
        }
    }

    /*
     * Finds a token in a string. The token must not be preceded or followed
     * by an alpha-numeric or _ character (which can occur in identifiers)
     */
    private int findIdentifier(String s, String token, boolean delim_dot, int indent) {
        return findIdentifier(s, token, delim_dot, indent, 0);
    }

    /**
     * Case-insensitive. Only the first occurrence at or after start is tested, and -1 is returned
     * if it is not bounded. With delim_dot, '.' also counts as part of an identifier. For "emp":
     * "x := emp;" gives 5, "emp_id" gives -1.
     */
    private int findIdentifier(String s, String token, boolean delim_dot,
                               int indent, int start) {
        int i = s.toLowerCase().indexOf(token.toLowerCase(), start);
        if (i >= 0) {
            //Make sure the preceding character is NOT alpha-numeric or _
            // Instead of checking based on ASCII values 'TOKEN' may occur
            // in mulitibyte strings and the bytes of the separate characters
            // might have ASCII values that erroneously match alpha-numerics
            // # and $ are treated as identifier characters too
            boolean valid = (i == 0); 
            if (!valid) {
              char c = s.charAt(i - 1);
              valid = (!Character.isLetter(c) && !Character.isDigit(c) && 
                    c != '$' && c != '#' && 
                   (c != '_') && (!delim_dot || c != '.'));
            }
            if (valid) {
                //Now make sure the next character is NOT alpha-numeric or _
                valid = (i + token.length() == s.length());
              if (!valid) {
                char c = s.charAt(i + token.length());
                valid = (!Character.isLetter(c) && !Character.isDigit(c) &&
                      c!='$' && c!='#' && 
                      (c != '_') && (!delim_dot || c != '.'));
              }
                if (valid) {
                    return i;
                }
            }
            int pos = s.toLowerCase().indexOf(token, i + 1);
        } //if
        return -1;
    }

    /*
     * Replaces all occurrences of a token in a string
     */
    private String replace_identifier(String s, String text_old,
                                      String text_new,
                                      boolean delim_dot, int indent,
                                      JdapiObject obj) {
        // Each pass rescans from 0. text_new must not itself contain text_old as a bounded
        // identifier, or the loop never ends.
        String str = s;
        int pos = findIdentifier(str, text_old, delim_dot, indent);
        while (pos >= 0) {
            String replaced = str.substring(0, pos) + text_new;
            if (pos + text_old.length() < str.length()) {
                replaced = replaced + str.substring(pos + text_old.length());
            }
            commentChanges = out(obj,text_old + " replaced by " + text_new, indent, true,commentChanges);
            str = replaced;
            pos = findIdentifier(str, text_old, delim_dot, indent);
        }
        return str;

    }
    
    /**
     * Depth-first over all owned objects. A name matches only when it is equal ignoring case, not
     * as a substring. Matches are counted in the numOcc field; search 1 matches only attached
     * libraries, and detaches them.
     */
    private void findJdapiObject(JdapiObject ownerObject, String name, int search){
    	int sommeOc = 0;
    	JdapiIterator objectIterator = ownerObject.getOwnedObjects();
 	
   	 	while (objectIterator.hasNext()){  		
   		 	JdapiObject object  = (JdapiObject)objectIterator.next();    			    			  			
 	
   	 		if(object.getName().equalsIgnoreCase(name) && (search != 1 || object instanceof AttachedLibrary)){
   	 			if(search == 1){
	         		//detach the attached library
	         			AttachedLibrary lib = (AttachedLibrary)object;
	         			lib.destroy();
	         		message_verbose = "PLL: "+name+FRM.resources.getString("msg.att");
	         		addOutputLine(message_verbose, 0);
	         		out(message_verbose,1,true);
   	 			}
   	 			numOcc++;  	 			
   	 			if(search == 1){
   	 				// the detached library is destroyed: there is nothing of it left to walk
   	 				continue;
   	 			}
   	 		}
   	 		findJdapiObject(object,name,search);
   	 	}
    }
    
	private void readKeyWordFile(String path){		
		try {
			Scanner sc = new Scanner(new File(path));
			// One keyword per line, split on the platform separator. A CRLF file read on Unix
			// keeps a trailing '\r' on each keyword.
			sc.useDelimiter(System.getProperty("line.separator")); 
		    while (sc.hasNext()){
		    	keyWords.add(sc.next());
	        }
			sc.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(frame, FRM.resources.getString("search.nokeyfile")+path);
			processFlag = false;
		}
		
	}    
}
