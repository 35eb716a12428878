/*
 * Migrates a directory of JDAPI modules (forms, menus, object libraries and PL/SQL libraries) by
 * rewriting object properties and PL/SQL text, optionally compiles them, and ends with a summary
 * dialog. All the work runs in the constructor. It reads switches from FRM.properties, connects
 * when a connection string is set, then lists and sorts the files. For each file it opens the
 * module and either rebuilds a PL/SQL library through a PLD text export or walks the module tree
 * with loopOwnedObjects. That walk hands every object to process(JdapiObject), which lowercases
 * superclass file names and dispatches by JDAPI type id to the overloads that change blocks,
 * canvases, windows, items, triggers, menus and libraries. These overloads share per-module fields
 * such as moduleChanged, numOcc, numWarning, msg_file_append and objectDestroyed; the loop resets
 * them before each module and reads them afterwards to decide whether to save and to fill the
 * results table.
 */
package com.priratra.frm.gui;

import com.priratra.frm.utilities.FRMApplication;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.DateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

import javax.swing.JOptionPane;

import oracle.forms.jdapi.AttachedLibrary;
import oracle.forms.jdapi.Block;
import oracle.forms.jdapi.Canvas;
import oracle.forms.jdapi.FormModule;
import oracle.forms.jdapi.Graphics;
import oracle.forms.jdapi.Item;
import oracle.forms.jdapi.Jdapi;
import oracle.forms.jdapi.JdapiException;
import oracle.forms.jdapi.JdapiIterator;
import oracle.forms.jdapi.JdapiModule;
import oracle.forms.jdapi.JdapiObject;
import oracle.forms.jdapi.JdapiStatusException;
import oracle.forms.jdapi.JdapiTypes;
import oracle.forms.jdapi.MenuItem;
import oracle.forms.jdapi.MenuModule;
import oracle.forms.jdapi.ModuleParameter;
import oracle.forms.jdapi.PlsqlModule;
import oracle.forms.jdapi.ProgramUnit;
import oracle.forms.jdapi.RadioButton;
import oracle.forms.jdapi.Trigger;
import oracle.forms.jdapi.VisualAttribute;
import oracle.forms.jdapi.Window;

import org.apache.log4j.Logger;

public class frmMoulinette extends FRMApplication {

    static Logger logger = Logger.getLogger("frmMoulinette.class");
    private static final String newline = "\n";
    private String connectString;
    /**
     * Notes appended to a form or menu module's own comment, under a "v10.1.0 Web:" header, when
     * the module is saved. It is reset for each module, and only process(Window) adds to it,
     * through the out overload that returns the grown string. convertPlSql declares a local of the
     * same name, so PL/SQL notes go into the code header instead.
     */
    private String commentChanges;
    
    /**
     * Running text of the change messages for the current module; the process overloads append one
     * line per change. It is cleared when a module is opened and handed to
     * outMess.setDetailMigration when the module is saved. The compile pass and the closing list
     * of open modules append to it without clearing it first.
     */
    String msg_file_append = "";
    /**
     * Scratch for the last message built; each change is composed here, then appended to
     * msg_file_append or msg_warning_append and passed to addOutputLine.
     */
    String msg_file;
    /**
     * Warnings for the current module that need a manual check. It is cleared per module and
     * printed after the change list when a changed module is saved and numWarning is above zero.
     */
    String msg_warning_append = "";
    /**
     * Set by process(Window) from a search of the whole current module; a window named
     * window_principal is renamed to WINDOW0 only while it is false.
     */
    boolean window0Found = false;
    
    private String output;
    private boolean flag;
    private boolean errors;
    /**
     * Detail record for the file in progress. It is created per file, given the file name and, on
     * save or on an open error, the detail text, then passed to addDetailMigration.
     */
    frmMessage outMess;
    /**
     * Changes made to the current module, reset when the module opens. It is written to column 3
     * of the file's table row once the module is handled, so a module that fails to open shows 0.
     */
    private int numOcc;
    /**
     * Per-module count of points to check by hand, such as unsupported graphics or item types,
     * known exception forms, suspicious icon names or a library owner that cannot be handled.
     */
    private int numWarning;
    /**
     * Run totals for the summary dialog. numNonCompiled grows in the compile pass. numErrorOpen
     * and numErrorSave grow in the convert pass and are set back to zero when the compile pass
     * starts.
     */
    private int numNonCompiled;
    private int numErrorOpen;
    private int numErrorSave;
    /**
     * Five summary lines, shown with the file count in the closing dialog.
     */
    private String[] statStr= new String[5];
    String numOccStr= new String();
    Date lastModified;
    String dateStr;
    /**
     * Long French date and time format, used for each file's last-modified column.
     */
    DateFormat df = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.LONG, Locale.FRANCE);
    
    /**
     * Module being walked; process(Window) searches it for an object named window0.
     */
    private JdapiModule currentModule;
    /**
     * Switches for each rewrite. The constructor overwrites doCompile, forceSave, lowerSuper,
     * lowerLib, lowerMenuIcons, renameRootWindow, undefWhite, breakSuspend, buttonFont,
     * requiredInvisible, requiredVisibleDisabled, colonPassword, alertMessage and lowerMenu from
     * FRM.properties. Every other switch keeps the value set here: for example webReports,
     * addListname, transparent2none and verbose stay false, and initDate, resetItemHeight and
     * resetGraphicsFont stay true.
     */
    private boolean verbose=false;
    private boolean forceSave=false;
    private boolean resetItemHeight=true;
    private boolean resetGraphicsFont=true;
    private boolean testOnly=false;
    private boolean doCompile=true;
    private boolean doConvert = true;
    private boolean lowerSuper = true;
    private boolean lowerLib = true;
    private boolean attachObsolete = true;
    private boolean webReports = false;
    private boolean lowerMenu = true;
    private boolean lowerMenuIcons=true;
    private boolean lowerButtonIcons=true;
    private boolean transparent2none=false;
    private boolean buttonFont=true;
    private boolean resetMirror=true;
    private boolean resetFontArial=true;
    private boolean requiredInvisible=true;
    private boolean requiredVisibleDisabled=true;
    private boolean colonPassword=true;
    private boolean breakSuspend=true;
    private boolean alertMessage=true;
    private boolean addListname=false;
    private boolean initDate=true;
    private boolean dateFormat=true;
    private boolean undefWhite=true;
    private boolean logScreen=true;
    private boolean renameRootWindow=true;
    /**
     * Set by any overload that alters the current module. After the walk it decides, together with
     * forceSave, whether the module is saved. It is reset for each module.
     */
    private boolean moduleChanged=false;
    /**
     * loopOwnedObjects clears it before each process call and, when it is set afterwards, does not
     * ask the object for children.
     */
    private boolean objectDestroyed=false;	// set when process destroys the object it was given
    
    /**
     * Results log, opened in append mode on logs/migration_results.txt so that successive runs add
     * to it. out writes and flushes each line, and close() closes it.
     */
    private BufferedWriter logFile;
    /**
     * Status code of the last failed save, shown in the error message.
     */
    private int errCode;


	/**
	 * Runs the whole migration in order: settings, connection, file list, convert pass, optional
	 * compile pass, then the summary dialog. The log file opened here stays open; close() closes
	 * it.
	 */
	public frmMoulinette()
	{

		// Never assigned here, so the parameter test takes the directory-and-type branch.
		String moduleName = null;                            // Module to work on (single file only)
		String type = null;                       // Type of module (fmb, mmb, rpt, olb or pll)
		String directory = null;                  // Directory with files
		
		verbose = false;

		

        // Each key read below must be present: getProperty returns null for a missing key, and the
        // equals call then throws NullPointerException. Any value other than the exact string true
        // turns the switch off.
        String fType = FRM.properties.getProperty("frm.module");
        doCompile = (FRM.properties.getProperty("frm.doCompile").equals("true"))?true:false;
        forceSave = (FRM.properties.getProperty("frm.forceSave").equals("true"))?true:false;
        lowerSuper = (FRM.properties.getProperty("frm.lowerSuperClass").equals("true"))?true:false;
        lowerLib = (FRM.properties.getProperty("frm.lowerLib").equals("true"))?true:false;
        lowerMenuIcons = (FRM.properties.getProperty("frm.lowermenuicons").equals("true"))?true:false;
        renameRootWindow = (FRM.properties.getProperty("frm.rootwindow").equals("true"))?true:false;
        undefWhite = (FRM.properties.getProperty("frm.undefwhite").equals("true"))?true:false;
        breakSuspend = (FRM.properties.getProperty("frm.breaksuspend").equals("true"))?true:false;
        buttonFont = (FRM.properties.getProperty("frm.buttonfont").equals("true"))?true:false;
        requiredInvisible = (FRM.properties.getProperty("frm.requiredinvisible").equals("true"))?true:false;
        requiredVisibleDisabled = (FRM.properties.getProperty("frm.requiredvisibledisabled").equals("true"))?true:false;
        colonPassword = (FRM.properties.getProperty("frm.colonpassword").equals("true"))?true:false;
        alertMessage = (FRM.properties.getProperty("frm.changealertmessage").equals("true"))?true:false;
        lowerMenu = (FRM.properties.getProperty("frm.lowermenu").equals("true"))?true:false;
        
        setClearTable();

            // Maps the configured module kind to a file extension, for example Menus to mmb. Any
            // other value leaves type null, which fails the parameter test. rpt is also rejected
            // by that test. A missing frm.module key makes fType null and throws here.
            if (fType.equals("Forms")) {
                type = "fmb";
            } else if (fType.equals("Menus")) {
                type = "mmb";
            }
            else if (fType.equals("Reports")) {
                type = "rpt";
            }
            else if (fType.equals("Objets")) {
                type = "olb";
            }
            else if (fType.equals("PLL")) {
                type = "pll";
            }

        directory= getDirectory();

        
	// Get the user's logon and database connect string
		connectString = getConnection();
		// Fixed relative path, resolved against the working directory. It is opened further down
		// only when there are files to process.
		String logfileName = "logs/migration_results.txt";
		
		boolean argsOK = true;
		// An empty connection string skips the database logon. The compile pass then does not run,
		// and doCompile without a connection fails the parameter test.
		if (!connectString.equals("")) {
			Jdapi.connectToDatabase(connectString);
		}

		// With these set, opening a module whose attached library or superclass file cannot be
		// loaded raises a JdapiException. The open handler below records that as an open error,
		// with a hint about a missing PLL.
		Jdapi.setFailLibraryLoad(true);
		Jdapi.setFailSubclassLoad(true);

	// Test parameters
		if (moduleName == null) {
			if (directory == null || type == null) argsOK = false;
			else if (!(type.equalsIgnoreCase("olb") || type.equalsIgnoreCase("fmb") || 
					   type.equalsIgnoreCase("mmb") || type.equalsIgnoreCase("pll")) ) argsOK = false;
		}
		else {
			if (directory != null || type != null) argsOK = false;
		}
		if (testOnly && (forceSave || doCompile || doConvert)) argsOK = false;
		if (doCompile && connectString.equals("")) argsOK = false;

		// The usage text goes out as a brief message at level 1. The log file is not open yet at
		// this point, so the text reaches only the screen.
		if (!argsOK) {
			String msg = "";
			msg += "Invalid arguments:\n";
			msg += "module=filename.ext        for specifying the filename of the module\n";
			msg += "directory=path             to process all files in a directory (see filetype)\n";
			msg += "filetype=extension         which extension to process in the directory\n";
			msg += "verbose=yes                to enable verbose messages to the screen\n";
			msg += "userid=un/pw@cs            for specifying user+passwd+connectstring\n";
			msg += "mode=compile,convert,both  compile, convert or both actions\n";
			msg += "forcesave=yes              force saving (upgrade) even without changes\n";
			msg += "testonly=yes               only perform dry run without saving\n";
			msg += "log=filename.ext           for logging to a file\n";
			msg += "logscreen=no               to suppress logging to the screen\n";
			msg += "lowersuper=no              to not set name of superclasses to lowercase\n";
			msg += "lowerlib=no                to not set name of attached libraries to lowercase\n";
			msg += "atttachobsolete=no         to not attach OBSOLETE_FORMS6 to predefined files\n";
			msg += "webreports=no              to not attach WEBREPORTS and not change calls to\n";
			msg += "                           run_report and parameter(list) related built-ins\n";
			msg += "lowermenu=no               to not set name of menu-property of form to\n";
			msg += "                           lowercase and surround the first argument to\n";
			msg += "                           REPLACE_MENU, OPEN_FORM, CALL_FORM and NEW_FORM\n";
			msg += "                           with lower()\n";
			msg += "lowermenuicons=no          to not set icon filename of menuitems to lowercase\n";
			msg += "lowerbuttonicons=no        to not set icon filename of buttons to lowercase\n";
			msg += "transparent2none=no        to not set fillpattern and Edge-fillpattern from\n";
			msg += "                           transparent/solid to none\n";
			msg += "buttonfont=no              to not set fontsize to 8 for button with height=1\n";
			msg += "requiredinvisible=no       to not clear canvas of required invisible items\n";
			msg += "requiredvisibledisabled=no to not make required,visible,disabled items optional\n";
			msg += "colonpassword=no           to not replace :pw with get_application_property\n";
			msg += "breaksuspend=no            to not replace BREAK with DEBUG.SUSPEND\n";
			msg += "alertmessage=no            to not change set_alert_message to obsolete\n";
			msg += "addlistname=no             to not add parameter LISTNAME$$INTERNAL$$ to form\n";
			msg += "initdate=no                to not add pre-form trigger for date initialization\n";
			msg += "                           to main forms\n";
			msg += "undefwhite=no              to not change background color of <Unspecified> to\n";
			msg += "                           r100g100b100 as workaround for Forms bug 4383847\n";
			msg += "renamerootwin=no           to not rename windows with a name of ROOT_WINDOW\n";
			msg += "                           to window_10g as workaround for bugs 4598189 and\n";
			msg += "                           3208897\n";
			msg += "\n";
			msg += "- You must specify either module or directory+filetype, not both\n";
			msg += "- If filetype is supplied, it should be olb, fmb, mmb or pll\n";
			msg += "- If mode=compile/both, you must supply a userid\n";
			msg += "- When setting testonly=yes, you cannot set forcesave=yes\n";
			out (msg,1,true);
		}
				
		String[] fileNames;
		
	// Check the directory
		if (directory != null) {
			File dirObj = new File(directory);
			// A path that is not a directory ends the migration, with a message, not the program.
			if (!dirObj.isDirectory()) {
				out("Not a valid directory",1,true);
				JOptionPane.showMessageDialog(null, FRM.resources.getString("msg.novaliddir"));
				return;
			}
			
			// The anonymous filter can only read a final local, hence the copy. The match is
			// case-sensitive and needs the dot: with type fmb, both ORDERS.FMB and ordersfmb are
			// left out.
			final String finalType = type;
			fileNames = dirObj.list(
				new FilenameFilter() {
					public boolean accept(File dir, String name) {
						return name.endsWith("." + finalType);
					}
				}
			);
		
		// Add directory path to all filenames
			for (int i=0; i<fileNames.length; i++) {
				// Joins directory and name with one separator: C:\src with a.fmb gives
				// C:\src\a.fmb, and C:\src\ with a.fmb gives the same result.
				fileNames[i] = directory + (directory.endsWith(File.separator)?"":File.separator) + fileNames[i];
			}
		}
	
	// Process command-line module name
		else {
			fileNames = new String[1];
			fileNames[0] = moduleName;
		}
	
		// Check number of files
		int fCount = fileNames.length;

		// An empty listing only shows a dialog; no log is opened and no summary is shown.
		if (fCount==0) {
			JOptionPane.showMessageDialog(null, FRM.resources.getString("cnv.dirempty")); 
			}
		else {
			message_verbose= FRM.resources.getString("msg.cnvstart");
			addOutputLine(message_verbose, 0);
			out(message_verbose,1,true);
							
			
			// Open logfile
			if (logfileName != null) {
				try {
					// Append mode keeps earlier runs; a failure to open the log ends the JVM.
					logFile = new BufferedWriter(new FileWriter(logfileName, true));
				} catch (IOException e) {
					out("Error opening logfile",1,true);
					System.exit(1);
				}
			}
	
	
			// Sorts in String order, so capitals come before lower case, for example B.fmb before
			// a.fmb. Both passes index the results table by this sorted position, which keeps
			// their rows aligned.
			Arrays.sort(fileNames);    
	 	
	    
	    if (doConvert) {
	    	
		// Loop over all modules
		for (int fileNameNo=0; fileNameNo<fileNames.length; fileNameNo++) {
				// Build > Stop ends the run here; the summary counts the modules done
				if (FRM.getFRM().allDone) { fCount = fileNameNo; break; }
		
				// The status bar counts from 1: the third file shows as 3 of n.
				FRMStatusBar.getStatusBar().updateFileNo(fileNameNo+1,fileNames.length);
				FRMStatusBar.getStatusBar().changeProcessColor(true);
							
			
				boolean allGood = true;
                // A fresh detail record for each file, so one file's details never carry into the
                // next.
                outMess = new frmMessage();
		   
			
			// Open module
				try {
					// The module is kept in currentModule for the walk, because process(Window)
					// searches it. An open failure jumps to the JdapiException handler below.
					JdapiModule module = JdapiModule.openModule(fileNames[fileNameNo]);
					this.currentModule = module;
					
					msg_file_append = ""; 
					msg_warning_append = "";
		      	
		      	// Table row columns: 0 holds the index, 1 the file name and 2 the last-modified
		      	// time. Column 3 gets numOcc and column 4 the status later.
		      	File fichnew = new File(fileNames[fileNameNo]);
		      	lastModified = new Date(fichnew.lastModified());
		      	
		      	setValeurFichierTable(Integer.toString(fileNameNo),fileNameNo,0,3);
		      	// Cuts after the last backslash: C:\src\a.fmb gives a.fmb. A path with no
		      	// backslash has lastIndexOf -1, so the whole path is kept.
		      	setValeurFichierTable(fileNames[fileNameNo].substring(fileNames[fileNameNo].lastIndexOf('\\')+1, fileNames[fileNameNo].length()),fileNameNo,1,3);
		      	setValeurFichierTable(df.format(lastModified),fileNameNo,2,3);
		      	outMess.setNameFile(fileNames[fileNameNo]);
		      	// Per-module state must be reset before the walk, because every process overload
		      	// adds to it. Otherwise counts and messages from the previous module would be
		      	// mixed in.
		      	commentChanges = new String();
		      	numOcc=0;
		      	numWarning=0;
		      	moduleChanged=false;
				
				out("*********************",1,true);
				
				message_verbose= FRM.resources.getString("msg.cnvmod") + module.getClassName() + " " + module.getName() + " (" + module.getAbsolutePath() + ")";
			      	
		        addOutputLine(message_verbose, 0);		            	
		        
				out(message_verbose,1,true);

				// A PL/SQL library goes through parsePll, which rebuilds the file from text and
				// destroys the module itself. Every other kind of module is walked object by
				// object here.
				if (module.getClassName().equals("PlsqlModule")) {
					parsePll((PlsqlModule) module,2);
				}
				else {
					// The walk starts at the module itself, so the module-level process overload,
					// chosen by type id, runs before any of its children.
					loopOwnedObjects(module,2);
					
	                // Runs after the walk, so a library attached here is never passed to
	                // process(AttachedLibrary). Only form and menu modules get this step.
	                if (module.getClassName().equals("MenuModule")) {
	                	processFmblib((MenuModule)module, 2);
	                }
	                else if (module.getClassName().equals("FormModule")) {
	                	processFmblib((FormModule)module, 2);
	                }
	                
					// A module is saved only after at least one change or when forceSave is set;
					// otherwise only a no-changes line is added to the output.
					if (moduleChanged || forceSave) {
						
					// Save module
						if (testOnly) out("Not saving module to filesystem (testonly-mode)",1,true);
						else {
							// Appends to the existing comment rather than replacing it.
							// commentChanges is usually empty, since only a subclassed root_window
							// window feeds it, and then the comment is left as it is.
							if (module.getClassName().equals("FormModule") && commentChanges.length()>0)
								((FormModule)module).setComment(((FormModule)module).getComment() + "\n" + 
								"v10.1.0 Web:\n" + commentChanges);
							
							if (module.getClassName().equals("MenuModule") && commentChanges.length()>0)
								((MenuModule)module).setComment(((MenuModule)module).getComment() + "\n" +
								 "\nv10.1.0 Web:\n" +commentChanges);
	
							message_verbose= FRM.resources.getString("msg.save") + module.getAbsolutePath();
							addOutputLine(message_verbose, 0);
							out(message_verbose,1,true);
							
                            // The change list is stored as the detail only on this save path; a
                            // module without changes keeps a detail record without it.
                            outMess.setDetailMigration(msg_file_append);
						 
						   	out(FRM.resources.getString("msg.procmod"),2,true);
							out(msg_file_append,2,true );
							
						
							// Warnings are printed only for modules that are saved.
							if ( numWarning > 0 ) { 
								out(FRM.resources.getString("msg.wrgmod") + numWarning +". To be checked manually.",2,true);
							
								if ( !msg_warning_append.equals("")) 
									{
									out(FRM.resources.getString("msg.impmod"),2,true);
									out(msg_warning_append,2,true);
									}
								}
								
							// Overwrites the module's own file. A failed save is counted and
							// reported, and the loop goes on; the module is still destroyed
							// afterwards.
							try {
								module.save(module.getAbsolutePath());
							} catch (JdapiStatusException e) {
				                         errCode = e.getStatusCode();
				                         message_verbose= FRM.resources.getString("msg.errwrt") + fileNames[fileNameNo] + FRM.resources.getString("msg.errcode") + errCode;
								 addOutputLine(message_verbose, 0);
								 out(message_verbose,1,true);
								numErrorSave++;
							}
						} // end of if testonly
				
					}
					else {						
						message_verbose= FRM.resources.getString("msg.nochanges");
		        			addOutputLine(message_verbose, 0);
					}
					
				// Destroy module
					module.destroy();
				}
						
				}	catch (JdapiException e) {
				

			// Log error
					allGood = false;
					// Any JdapiException raised in the try, such as an open failure, lands here.
					// The row is rebuilt from scratch, column 4 is marked for a manual check, and
					// numOcc is zeroed so that column 3 shows 0.
					message_verbose= FRM.resources.getString("msg.erropen") + fileNames[fileNameNo];
		        		addOutputLine(message_verbose, 0);
		        		out(message_verbose,1,true);
					numErrorOpen++;
					
					
					File fichnew = new File(fileNames[fileNameNo]);
			      	lastModified = new Date(fichnew.lastModified());
			      	
			      	setValeurFichierTable(Integer.toString(fileNameNo),fileNameNo,0,3);
			      	setValeurFichierTable(fileNames[fileNameNo].substring(fileNames[fileNameNo].lastIndexOf('\\')+1, fileNames[fileNameNo].length()),fileNameNo,1,3);
			      	setValeurFichierTable(df.format(lastModified),fileNameNo,2,3);
			      	setValeurFichierTable("Error-Check manually", fileNameNo,4,0);
			      	
                    outMess.setDetailMigration("Please check module. Most likely, a PLL is attached to the module but was not found.");
			      	
			      	numOcc=0;


				}

				// Written for every file, both on success and after an error.
				setValeurFichierTable(String.valueOf(numOcc),fileNameNo,3,3);
				// One detail per file, kept at its row's index for the Detail tab.
				addDetailMigration(outMess);
	               
		}

	    }  // end of doConvert
		
	    
	    // Second pass over the same sorted list, so fileNameNo matches the rows filled by the
	    // convert pass. It runs only with a connection string, since both compile routes need a
	    // logon.
	    if (doCompile && !connectString.equals("")) {
	    	

			message_verbose=FRM.resources.getString("msg.cnvstart");
		        
			addOutputLine(message_verbose, 0);							                       
		 
	    	
			out(message_verbose,1,true);			
			
	    	// Loop over all modules
	    	numNonCompiled = 0;
	    	// These are set to zero at the start of the compile pass; the summary is built
	    	// afterwards from these values.
	    	numErrorOpen = 0;
	    	numErrorSave = 0;
	    	for (int fileNameNo=0; fileNameNo<fileNames.length; fileNameNo++) {
	    		// Stopping here leaves fCount as the convert pass set it.
	    		if (FRM.getFRM().allDone) break;
	    		String fileName = fileNames[fileNameNo];
	    		
				
	    		// Extension checks ignore case. A .pll is compiled to .plx by the external frmcmp
	    		// command, a .olb is skipped, and anything else is opened and compiled through
	    		// JDAPI.
	    		if (fileName.toLowerCase().endsWith(".pll")) {
	    			compilePll(fileName,2);
	    		}
	    		
	    		else if (fileName.toLowerCase().endsWith(".olb")) {
	    			// No compile needed
	    		}

	    		else {
	    			msg_file = FRM.resources.getString("msg.compiling") + fileName;
        			out(msg_file,1,true);
					msg_file_append += msg_file + newline;
 					msg_file += newline;
	    			// Compile for module_type=form or module_type=menu
	    			try {
						boolean allGood = true;
	    				JdapiModule module = JdapiModule.openModule(fileName);

	    				message_verbose=FRM.resources.getString("msg.cnvmodt") + module.getAbsolutePath();
		                
						addOutputLine(message_verbose, 0);
						
						// compile() either returns or throws JdapiException, so reaching the next
						// lines means the module compiled.
						module.compile();
						module.destroy();
						if (allGood) {
							setValeurFichierTable("OK",fileNameNo,4,0);
							
							// Removes a leftover .err file, named by replacing the last three
							// characters of the path: C:\src\a.fmb gives C:\src\a.err. A failed
							// compile keeps its .err file.
							File f = new File(fileName.substring(0,fileName.length()-3).concat("err"));
	 						if(f.exists()){
	 							f.delete();
	 						}
	 						
	 						
						}
	    				
	    			}
	    			catch (JdapiException e) {
	    				// Marks column 4 and counts the file as not compiled.
	    				setValeurFichierTable("Not compiled",fileNameNo,4,1);
	    				numNonCompiled++;
	    				msg_compilation= FRM.resources.getString("msg.errorcmp");
	    				msg_compilation = msg_compilation +newline;
	    			}
	    		}

	    	}

	    }

			
			// Appends to the accumulated messages the name of every module JDAPI still holds open
			// at the end.
			JdapiIterator modIter = Jdapi.getModules();
			while (modIter.hasNext()) {
				msg_file= FRM.resources.getString("msg.openmodule") + modIter.next().toString();
  				msg_file_append +=msg_file+newline;
 				msg_file += newline;
			}
			
			// Files handled are fCount minus open errors: 10 files with 2 open errors report 8. If
			// Stop was pressed during conversion, fCount is the number of files done at that
			// point.
			String statFic =  FRM.resources.getString("cnv.conv6") + " "  + fCount + newline;
		        statStr[0]= FRM.resources.getString("cnv.conv1") + newline;
		        statStr[1]= FRM.resources.getString("cnv.conv2") + " " + (fCount - numErrorOpen) + newline;
			statStr[2]= FRM.resources.getString("cnv.conv3") + " " + numNonCompiled + newline;
			statStr[3]= FRM.resources.getString("cnv.conv4") + " " + numErrorOpen + newline;
			statStr[4]= FRM.resources.getString("cnv.conv5") + " " + numErrorSave + newline;
	
			JOptionPane.showMessageDialog(null,statStr[0] + statFic + statStr[1] + statStr[2] + statStr[3] + statStr[4]); 
			
			// The status bar's process colour is turned off once the modal summary dialog has been
			// dismissed.
			FRMStatusBar.getStatusBar().changeProcessColor(false);
		}
	}



	/**
	 * Closes the results log; a failure to close ends the JVM. The constructor does not call this
	 * method.
	 */
	public void close()
	{
		

		// Close logfile (Optional)
		if (logFile != null) {
			try {
				logFile.close();
			} catch (IOException e) {
				message_verbose= FRM.resources.getString("msg.errlogwriting");
		                addOutputLine(message_verbose, 0);
				System.exit(1);
			}
		}
	}

	// Prompt user for input
	private String promptUser(String prompt)
	{
		System.out.print(prompt);
		BufferedReader inputReader = new BufferedReader(new InputStreamReader(System.in));
		String inputLine = null;
	
		try {
			inputLine = inputReader.readLine();
		} catch (IOException e) {
			System.out.println(FRM.resources.getString("msg.readinputprb"));
			System.exit(1);
		}
		
		return inputLine;
	}


	/**
	 * Prefixes the message with the object's class name and its qualified name, then logs it as
	 * the plain overload does.
	 */
	private void out(JdapiObject o, String s, int level, boolean brief) {
		out(o.getClassName() + " " + o.getQualifiedName(false) + ": " + s,level,brief);
	}

	/**
	 * Returns comments with the logged line appended. Callers must keep the return value.
	 */
	private String out(JdapiObject o, String s, int level, boolean brief, String comments) {
	
		String msg =o.getClassName() + " " + o.getQualifiedName(false) + ": " + s;
		out(msg,level,brief);

		
		comments +=msg + newline;
		return comments;
	
	
	}

	/**
	 * When verbose is on, indents two spaces per level above 1, so level 3 gets four spaces. A
	 * line is written only when verbose or brief is true; since verbose stays false here,
	 * non-brief calls write nothing. Each line goes to standard output when logScreen is set and
	 * to the log, with a flush, so the log keeps every line even if a later step calls
	 * System.exit.
	 */
	private void out(String s, int level, boolean brief) {
		String prefix = "", suffix = "";
		for (int i=1; i<level; i++) prefix += "  ";
		String logMsg = s;
		if (verbose) logMsg = prefix + logMsg;


  
		if (verbose || brief) {
			if (logScreen) System.out.println(logMsg);
			if (logFile != null) {
				try {
					logFile.write(logMsg + newline);
					logFile.flush();
				} catch (IOException e) {
					System.out.println("Error closing logfile");
					System.exit(1);
				}
			}
		}
	}



	// Compile PLL to PLX (executes frmcmp)
	private void compilePll(String fileName,int level) {

		// Build full path to output file
		// The .plx is written next to the source, with the file's name lowercased; a directory
		// with capitals keeps them where case counts. Example: "C:\Src\Lib.pll" gives
		// "C:\Src\lib.plx".
		int sep = fileName.lastIndexOf(File.separatorChar) + 1;
		String fileNameLC = fileName.substring(0, sep) + fileName.substring(sep).toLowerCase();
		String outputFilePlx = fileNameLC.substring(0,fileNameLC.length()-3) + "plx";
		
		// Execute command
		Runtime rt = Runtime.getRuntime();
	
		try {
			out ("Compiling " + fileNameLC,level,true);
			// Runtime.exec(String) splits the command on whitespace, so file paths and the
			// connection string must contain no spaces. frmcmp must be found on the PATH.
			String command = 
				"frmcmp module=" + fileNameLC +
				" userid=" + connectString +
				" output_file=" + outputFilePlx +
				" module_type=library" + 
				" window_state=minimize" +
				" batch=yes";
			// Keep the logon credentials out of the log
			out ("Executing " + command.replace(" userid=" + connectString, " userid=****"),level,false);

			// waitFor blocks until the compiler exits. A positive exit value is reported as a
			// compile error or warning, and the run continues.
			Process pr = rt.exec(command);				
			pr.waitFor();
			if (pr.exitValue() > 0) {
				out ("!! Compilation error or warning (see .err file)",level,true);				
			}
		} catch (Exception e) {
			// Any failure to start or wait for the compiler ends the JVM.
			out ("Error execution forms compiler to compile PLL",1,true);				
			System.exit(1);
		}
	}


		
	// Parse PLL and rewrite it through a PLD export
	private void parsePll(PlsqlModule module, int level) {
		// Rebuilds the library as PLD text: one .attach line per attached library, extra attach
		// lines for some module names, a blank line, then the text of each program unit.
		// changesMade records whether this text differs from the module; together with forceSave
		// it decides whether the PLD is written and compiled back.
		boolean changesMade = false;
		boolean obsoleteAttached = false;
		boolean webReportsAttached = false;
		StringBuffer newContents = new StringBuffer();
	
		String moduleFileName = module.getAbsolutePath();
	
		// Put in attached libraries
		JdapiIterator libIterator = module.getAttachedLibraries();
		while (libIterator.hasNext()) {
			AttachedLibrary lib = (AttachedLibrary)libIterator.next();
			// The location goes into the .attach line; getName is used below only to spot
			// libraries that are already attached.
			String libname = lib.getLibraryLocation();
			
	                msg_file= "A library has been found: "+ libname;
		        msg_file_append+=msg_file+newline;

		        addOutputLine(msg_file, 1);	
			
			// These flags stop the name-based blocks below from attaching the same library a
			// second time.
			if (lib.getName().equalsIgnoreCase("obsolete_forms6")) obsoleteAttached = true;
			if (lib.getName().equalsIgnoreCase("webreports")) webReportsAttached = true;
			
			// The whole location is lowercased, directory included: C:\Lib\OTG.pll becomes
			// c:\lib\otg.pll in the attach line.
			if (!libname.equals(libname.toLowerCase()) && lowerLib) {
			        msg_file= "Converting library filename to lowercase (" + libname.toLowerCase()+")";
		        	msg_file_append+=msg_file+newline;

				addOutputLine(msg_file, 1);
			
				libname = libname.toLowerCase();
				changesMade = true;
			}
			newContents.append(".attach LIBRARY " + libname + " END NOCONFIRM\n");
			msg_file= "Re-attaching library " + libname;
		        msg_file_append+=msg_file+newline;

		        addOutputLine(msg_file, 1);	
			
		}
		
		// Add attached libraries
		if ((module.getName().equalsIgnoreCase("otg_gen") ||
			module.getName().equalsIgnoreCase("et45_lib") ||
			module.getName().equalsIgnoreCase("ofgmnl")  ||
			module.getName().equalsIgnoreCase("validati")
			) && !obsoleteAttached && attachObsolete) {
			newContents.append(".attach LIBRARY obsolete_forms6 END NOCONFIRM\n");
			
			out(module,"Attaching library obsolete_forms6",level,true);
			changesMade = true;
		}
		// Needs webReports, which stays false in this class, so with these settings this block
		// attaches nothing.
		if ((module.getName().equalsIgnoreCase("otg_gen") ||
			module.getName().equalsIgnoreCase("et45_lib") ||
			module.getName().equalsIgnoreCase("ofgtel")  || 
			module.getName().equalsIgnoreCase("cc2000_lib")
			) && webReports && !webReportsAttached) {
			newContents.append(".attach LIBRARY webreports END NOCONFIRM\n");
			
			out(module,"Attaching library webreports",level,true);
			changesMade = true;
		}
		
		// Put in program units
		newContents.append("\n");
		JdapiIterator programUnits = module.getProgramUnits();
		while (programUnits.hasNext()) {
			ProgramUnit aProgramUnit = (ProgramUnit)programUnits.next();
			String txt = aProgramUnit.getProgramUnitText();
				out ("Adding program unit " + aProgramUnit.getName(),level,false);
			// The two special libraries keep their code unchanged but are always written back.
			if (!module.getName().equalsIgnoreCase("webreports") && !module.getName().equalsIgnoreCase("obsolete_forms6")) {
				txt = convertPlSql(txt,level+1,aProgramUnit);
			}
			else {
				out ("Not converting PL/SQL, but forcing save for special module",level,true);
				changesMade = true;
			}
			// Comparing with the original text catches every change convertPlSql makes, including
			// the header comment it adds.
			if (!txt.equals(aProgramUnit.getProgramUnitText())) changesMade = true;
			newContents.append(txt);
			newContents.append("\n");
		}

		out ("Full path of PLL file is " + module.getAbsolutePath(),level,false);
		
		// Build full path to output file
		// Only the file's name is lowercased, as in compilePll. Drops the last three characters and
		// appends the new extension, so the path must end in a three-character extension. Example:
		// "C:\Src\Lib.PLL" gives "C:\Src\lib.pld".
		int sep = moduleFileName.lastIndexOf(File.separatorChar) + 1;
		String moduleFileNameLC = moduleFileName.substring(0, sep) + moduleFileName.substring(sep).toLowerCase();
		String outputFilePld = moduleFileNameLC.substring(0,moduleFileNameLC.length()-3) + "pld";
		String outputFilePlx = moduleFileNameLC.substring(0,moduleFileNameLC.length()-3) + "plx";
		
		// Close module
		module.destroy();
				
		// Write new PLL contents to the file
		if (!changesMade & !forceSave) {
			out("No changes to save",1,true);
		}
		else if (testOnly) {
			out("Not saving module to filesystem (testonly-mode)",1,true);
		}
		else {
			try {
				// Write new export PLD to the file
				out ("Writing PLD file " + outputFilePld,level,false);
				// Overwrites any existing .pld of that name.
				File outputFile = new File(outputFilePld);
				FileWriter fw = new FileWriter(outputFile);
				fw.write(newContents.toString());
				fw.close();
			} catch (IOException e) {
				out("Error writing PLD file",1,true);
				System.exit(1);
			}

			
			// Execute command
			Process pr;
			Runtime rt = Runtime.getRuntime();
			
		
			try {
			// Convert PLD to PLL
				out ("Saving " + moduleFileNameLC,level,true);				
				// With logon=no and parse=yes, frmcmp builds the library from the PLD text without
				// a database logon. The output goes to the lowercased path, so on a case-sensitive
				// file system Lib.pll gets a new lib.pll beside it rather than being overwritten.
				String command = 
					"frmcmp module=" + outputFilePld +
					" output_file=" + moduleFileNameLC +
					" logon=no" +
					" module_type=library" +
					" window_state=minimize" + 
					" parse=yes" +
					" batch=yes";
					out ("Executing " + command,level,false);

				pr = rt.exec(command);				
				pr.waitFor();
				// A positive exit value is only reported; the run goes on.
				if (pr.exitValue() > 0) {
					out ("Error converting PLD to PLL (file locked?)",level,true);				
				}
				
			} catch (Exception e)
			{
				out ("Error execution forms compiler to convert PLD to PLL",1,true);				
				System.exit(1);
			}
		}


	}
        
	/**
	 * Searches from the start of the text.
	 */
	private int findIdentifier(String sourceCode, String wordSought, boolean dotPermitted, int level) {
		return findIdentifier(sourceCode, wordSought, dotPermitted, level, 0);
	}
	    
	/**
	 * Case-insensitive search for wordSought standing alone, with no notion of PL/SQL strings or
	 * comments. A hit counts only when the characters on either side are not letters, digits, $, #
	 * or _, and, when dotPermitted is true, not a dot either. A rejected hit is retried one
	 * character further on by recursion. Example: for break in x := breakfast; break; the first
	 * hit at 5 is followed by f, so the retry returns 16. With dotPermitted true, pkg.break is not
	 * a hit.
	 */
	private int findIdentifier(String sourceCode, String wordSought, boolean dotPermitted, int level, int start) {
		
		// Find the next occurrence of the word sought in the sourcecode
		int pos = sourceCode.toLowerCase().indexOf(wordSought.toLowerCase(),start);
		if (pos < 0) return -1;
		
		// Check char before the position found
		boolean found = (pos == 0);
       	if (!found) {
			char before = sourceCode.charAt(pos-1);
			found = !(Character.isLetter(before) || Character.isDigit(before) ||
                        	before == '$' || before == '#' || before == '_' || (dotPermitted && before == '.') );
		}
		
		// Check char after the position found
		if (found) {
			found = false;
			// A hit that ends the text has no following character to test.
			if (pos+wordSought.length() == sourceCode.length()) found = true;
			if (!found) {
				char after = sourceCode.charAt(pos + wordSought.length());
				found = !(Character.isLetter(after) || Character.isDigit(after) ||
                        	    after == '$' || after == '#' || after == '_' || (dotPermitted && after == '.') );
			}
		}
		
		if (found) return pos;
		return findIdentifier(sourceCode, wordSought, dotPermitted, level, pos+1);
	}

		
	/**
	 * Replaces every standalone match of wordSought, searching again from the start after each
	 * replacement. The loop ends only when the text holds no standalone match, so a replacement
	 * must not contain one itself. Replacing change_alert_message with
	 * change_alert_message.obsolete still ends, because with dotPermitted true the dot after the
	 * new text rejects it.
	 */
	private String replace_identifier(String sourceCode, String wordSought, String wordToReplace,
	 				  boolean dotPermitted, int level, JdapiObject o) {
		String plSql = sourceCode;
		int pos = 0;
		pos=findIdentifier(plSql, wordSought, dotPermitted, level);   
            
		while (pos >= 0) {
			String replaced = plSql.substring(0,pos) + wordToReplace;
			// Keeps the tail after the match, if there is one.
			if (pos + wordSought.length() < plSql.length()) replaced += plSql.substring(pos + wordSought.length());
			plSql=replaced;
			
			// Logs each replacement to the output list only; nothing is added to msg_file_append.
			msg_file=wordSought +" remplac par "+wordToReplace;
            addOutputLine(msg_file, 1);	
             		
			pos = findIdentifier(plSql, wordSought, dotPermitted, level);
		}
	
		return plSql;
	}

	/**
	 * Rewrites PL/SQL text line by line with the enabled substitutions, in a fixed order: the
	 * root_window literal, :pw, break, change_alert_message, the WebReports calls, then lower()
	 * around the first argument of form and menu built-ins. Each step works on the line the
	 * previous step left. The input is returned unchanged when no line changes; otherwise the
	 * rebuilt text is returned with a header comment.
	 */
	private String convertPlSql(String plSql, int level, JdapiObject o) {
		boolean changesMade = false;
		String commentChanges = new String();
			
		// Put code in string array
		String lineEnd = "";
		// A single CRLF anywhere makes the whole text split on CRLF; otherwise it splits on LF.
		// split drops trailing empty strings, and the rebuild adds lineEnd after every line, so
		// a\r\nb\r\n\r\n comes back as a\r\nb\r\n and a\nb as a\nb\n.
		if (plSql.indexOf("\r\n") >= 0) {
			lineEnd = "\r\n";
		} else {
			lineEnd = "\n";	
		}
		String[] lines = plSql.split(lineEnd);
	
		// Loop over all subsequent source lines
		String line;
	
	    
	    
		for (int i=0; i<lines.length; i++) {
			line = lines[i];
	
            // replace 'ROOT_WINDOW' by the configured root window name
            if (renameRootWindow) {
                // The quotes belong to wordSought, so the configured frm.rootwindowname replaces
                // them too and must carry its own quotes if a string literal is wanted.
                String newLine = replace_identifier(line, "'root_window'", FRM.properties.getProperty("frm.rootwindowname"), true, level, o);
                if (!line.equals(newLine)) {
                        lines[i] = line = newLine;
                        changesMade = true;
                }
            }
            
            // replace :PW by GET_APPLICATION_PROPERTY
            if (colonPassword) {
                // Every standalone :pw on the line becomes get_application_property(password).
                String newLine = replace_identifier(line, ":pw", "get_application_property(password)", true, level, o);
                if (!line.equals(newLine)) {
                        lines[i] = line = newLine;
                        changesMade = true;
                }
            }   
           
            // Replace break with debug.suspend
            if (breakSuspend) {
                    // A standalone break, in any case, becomes DEBUG.SUSPEND; words such as
                    // breakfast, or pkg.break, are left alone.
                    String newLine = replace_identifier(line, "break", "DEBUG.SUSPEND", true, level, o);
                    if (!line.equals(newLine)) {
                            lines[i] = line = newLine;
                            changesMade = true;
                    }
            }
            
            // replace change_alert_message by change_alert_message.obsolete
            if (alertMessage) {
                String newLine = replace_identifier(line, "change_alert_message", "change_alert_message.obsolete", true, level, o);
                if (!line.equals(newLine)) {
                        lines[i] = line = newLine;
                        changesMade = true;
                }
            }
            
            // Only these changes and the lower() wrapping add a note to the header comment.
            if (webReports) {
				// Replace parameter list built-ins with WebReports package
				String newLine = line;
				newLine = replace_identifier(newLine, "create_parameter_list", "DoNotUse_WebReports.New_Create_Param_List", true, level, o);
				newLine = replace_identifier(newLine, "destroy_parameter_list", "DoNotUse_WebReports.New_Destroy_Param_List", true, level, o);
				newLine = replace_identifier(newLine, "add_parameter", "DoNotUse_WebReports.New_Add_Parameter", true, level, o);
				newLine = replace_identifier(newLine, "delete_parameter", "DoNotUse_WebReports.New_Delete_Parameter", true, level, o);
				newLine = replace_identifier(newLine, "run_product", "DoNotUse_WebReports.New_Run_Product", true, level, o);
				if (!line.equals(newLine)) {
					lines[i] = line = newLine;
					commentChanges += "- changed calls to DoNotUse_WebReports package\n";
					changesMade = true;
				}
			}
			
			// Handle lower function for open_form/call_form/etc parameters
			if (lowerMenu) {
				// Each of the four built-ins is handled at most once per line, at its first
				// standalone occurrence.
				for (int j=0;j<=3;j++) {
					String searchBuiltIn;
					if (j==0) searchBuiltIn= "open_form";
					else if (j==1) searchBuiltIn= "call_form";
					else if (j==2) searchBuiltIn= "new_form";
					else if (j==3) searchBuiltIn= "replace_menu";
					else  searchBuiltIn = "";
			
					int pos = findIdentifier(line, searchBuiltIn, true, level);   
					if (pos >=0) 
					{
					     msg_file= "Built-in: " + searchBuiltIn + " found " + (i+1) + "  position: " + pos;
                		        msg_file_append+=msg_file+newline;
				     addOutputLine(msg_file, 1);	                	

						String rest = line.substring(pos+searchBuiltIn.length());
						
						// Check whether it's not already lower()
						if (rest.trim().startsWith("(") &&
						    !rest.trim().substring(1).toLowerCase().startsWith("lower")) {
							
							// Find argument to act on
							int leftParen = rest.indexOf("(");
							// Worked example: for line "open_form('MyForm', activate);", rest is
							// "('MyForm', activate);". leftParen is 0, comma is 9, rightParen is
							// 20, so endArg is 8. The result is "open_form(lower('MyForm'),
							// activate);".
							int comma = rest.indexOf(",",leftParen);
							int rightParen = rest.indexOf(")",leftParen);
							int startArg = leftParen+1;
							int endArg;
							// The argument ends just before the first comma or right parenthesis
							// after the opening one. With neither on the line, the rest of the
							// line is wrapped and the closing parenthesis goes at its end:
							// call_form(v_name becomes call_form(lower(v_name).
							if (comma == -1 && rightParen == -1) endArg = -1;
							else if (comma == -1) endArg = rightParen-1;
							else if (rightParen == -1) endArg = comma-1;
							else if (comma < rightParen) endArg = comma-1;
							else endArg = rightParen-1;
							
							// Apply lower()
							String newRest = rest.substring(0,startArg) + "lower(";
							if (endArg == -1) newRest += rest.substring(startArg) + ")";
							else newRest += rest.substring(startArg, endArg+1) + ")" + rest.substring(endArg+1);
							String newLine = line.substring(0,pos+searchBuiltIn.length()) + newRest;
					
								msg_file= "Adding lower()  to argument  of " + searchBuiltIn + " on position " + i;
                			        	msg_file_append+=msg_file+newline;
                     
				                addOutputLine(msg_file, 1);	

								
							commentChanges += "- adding lower() to name of menu or form\n";
					
							lines[i] = line = newLine;
							changesMade = true;
							}
					}
			
				}
			}
			
		}
		
		// The text is rebuilt only when some line changed.
		if (changesMade) {
			String newPlSql = "";
			for (int i=0; i<lines.length; i++) {
				newPlSql += lines[i] + lineEnd;
			}
			// Each changed call prepends a new header comment. Its list holds only WebReports and
			// lower() notes, so a change made by the other substitutions alone gives a header with
			// an empty list. Because callers compare against the original, the header alone also
			// marks the code as changed.
			newPlSql = "/*" + lineEnd + "Changes made by Mouliforms converter:" + lineEnd + commentChanges + "*/" + lineEnd + newPlSql;
			return newPlSql;
		}
	
		// Return same plsql if no changes were made
		return plSql;
	}

	// Process attached library
	private void process(AttachedLibrary a, int level) {
		// Replaces or re-cases an attached library. frm.newlibrary and frm.oldlibrary must both be
		// present and non-empty; otherwise nothing is done, including the lowercasing below.
		// frm.oldlibrary is a regular expression that must match the whole lowercased location,
		// ignoring case.
		String origFileName = a.getLibraryLocation();
		String fileName = origFileName;
		
		// Get library to replace/reattach
		String newLibraryName = FRM.properties.getProperty("frm.newlibrary");
		String oldLibraryName = FRM.properties.getProperty("frm.oldlibrary");
		
		
		if (!newLibraryName.equals("") &&!oldLibraryName.equals("")) {
		
			// Check for name matching to old library
			Pattern p = Pattern.compile(oldLibraryName,Pattern.CASE_INSENSITIVE);
			// Example: with frm.oldlibrary set to .*fmblib\.pll, the location C:\Lib\FMBLIB.PLL
			// matches, so frm.newlibrary is attached to the owning module and the old entry is
			// destroyed.
			if (p.matcher(fileName.toLowerCase()).matches()) {
					numOcc++;
			 	        msg_file= "Attaching library " + newLibraryName + " Ver 9-10g ";
		        		msg_file_append+=msg_file+newline;
					    
				        addOutputLine(msg_file, 1);	        	

			// Create new (reattached) library
					if (a.getOwner().getClassName().equals("MenuModule"))
						new AttachedLibrary((MenuModule)a.getOwner(), newLibraryName);
					else
						new AttachedLibrary((FormModule)a.getOwner(), newLibraryName);
					moduleChanged = true;
			
			// Destroy the old library
					a.destroy(); 
					objectDestroyed = true;
			
			}
		
			else if (lowerLib && !origFileName.equals(origFileName.toLowerCase())) {
					// Library name does not match the old library name
					if (a.getOwner().getClassName().equals("FormModule")) {
						new AttachedLibrary((FormModule)a.getOwner(), origFileName.toLowerCase());
						numOcc++;
						msg_file= "Re-attaching library in lower case (" + origFileName.toLowerCase()+")";
		        			msg_file_append+=msg_file+newline;
					    
				        	addOutputLine(msg_file, 1);	        	
				      }
					else if (a.getOwner().getClassName().equals("MenuModule")) {
						new AttachedLibrary((MenuModule)a.getOwner(), origFileName.toLowerCase());
						numOcc++;
						msg_file= "Re-attaching library in lower case (" + origFileName.toLowerCase()+")";
		        			msg_file_append+=msg_file+newline;
					    
				        	addOutputLine(msg_file, 1);	        	
				      }
					else {
						numWarning++;
						msg_file= "Warning: cannot reattach library to module type " + a.getOwner().getClassName();
		        			msg_warning_append+=msg_file+newline;
					    
				        	addOutputLine(msg_file, 1);	        	
						System.exit(1);
					}
				
						moduleChanged = true;
						a.destroy();
						objectDestroyed = true;
			}
		}
	}
	
	

	// Process block
	private void process(Block b, int level) {

		// Handle unspecified background color for canvas
		if (undefWhite) {
			// A block with no back colour and a scrollbar canvas gets gray60.
			if (b.getBackColor().length()==0 && b.getScrollbarCanvasObject()!=null) {
					numOcc++;
					b.setBackColor("gray60");

                	                msg_file=FRM.resources.getString("cnv.blk1");
		        		msg_file_append+=msg_file+newline;
					    
				        addOutputLine(msg_file, 1);	            	                
					moduleChanged = true;
			}
		}
	}
	
	// Process canvas
	private void process(Canvas c, int level) {
		
		// A canvas c_trace on window popup_trace, in a form, moves to WINDOW0 when the form has a
		// window named window0 in any case. Every popup_trace window loses its primary canvas,
		// whether or not window0 exists.
		if (c.getName().toLowerCase().equalsIgnoreCase("c_trace") && c.getWindowName().toLowerCase().equalsIgnoreCase("popup_trace")
				&& c.getModule() instanceof FormModule) {
		JdapiIterator i = ((FormModule)c.getModule()).getWindows();
		boolean mainWindowFound = false;
				while (i.hasNext()) {
                	Window w = (Window) i.next();
                	if (w.getName().toLowerCase().equalsIgnoreCase("window0")) {
                		mainWindowFound = true;
                	}
                	else if (w.getName().toLowerCase().equalsIgnoreCase("popup_trace")) {
                		w.setPrimaryCanvas("");
                	}
	        	}
	        	if (mainWindowFound) {
				numOcc++;
				c.setWindowName("WINDOW0");

                	        msg_file=FRM.resources.getString("cnv.mainwnd");
		        	msg_file_append+=msg_file+newline;
					    
				addOutputLine(msg_file, 1);	            	                
	        	}
		}
		
		// A canvas on root_window moves to the window named by frm.rootwindowname. The change is
		// the same whether or not the canvas is subclassed; only the message differs.
		if (renameRootWindow) {	
			if (c.getWindowName().equalsIgnoreCase("root_window")) {
				if (c.isSubclassed()) {
					numOcc++;
                	                msg_file=FRM.resources.getString("cnv.wnd1");
		        		msg_file_append+=msg_file+newline;
					    
				        addOutputLine(msg_file, 1);	            	                
					c.setWindowName(FRM.properties.getProperty("frm.rootwindowname"));
					moduleChanged = true;
				}
				else {
					numOcc++;
					c.setWindowName(FRM.properties.getProperty("frm.rootwindowname"));
                	                msg_file=FRM.resources.getString("cnv.wnd11");
		        		msg_file_append+=msg_file+newline;
					    
				        addOutputLine(msg_file, 1);	            	                
					moduleChanged = true;
				
				}
			}
		}
		
		// With renameRootWindow on, a canvas on window_principal moves to WINDOW0. Unlike
		// process(Window), this does not check whether a window0 already exists.
		if (renameRootWindow) {	
			if (c.getWindowName().equalsIgnoreCase("window_principal")) {
				if (c.isSubclassed()) {
					numOcc++;
                	                msg_file=FRM.resources.getString("cnv.wnd2");
		        		msg_file_append+=msg_file+newline;
					    
				        addOutputLine(msg_file, 1);	            	                
					c.setWindowName("WINDOW0");
					moduleChanged = true;
				}
				else {
					numOcc++;
					c.setWindowName("WINDOW0");
                	                msg_file=FRM.resources.getString("cnv.wnd2");
		        		msg_file_append+=msg_file+newline;
					    
				        addOutputLine(msg_file, 1);	            	                
					moduleChanged = true;
				
				}
			}
		}
		
		// A canvas with no back colour in a form gets r100g100b100 when the form attaches a
		// library whose name contains et45_lib, or when the form's name starts with B or b.
		// Subclassed canvases are only reported, and canvases outside form modules are not changed
		// here.
		if (undefWhite) {
			if (c.getBackColor().length()==0) {
				boolean proceed = false;
				if (c.getModule() instanceof FormModule) {
					JdapiIterator libIterator = ((FormModule)c.getModule()).getAttachedLibraries();
					while (libIterator.hasNext()) {
						AttachedLibrary lib = (AttachedLibrary)libIterator.next();
						if (lib.getName().toLowerCase().indexOf("et45_lib") >= 0) proceed = true;
					}
					
					if (((FormModule)c.getModule()).getName().toUpperCase().startsWith("B")) proceed = true;
				}
				
				if (proceed) {
					if (c.isSubclassed()) {
						out (c,"Not setting background color because canvas is subclassed",level,true);
					}
					else {	
						numOcc++;
						c.setBackColor("r100g100b100");
					
        		        	        msg_file= FRM.resources.getString("cnv.canvas1");
		        			msg_file_append+=msg_file+newline;
					
				        	addOutputLine(msg_file, 1);	    
						moduleChanged = true;
					}
				}
			}
		}
	}

	// Process window
	private void process(Window w, int level) {
	
		// A window named root_window takes the frm.rootwindowname name. Only the subclassed case
		// logs through out, which adds the line to commentChanges and so to the module comment.
		if (renameRootWindow) {
			if (w.getName().equalsIgnoreCase("root_window")) {
				if (w.isSubclassed()) {
					numOcc++;
				
					commentChanges = out(w, FRM.resources.getString("cnv.wnd3"), level, true, commentChanges);
								
					w.setName(FRM.properties.getProperty("frm.rootwindowname"));
					moduleChanged = true;
				}
				else {
					numOcc++;
					w.setName(FRM.properties.getProperty("frm.rootwindowname"));
                	                msg_file=FRM.resources.getString("cnv.wnd31");
		        		msg_file_append+=msg_file+newline;
					    
				        addOutputLine(msg_file, 1);	            	                
					moduleChanged = true;
				
				}
			}
		}
		if (renameRootWindow) {
			if (w.getName().equalsIgnoreCase("window_principal")) {
			
				// Searches every object owned by the current module, at any depth and of any type,
				// for the name window0 in any case. A canvas or block named WINDOW0 therefore also
				// prevents the rename.
				window0Found = findJdapiObject(currentModule, "window0");
				if (!window0Found) {	
                		
					if (w.isSubclassed()) {
						numOcc++;
				  
                	                	msg_file=FRM.resources.getString("cnv.wnd32");
		        			msg_file_append+=msg_file+newline;
					    
				        	addOutputLine(msg_file, 1);	            	                
				        			 
						w.setName("WINDOW0");
						moduleChanged = true;
					}
					else {
						numOcc++;
						w.setName("WINDOW0");
                	        			msg_file=FRM.resources.getString("cnv.wnd33");
		        				msg_file_append+=msg_file+newline;
					    
				        		addOutputLine(msg_file, 1);	            	                
						moduleChanged = true;
					}
				}
					
			}
		}
		
		// Same back colour rule and conditions as for canvases, applied to the window.
		if (undefWhite) {
			if (w.getBackColor().length()==0) {
				boolean proceed = false;
				if (w.getModule() instanceof FormModule) {
					JdapiIterator libIterator = ((FormModule)w.getModule()).getAttachedLibraries();
					while (libIterator.hasNext()) {
						AttachedLibrary lib = (AttachedLibrary)libIterator.next();
						if (lib.getName().toLowerCase().indexOf("et45_lib") >= 0) proceed = true;
					}
					
					if (((FormModule)w.getModule()).getName().toUpperCase().startsWith("B")) proceed = true;
				}
				
				if (proceed) {
					if (w.isSubclassed()) {
						out (w,"Not setting background color because window is subclassed",level,true);
					}
					else {
						numOcc++;
						w.setBackColor("r100g100b100");
					
			                msg_file=FRM.resources.getString("cnv.win1");
		        		msg_file_append+=msg_file+newline;
					    
				        addOutputLine(msg_file, 1);	            	                
					moduleChanged = true;
					}
				}
			}
		}
	}

	// Process form module
	private void process(FormModule m, int level) {

		// Set the menu module name to lowercase
		if (lowerMenu && !m.getMenuModule().equals(m.getMenuModule().toLowerCase()))
		{
			// A form's menu module name is lowercased when it has capitals: MAINMENU becomes
			// mainmenu.
			numOcc++;
			msg_file= m.getName() + FRM.resources.getString("cnv.menu")
						 + m.getMenuModule().toLowerCase() + ")";
		        msg_file_append+=msg_file+newline;
					    
				        addOutputLine(msg_file, 1);	            	                

			m.setMenuModule(m.getMenuModule().toLowerCase());
			moduleChanged = true;
		}
		
		// Add a PRE-FORM trigger for date initialization to main forms
		if (initDate)
		{
			// A form whose name contains main, in any case, gets a PRE-FORM trigger with date
			// settings when it has none. ORD_MAIN qualifies, and so does DOMAIN_X.
			if (m.getName().toLowerCase().indexOf("main") >=0)
			{
			
				JdapiIterator i= m.getTriggers();
				Trigger t;
				boolean preForm = false;
				while (i.hasNext()) {
					t = (Trigger) i.next();

					if (t.getName().equalsIgnoreCase("pre-form")) {
					preForm = true;
					
					}
				
				}
				
				if (!preForm) {
					numOcc++;
					msg_file= FRM.resources.getString("cnv.preform");
	                                msg_file_append+=msg_file+newline;
					    
				        addOutputLine(msg_file, 1);	            	                
				        
					String triggerText="-- auto-created on forms 10g conversion\n";
					triggerText +="set_application_property(DATE_FORMAT_COMPATIBILITY_MODE, '5.0');\n";
					triggerText +="set_application_property(PLSQL_DATE_FORMAT, 'YYYY/MM/DD HH24:MI:SS');\n";
					triggerText +="set_application_property(BUILTIN_DATE_FORMAT, 'YYYY/MM/DD HH24:MI:SS');\n";
					triggerText +="forms_ddl('ALTER SESSION SET NLS_DATE_FORMAT = ''YYYY/MM/DD HH24:MI:SS''');\n";
				
					Trigger newTrigger = new Trigger(m,"PRE-FORM");
					newTrigger.setTriggerText(triggerText);
					moduleChanged = true;
					}
				
				}
		}
		
		
		// Adds a character parameter LISTNAME$$INTERNAL$$, with an explanatory comment, when the
		// form has no parameter of that name in any case.
		if (addListname) { 
			JdapiIterator i = m.getModuleParameters();
			ModuleParameter param;
			boolean listnameParam = false;
			while (i.hasNext()) {
				param = (ModuleParameter) i.next();

				if (param.getName().equalsIgnoreCase("listname$$internal$$")) {
					listnameParam = true;
				}
			}
			
			if (!listnameParam) {
				numOcc++;
		        msg_file= m.getName() + " : Ajout de parametre listname$$internal$$ ";
                		msg_file_append+=msg_file+newline;
					    
				        addOutputLine(msg_file, 1);	            	                
				
				ModuleParameter newParam = new ModuleParameter(m, "LISTNAME$$INTERNAL$$");
				newParam.setParameterDataType(JdapiTypes.PADA_CHARACTER_CTID);
				newParam.setComment("Auto created on Forms 10g conversion to handle new parameter\n" +
					 "added to all old parameter lists by the WEBREPORTS package\n" +
					 "in the WEBREPORTS PLL library");
				moduleChanged = true;
			}
		}
  	}
  

	private void processFmblib(FormModule m, int level) {
		String fmblibv9 = "fmblibv9";
		String fmblib = "fmblib";
	
		// Attach fmblibv9 when the last attached library is fmblib
		JdapiIterator i = m.getAttachedLibraries();

		String name;
		boolean proceed = false; 
		while (i.hasNext()) {
			proceed = false;
			AttachedLibrary a = (AttachedLibrary)i.next();
			name= a.getLibraryLocation();
			
			
			// matches() needs the whole lowercased location to be fmblib, so a location such as
			// fmblib.pll or c:\lib\fmblib does not trigger the attach.
			if (Pattern.compile(fmblib,Pattern.CASE_INSENSITIVE).matcher(name.toLowerCase()).matches()) proceed = true;
		}
		
		if (proceed)
		{
			numOcc++; 	
			new AttachedLibrary(m,fmblibv9);
			moduleChanged = true;

               
	            	 msg_file= FRM.resources.getString("cnv.fmblib10");
		         msg_file_append+=msg_file+newline;
				    
				 addOutputLine(msg_file, 1);	
			
		}
	}
	
	private void processFmblib(MenuModule m, int level) {	
		String fmblibv9 = "fmblibv9";
		String fmblib = "fmblib";
	
		// Attach fmblibv9 when the last attached library is fmblib
		JdapiIterator i = m.getAttachedLibraries();
		String name;
		boolean proceed = false; 
		while (i.hasNext()) {
			proceed = false;
			AttachedLibrary a = (AttachedLibrary)i.next();
			name= a.getLibraryLocation();
			
			
			// Same rule as the form version: only the last library counts, and its whole location
			// must be fmblib in any case.
			if (Pattern.compile(fmblib,Pattern.CASE_INSENSITIVE).matcher(name.toLowerCase()).matches()) proceed = true;
		}
		
		if (proceed)
		{
			numOcc++; 	
			new AttachedLibrary(m,fmblibv9);
			moduleChanged = true;

              
	            	 msg_file= FRM.resources.getString("cnv.fmblib10");
		         msg_file_append+=msg_file+newline;
				    
				 addOutputLine(msg_file, 1);	
			
		}
	}
	
	
	// Process menu item 
	private void process(MenuItem m, int level) { 

	
		// Icon names of subclassed menu items are only reported; others are lowercased, so
		// Save.ico becomes save.ico.
		String origIconFilename = m.getIconFilename();
		if (lowerMenuIcons && !origIconFilename.equals(origIconFilename.toLowerCase()))
		{
			if (m.isSubclassed()) {
					msg_file= "Not setting icon to lowercase because item is subclassed";
		        		msg_file_append+=msg_file+newline;
					    
				        addOutputLine(msg_file, 1);	            	                
			}
			else {
				numOcc++;
				msg_file= "Setting icon to lowercase ("+ origIconFilename.toLowerCase() +")";
		        	msg_file_append+=msg_file+newline;
					    
				      addOutputLine(msg_file, 1);	            	                
			
			
			
				m.setIconFilename(origIconFilename.toLowerCase());
				moduleChanged = true;
			}
		}
	
		// Only PL/SQL menu commands are converted. A changed command counts as one change, however
		// many substitutions it received.
		if (m.getCommandType() == JdapiTypes.COTY_PLSQL_CTID) {
			String origCode = m.getMenuItemCode();
			String newCode = convertPlSql(origCode,level,m);
			if (!origCode.equals(newCode)) {
				numOcc++;
				m.setMenuItemCode(newCode);
				moduleChanged = true;
			}
		}
		
	}
   
	// Process menu module
	private void process(MenuModule m, int level) {
	
	      	// Only a menu named jcs, in any case, is checked for obsolete_forms6.
	      	if (attachObsolete && m.getName().equalsIgnoreCase("jcs")) {
		   
		    
			msg_file= "Checking if obsolete_forms6 should be attached";
		        
			addOutputLine(msg_file, 1);
		        
			// Check if already attached
	    
				boolean alreadyAttached = false;
				JdapiIterator i = m.getAttachedLibraries();
				while (i.hasNext()) if (((AttachedLibrary)i.next()).getName().equalsIgnoreCase("obsolete_forms6")) alreadyAttached = true;
    
				if (!alreadyAttached) {
					numOcc++;
	          	  		msg_file="Attaching library obsolete_forms6";
                			msg_file_append+=msg_file+newline;
					    
				 	addOutputLine(msg_file, 1);	            	                
					   
			// Attach library                                              
					new AttachedLibrary(m,"obsolete_forms6");
					moduleChanged = true;
				}
		}

	}


	// Process visual attribute 
	private void process(VisualAttribute v, int level) {
		// Font and prompt font are handled separately. Arial Narrow becomes Arial, and a size of
		// 1200 on such a font also becomes 1000. Arial Narrow at 900 becomes Arial at 900.
		if (resetGraphicsFont) {
			if (v.getFontName().equals("Arial Narrow")) {
					v.setFontName("Arial");
				moduleChanged = true;
				numOcc++;
				msg_file= v.getName() + FRM.resources.getString("cnv.vafont");
				if (v.getFontSize()==1200) 
 					{
						msg_file= v.getName() + FRM.resources.getString("cnv.vafontsize");
                			msg_file_append+=msg_file+newline;
					    
				        addOutputLine(msg_file, 1);	            	                
               			
				v.setFontSize(1000);
				moduleChanged = true;
				}
			}
			if (v.getPromptFontName().equals("Arial Narrow")) {
				v.setPromptFontName("Arial");
				moduleChanged = true;
				numOcc++;
				msg_file= v.getName() + FRM.resources.getString("cnv.vafont");
                		if (v.getPromptFontSize()==1200)
 					{
				
						msg_file= v.getName() + FRM.resources.getString("cnv.vafontsize");
                			msg_file_append+=msg_file+newline;
					    
				        addOutputLine(msg_file, 1);	            	                
				
				v.setPromptFontSize(1000);
				moduleChanged = true;
				}
			}
		}
	}
    
	// Process graphics
	private void process(Graphics g, int level) {
		// Graphics of type 8 with an Arial Narrow frame title at 1200 get Arial at 1000.
		if (g.getGraphicsType() == 8 && resetGraphicsFont) {
			if (g.getFrameTitleFontName().equals("Arial Narrow") && g.getFrameTitleFontSize()==1200) {
				numOcc++;
			    	msg_file= g.getName() + FRM.resources.getString("cnv.framefontsize");
			        msg_file_append+=msg_file+newline;
					    
				addOutputLine(msg_file, 1);	            	                
               			
				g.setFrameTitleFontName("Arial");
				g.setFrameTitleFontSize(1000);
				moduleChanged = true;
			}
		}
		// Type 6 graphics get the font and pattern changes. Every other type, type 8 included, is
		// counted as a warning in the matching else branch.
		if (g.getGraphicsType() == 6 ) {
			if (resetGraphicsFont && g.getGraphicsFontName().equals("Arial Narrow")){
			
                    	if (g.getGraphicsFontSize()==1200) {
                		numOcc++;
			        msg_file= g.getName() + FRM.resources.getString("cnv.framefontsize");
			        msg_file_append+=msg_file+newline;
					    
				addOutputLine(msg_file, 1);	            	                

				g.setGraphicsFontName("Arial");
				g.setGraphicsFontSize(1000);
				moduleChanged = true;
			    }
                	else if (g.getGraphicsFontSize()==1600) {
			        msg_file= g.getName() + FRM.resources.getString("cnv.framefontsize14");
			        msg_file_append+=msg_file+newline;
					    
				addOutputLine(msg_file, 1);	            	                

				g.setGraphicsFontName("Arial");
				g.setGraphicsFontSize(1400);
				moduleChanged = true;
			    }
                    }
			
			
			// #transparent # -> none
			if (transparent2none && g.getFillPattern().equals("transparent"))
				if (g.isSubclassed()) {
					msg_file= "Not setting fill pattern from transparent to none because item is subclassed";
		        		
				        addOutputLine(msg_file, 1);	            	                
				}
				else {
					numOcc++;
			        	msg_file= g.getName() + " :Fill pattern change de Transparent vers None";
		        		msg_file_append+=msg_file+newline;
					    
				        addOutputLine(msg_file, 1);	            	                
			
					g.setFillPattern("none");
					moduleChanged = true;
				}
			
			if (transparent2none && g.getEdgePattern().equals("transparent"))
				if (g.isSubclassed()) {
				    msg_file= "Warning: Not setting edge fill pattern from transparent to none because item is subclassed";
		        		
				    addOutputLine(msg_file, 1);	            	                
				}
				else {
					numOcc++;
			        msg_file= g.getName() + " :Edge fill pattern change de transparent vers None";
		        	msg_file_append+=msg_file+newline;
					    
				    addOutputLine(msg_file, 1);	            	                
			
					g.setEdgePattern("none");
					moduleChanged = true;
			}
			
			// Runs after the transparent rule, so an edge pattern just set to none is not matched
			// again.
			if (transparent2none && g.getEdgePattern().equals("solid"))
				if (g.isSubclassed()) {
				    msg_file= "Not setting edge fill pattern from solid to none because item is subclassed";
		        		
				    addOutputLine(msg_file, 1);	            	                
				}
				else {
					numOcc++;
		
				    msg_file= g.getName() + " :Edge fill pattern change de Solid vers None";
		        	msg_file_append+=msg_file+newline;
					    
				    addOutputLine(msg_file, 1);	            	                
			
					g.setEdgePattern("none");
					moduleChanged = true;
			}
		}
		else{
		
			numWarning++;
		        msg_file= "Warning: graphics item not standard: " + g.getGraphicsType();
		                		
			addOutputLine(msg_file, 1);	            	                
		}
	}

	// Process item
	private void process(Item i, int level) {
		
		// Item type 8: radio buttons, type id 30, with no back colour get r88g88b95 when
		// undefWhite is on; subclassed ones are only reported.
		if (i.getItemType() == 8) {
			JdapiIterator iterator = i.getOwnedObjects();
			if (undefWhite) {
                            while (iterator.hasNext()) {
				JdapiObject child = (JdapiObject) iterator.next();
				if (child.getTypeId() == 30 && ((RadioButton)child).hasProperty(JdapiTypes.BACK_COLOR_PTID)) {
				    if (((RadioButton)child).getBackColor().length()==0){
					
					if (((RadioButton)child).isSubclassed()) {
			                        msg_file= "Warning: Not setting backcolor to r88g88b95 because item is subclassed";
			        		
						addOutputLine(msg_file, 1);	            	                
							    	
					}
					else {	
						numOcc++;
                        	msg_file= child.getName() +  FRM.resources.getString("cnv.buttbgd") + child.getTypeId();
		                	        msg_file_append+=msg_file+newline;
					    
				    		addOutputLine(msg_file, 1);	            	                
					
						((RadioButton)child).setBackColor("r88g88b95");
						moduleChanged = true;
					}
				    }
				}
			    }
			}
		}

	
		// Item type 7 gets the trace, font and icon rules below; any other type is counted as a
		// warning in the matching else further down. The back colour, height, font, required and
		// mirror rules after that apply to every item.
		if (i.getItemType() == 7) {
			// Trace button: add mouse-down/mouse-up triggers
			if (i.getName().toLowerCase().matches("trace"))  
			{
				msg_file="-Bouton Trace trouv";
				addOutputLine(msg_file, 1);	            	                
			
			JdapiIterator triggers = i.getTriggers();
			Trigger trig;
			boolean mouseDown = false;
			boolean mouseUp = false;
			while (triggers.hasNext()) 
			{
                		trig = (Trigger) triggers.next();
                		if (trig.getName().equalsIgnoreCase("when-mouse-down")) 
                		{
                    		mouseDown = true;
                		} 
                		else if (trig.getName().equalsIgnoreCase("when-mouse-up")) 
                		{
                    		mouseUp = true;
				}
				
			}
				
			// A missing WHEN-MOUSE-DOWN or WHEN-MOUSE-UP trigger is created; an item that already
			// has both is left as it is.
			if (!mouseDown) 
			{
				numOcc++;
	
                   		msg_file="Ajout de mouse-down trigger pour trace";
				msg_file_append+=msg_file+newline;
					    
				addOutputLine(msg_file, 1);	            	                
					
				String triggerText="-- auto-cr  forms 10g conversion\n";
				triggerText +="show_view('c_trace');\n";
				triggerText +="WAUDIT_TRACE;\n";
		
				Trigger newTrigger = new Trigger(i,"WHEN-MOUSE-DOWN");
				newTrigger.setTriggerText(triggerText);
				moduleChanged = true;
				
			}
			
		   	 if (!mouseUp) 
			{
			
				numOcc++;
                		msg_file="Ajout mouse-up trigger pour trace";
         			msg_file_append+=msg_file+newline;
					    
				addOutputLine(msg_file, 1);	            	                
				String triggerText="-- auto-cr  conversion forms 10g conversion\n";
				triggerText +="hide_view('c_trace');\n";
		
				Trigger newTrigger = new Trigger(i,"WHEN-MOUSE-UP");
				newTrigger.setTriggerText(triggerText);
				moduleChanged = true;
			}
			
			
		}
		
			// A type 7 item of height 1 whose font size is not 800 gets 800, unless it is
			// subclassed.
			if (buttonFont && i.getHeight() == 1 && i.getFontSize() != 800) {
					
				if (i.isSubclassed()) {
                  	msg_file= "Warning: Not setting font size to 8 because button is subclassed: " + i.getName();
		        		
					addOutputLine(msg_file, 1);	            	                
					
				}
				else {
					numOcc++;
                    msg_file= "Changement de taille police vers 8: " + i.getName();
		        		msg_file_append+=msg_file+newline;
					    
				        addOutputLine(msg_file, 1);	            	                
					    
					i.setFontSize(800);
					moduleChanged = true;
				}
			}
			
		String iconFilename =i.getIconFilename();
		 
		// An icon name ending in A, L, M, S or X, in any case, only adds a warning: CANCEL ends in
		// L and is reported, SAVE is not. The icon itself is not changed here.
		if (lowerButtonIcons && iconFilename.matches("(?i).*[ALMSX]")){ 
		 	numWarning++; 
		 
		 	msg_file=FRM.resources.getString("cnv.iconame") + iconFilename.toLowerCase();
		 	msg_warning_append+=msg_file+newline;
 		 
		 	addOutputLine(msg_file, 1);	            	                                                               
		 
		}
			
		// Only the exact, case-sensitive icon name trace1 gets the hint and the tooltip.
		if (lowerButtonIcons && iconFilename.matches("trace1")){
				i.setHint("Cliquer ici pour voir la trace");
				i.setTooltip("Cliquer ici pour voir la trace");	
		}	 
			
		// Capitals in the icon name are lowercased whether or not the item is subclassed; both
		// branches do the same.
		if (lowerButtonIcons && !iconFilename.equals(iconFilename.toLowerCase())){
		 
			if (i.isSubclassed()) {
				numOcc++;
			 	msg_file=FRM.resources.getString("cnv.iconlower");
		        	msg_file_append+=msg_file+newline;
					    
				addOutputLine(msg_file, 1);	            	                                                               
				i.setIconFilename(iconFilename.toLowerCase());
				moduleChanged = true;
			}
			else {
				numOcc++;
		                msg_file= FRM.resources.getString("cnv.iconlower");
		        	msg_file_append+=msg_file+newline;
					    
				addOutputLine(msg_file, 1);	            	                                                               
				i.setIconFilename(iconFilename.toLowerCase());
				moduleChanged = true;
			}
		}
		}
		else {
			numWarning++;
			msg_file= FRM.resources.getString("cnv.stditem") + i.getItemType();		
			addOutputLine(msg_file, 1);	            	                
		}
		
		// An item with no back colour gets r100g100b100 when undefWhite is on; subclassed items
		// are only reported.
		if (undefWhite) 
			if (i.hasProperty(JdapiTypes.BACK_COLOR_PTID)) 
				if (i.getBackColor().length()==0) 
					if (i.isSubclassed()) {
        					msg_file= "Warning: Not setting backcolor to r100g100b100 because item is subclassed";
			        		
						addOutputLine(msg_file, 1);	            	                
					}
					else {
						numOcc++;
	            	                	msg_file= i.getName() + FRM.resources.getString("cnv.itmbgdclr");
		                		msg_file_append+=msg_file+newline;
					    
				        	addOutputLine(msg_file, 1);	            	                
				                				
						i.setBackColor("r100g100b100");
						moduleChanged = true;
				}

		// Reset item height
		if (resetItemHeight)
			if (i.hasProperty(JdapiTypes.HEIGHT_PTID))
				if (i.getHeight() == 18) {
					// An item of height 18 becomes 16; other heights are kept.
					numOcc++;
		        		msg_file= i.getName() + " :Changement de Height de: " +
						 i.getHeight() + " vers: " + (i.getHeight()-2);
		        		msg_file_append+=msg_file+newline;
					    
				        addOutputLine(msg_file, 1);	            	                

					i.setHeight(i.getHeight()-2);
					moduleChanged = true;
		}
		
		// Reset fonts to the Arial family from the Arial Narrow family
		if (resetFontArial) {
			// Item and prompt fonts change only when Arial Narrow is at size 1200; both then
			// become Arial at 1000. Arial Narrow at other sizes is kept.
			if (i.hasProperty(JdapiTypes.FONT_NAME_PTID)) {
				if (i.getFontName().equals("Arial Narrow") && i.getFontSize()== 1200) 
				     {
					numOcc++;
					msg_file= i.getName() + FRM.resources.getString("cnv.itemfont");
			        	msg_file_append+=msg_file+newline;
					    
				        addOutputLine(msg_file, 1);	            	                
				
					i.setFontName("Arial");
					i.setFontSize(1000);
					moduleChanged = true;
				}
			}
			if (i.hasProperty(JdapiTypes.PROMPT_FONT_NAME_PTID)) {
				if (i.getPromptFontName().equals("Arial Narrow") && i.getPromptFontSize()== 1200) 
				   {
					numOcc++;
			
			              msg_file= i.getName() + FRM.resources.getString("cnv.prptfont");
	                		msg_file_append+=msg_file+newline;
					    
				        addOutputLine(msg_file, 1);	            	                
			
					i.setPromptFontName("Arial");
					i.setPromptFontSize(1000);
					moduleChanged = true;
				}
			}
		}
		
		// Reset required property
		// Before running this, you should clear all your canvases because
		// else the wrong canvas might be cleared when the canvas object name
		// has been removed by this routine!
		if (requiredInvisible) {
			// A required, invisible item that still names a canvas has the canvas cleared. Forms
			// rec_15, rec_16 and rec_19 get a warning instead, and subclassed items are only
			// reported.
			if (i.hasProperty(JdapiTypes.REQUIRED_PTID) && i.hasProperty(JdapiTypes.VISIBLE_PTID)) {
				if (i.getCanvasName().length()>0 && i.isRequired() && !i.isVisible()) {	
				                
					String mName = i.getModule().getName().toLowerCase();
					if (mName.equals("rec_15") || mName.equals("rec_16") || mName.equals("rec_19")) {
					        numWarning++;
			        		msg_file= "Warning: Not clearing canvas for required invisible item because form is a known exception";
			        		msg_warning_append+=msg_file+newline;
                	        		addOutputLine(msg_file, 1);	            	                
					}
					else {
						if (i.isSubclassed()) {
				                	msg_file= "Warning: Not clearing canvas for required invisible item because item is subclassed";
				        		
							addOutputLine(msg_file, 1);	            	                
						}
						else {
							numOcc++;
							msg_file= FRM.resources.getString("cnv.cnvnull");
	                				msg_file_append+=msg_file+newline;
					    
				        		addOutputLine(msg_file, 1);	            	                

							i.setCanvasName("");
							
							moduleChanged = true;
						}
					}
				}
			}
        	}



        	// Reset required + visible + disabled
        	if (requiredVisibleDisabled) {
				// A required, visible, disabled item on a canvas is made optional, with the same
				// form exceptions and subclass rule as above.
				if (i.hasProperty(JdapiTypes.REQUIRED_PTID)  &&
					i.hasProperty(JdapiTypes.VISIBLE_PTID)   &&
					i.hasProperty(JdapiTypes.ENABLED_PTID)) {
					if ( i.getCanvasName().length()>0         &&
						 i.isRequired()                      && 
						 i.isVisible()                       && 
						!i.isEnabled()) {
						String mName = i.getModule().getName().toLowerCase();
						if (mName.equals("rec_15") || mName.equals("rec_16") || mName.equals("rec_19")) {
							numWarning++;
			       				msg_file= "Warning: Not making required, visible, not-enabled item  optional because form is a known exception";
			        			msg_warning_append+=msg_file+newline;
                	        		addOutputLine(msg_file, 1);	    
                	                      					}
                				else {
		                	            	if (i.isSubclassed()) {
        		        	                	msg_file= "Warning: Not making required, visible, not-enabled item  optional because item is subclassed";
        		        	        		
        						addOutputLine(msg_file, 1);	            	                
        					}
        					else {
							numOcc++;
	        	                	    		msg_file= "Changement item vers optionnel dont les prop sont: obligatoire, visible, not-enabled";
		        	          	      		msg_file_append+=msg_file+newline;
					    
				        			addOutputLine(msg_file, 1);	            	                
							i.setRequired(false);
							moduleChanged = true;
						}
					}
				}
			}
		}
		
		// Reset mirror items
		if (resetMirror) { 
			// For an item with a synchronized item name, length, range, copy and initial value
			// settings are undone. An overridden property is inherited again; otherwise a set
			// query length or allowed value is cleared to 0 or blank. An overridden maximum length
			// is inherited, and a plain one is kept.
			if (i.getSynchronizedItemName().length()>=1) {
				// Reset Item properties
				if (i.hasOverriddenProperty(JdapiTypes.MAXIMUM_LENGTH_PTID)) {
					numOcc++;
					msg_file= FRM.resources.getString("cnv.maxlgth") + i.getName();
		        		msg_file_append+=msg_file+newline;
					    
					addOutputLine(msg_file, 1);	            	                
                			
					i.inheritProperty(JdapiTypes.MAXIMUM_LENGTH_PTID); 
					moduleChanged = true;
				}
				if (i.hasOverriddenProperty(JdapiTypes.QUERY_LENGTH_PTID) && i.getQueryLength() > 0) { 
					numOcc++;
					msg_file= FRM.resources.getString("cnv.qrylgth") + i.getName();
	                		msg_file_append+=msg_file+newline;
					    
				        addOutputLine(msg_file, 1);	            	                
                			
					i.inheritProperty(JdapiTypes.QUERY_LENGTH_PTID);
					moduleChanged = true;
				}
				else if (i.hasProperty(JdapiTypes.QUERY_LENGTH_PTID) && i.getQueryLength() > 0) { 
					numOcc++;
				
					msg_file= FRM.resources.getString("cnv.qrylgth") + i.getName();
                			msg_file_append+=msg_file+newline;
					    
				        addOutputLine(msg_file, 1);	            	                
			
					i.setQueryLength(0);
					moduleChanged = true;
				}
				if (i.hasOverriddenProperty(JdapiTypes.LOWEST_ALLOWED_VALUE_PTID) && !i.getLowestAllowedValue().equals("")) {
					numOcc++;
					msg_file= FRM.resources.getString("cnv.lwtvalue") + i.getName();
		        		msg_file_append+=msg_file+newline;
					    
				        addOutputLine(msg_file, 1);	            	                
					
					i.inheritProperty(JdapiTypes.LOWEST_ALLOWED_VALUE_PTID);
					moduleChanged = true;
				}
				else if (i.hasProperty(JdapiTypes.LOWEST_ALLOWED_VALUE_PTID) && !i.getLowestAllowedValue().equals("")) {
					numOcc++;
					msg_file= FRM.resources.getString("cnv.lwtvalue") + i.getName();
	                	msg_file_append+=msg_file+newline;
					    
				        addOutputLine(msg_file, 1);	            	                
					
					i.setLowestAllowedValue("");
					moduleChanged = true;
				}
				if (i.hasOverriddenProperty(JdapiTypes.HIGHEST_ALLOWED_VALUE_PTID) && !i.getHighestAllowedValue().equals("")) {
					numOcc++;
					msg_file= FRM.resources.getString("cnv.lwtvalue") + i.getName();
	                		msg_file_append+=msg_file+newline;
					    
				        addOutputLine(msg_file, 1);	            	                
					
					i.inheritProperty(JdapiTypes.HIGHEST_ALLOWED_VALUE_PTID);
					moduleChanged = true;
				}
				else if (i.hasProperty(JdapiTypes.HIGHEST_ALLOWED_VALUE_PTID) && !i.getHighestAllowedValue().equals("")) {
					numOcc++;
					
					msg_file= FRM.resources.getString("cnv.lwtvalue") + i.getName();
	                		msg_file_append+=msg_file+newline;
					    
				        addOutputLine(msg_file, 1);	            	                
					
					i.setHighestAllowedValue("");
					moduleChanged = true;
				}
				if (i.hasOverriddenProperty(JdapiTypes.COPY_VALUE_FROM_ITEM_PTID)) {
					numOcc++;
					
					msg_file= "Resetting CopyValue From property for subordinate item: " + i.getName();
	                		msg_file_append+=msg_file+newline;
					    
				        addOutputLine(msg_file, 1);	            	                
					
					i.inheritProperty(JdapiTypes.COPY_VALUE_FROM_ITEM_PTID);
					moduleChanged = true;
				}
				if (i.hasOverriddenProperty(JdapiTypes.INITIALIZE_VALUE_PTID)) {
					numOcc++;
					
					msg_file= "Resetting InitialValue property for subordinate item: " + i.getName();
	                		msg_file_append+=msg_file+newline;
					    
				        addOutputLine(msg_file, 1);	            	                
					
					i.inheritProperty(JdapiTypes.INITIALIZE_VALUE_PTID);
					moduleChanged = true;
				}
			}
		 
		}
   	}
    
	// Process program unit
	private void process(ProgramUnit pc, int level) {
		// Program units are converted in place; a changed unit counts once.
		String origPlsql = pc.getProgramUnitText();
		String newPlsql = convertPlSql(origPlsql,level,pc);
		if (!origPlsql.equals(newPlsql)) {
			numOcc++;
			pc.setProgramUnitText(newPlsql);
			moduleChanged = true;
		}
	}

   
	// Process trigger
	private void process(Trigger t, int level) {
		// Trigger names are compared case-sensitively. A WHEN-MOUSE-ENTER, -LEAVE or -MOVE
		// trigger, or a WHEN-BUTTON-PRESSED trigger whose text mentions trace, is shown in a modal
		// dialog, and the batch waits there. Only Yes destroys it; No, Cancel or closing the
		// dialog keeps it, and its code is then converted below.
		boolean tDestroyed = false;
		// Ask whether to destroy mouse leave/enter/move triggers
		if (t.getName().equals("WHEN-MOUSE-LEAVE") || t.getName().equals("WHEN-MOUSE-ENTER") || t.getName().equals("WHEN-MOUSE-MOVE")) {
	
			msg_file= "Trigger ver6  changer: " +  t.getQualifiedName(true) +
							" " + t.getStringProperty(JdapiTypes.PARENT_FILENAME_PTID) + " (type " +
							t.getTypeId() + ") ";
		        msg_file_append+=msg_file+newline;
					    
				    addOutputLine(msg_file, 1);
                       
	
			String header = t.getName()+ "\n";
			header += "======================Start Code Trigger ===========\n" ;
			header += t.getTriggerText();
			header += "\n======================End Code Trigger ===========\n\n";
			int result = JOptionPane.showConfirmDialog(null,header + FRM.resources.getString("cnv.deletetrig")); 
			if (result == JOptionPane.YES_OPTION ) {
				numOcc++;
			       	t.destroy(); 
				tDestroyed = true;
				objectDestroyed = true;
				moduleChanged = true;
			
			}
		
		} else if( t.getName().equals("WHEN-BUTTON-PRESSED") && ( t.getTriggerText().toLowerCase().indexOf("trace")!= -1 ||  t.getTriggerText().toLowerCase().indexOf("audit trace standard")!= -1 ) )
			{ 	
				msg_file= "Trigger WHEN-BUTTON-PRESSED used for trace. To be changed: " +  t.getQualifiedName(true) +
					" " + t.getStringProperty(JdapiTypes.PARENT_FILENAME_PTID) + " (type " +  t.getTypeId() + ") ";
		        	 msg_file_append+=msg_file+newline;
					    
				    addOutputLine(msg_file, 1);
				 
				String header = t.getName()+ "\n";
				header += "======================Start Code Trigger ===========\n" ;
				header += t.getTriggerText();
				header += "\n======================End Code Trigger ===========\n\n";
				int result = JOptionPane.showConfirmDialog(null,header + FRM.resources.getString("cnv.deletetrig")); 
				if (result == JOptionPane.YES_OPTION ) {
					numOcc++;
				       	t.destroy(); 
					tDestroyed = true;
					objectDestroyed = true;
					moduleChanged = true;
					
					
				}
		
				
			}
		
		// A destroyed trigger has no text left to convert.
		if (!tDestroyed) {

		// Convert code part
			String origPlsql = t.getTriggerText();
			String newPlsql = convertPlSql(origPlsql,level,t);
			if (!origPlsql.equals(newPlsql)) {
				numOcc++;
				t.setTriggerText(newPlsql);
				moduleChanged = true;
			}
		}
	}

	
	private void process(JdapiObject o, int level) {
	
		// Check superclass name
		if (o.isSubclassed() && lowerSuper) {
			// Runs for every object before the type-specific step. A subclassed object whose
			// superclass file name has capitals gets it lowercased, so C:\Lib\STD.fmb becomes
			// c:\lib\std.fmb.
			String superclassFile = o.getStringProperty(JdapiTypes.PARENT_FILENAME_PTID);
			out(o.getQualifiedName(true) + " is subclassed from file " + superclassFile,level+1,false);
			if (superclassFile.length() > 0) {
				if (!superclassFile.equals(superclassFile.toLowerCase())) {
					numOcc++;
					msg_file= o.getName() + ": Changement nom superclass vers minuscule au niveau de ("
							  + superclassFile.toLowerCase() + ")";
		        		msg_file_append+=msg_file+newline;
					    
				        addOutputLine(msg_file, 1);	            	                
					
					o.setStringProperty(JdapiTypes.PARENT_FILENAME_PTID, o.getStringProperty(JdapiTypes.PARENT_FILENAME_PTID).toLowerCase());
					moduleChanged = true;
					
				}
			}
		}
		
	
		// Class-specific processing by Jdapi type id
		switch(o.getTypeId()) {
		// The casts here map type ids to the overloads. An id with no case, such as 30, which
		// process(Item) treats as a radio button, gets only the superclass step.
		case 2:
			process((AttachedLibrary)o,level+1);
			break;
		case 3:
			process((Block)o,level+1);
			break;
		case 4:
			process((Canvas)o,level+1);
			break;
		case 12:
			process((FormModule)o,level+1);
			break;
		case 14:
			process((Graphics)o,level+1);
			break;
		case 15:
			process((Item)o,level+1);
			break;
		case 21:
			process((MenuItem)o, level+1);
			break;
		case 22:
			process((MenuModule)o, level+1);
			break;
		case 28:
			process((ProgramUnit)o, level+1);
			break;
		case 37:
			process((Trigger)o, level+1);
			break;
		case 39:
			process((VisualAttribute)o, level+1);
			break;
		case 41:
			process((Window)o, level+1);
			break;
		default:
			break;
		}
	}

	/**
	 * Depth-first search below o, not including o itself, for any object whose name equals name in
	 * any case; it returns at the first hit. Example: a form whose block B1 holds an item WINDOW0
	 * returns true for window0.
	 */
	private boolean findJdapiObject (JdapiObject o, String name) {  
 
		boolean found = false;
		    JdapiIterator iter = o.getOwnedObjects();
		    while (iter.hasNext()) {
			JdapiObject child = (JdapiObject) iter.next();
			if (child.getName().equalsIgnoreCase(name)) 
			return true;
	        if (findJdapiObject(child, name)) return true;
		    }
        	return found;
    	}

	private void loopOwnedObjects(JdapiObject o, int level) {
		// Logs each object visited at its level. These messages are not brief, so they appear only
		// when verbose is on.
		if (o.isSubclassed()) {
					
				out(FRM.resources.getString("cnv.verif")+ o.getClassName() + " " + o.getName() + " subclass de fichier "
			+ o.getStringProperty(JdapiTypes.PARENT_FILENAME_PTID) + " (type " + o.getTypeId() + ") ",level,false);
		}
		else {
			out(FRM.resources.getString("cnv.verif")+ o.getClassName() + " " + o.getName() + " (type " + o.getTypeId() + ") ",level,false);
		}
		// process(o) runs before the owned objects are fetched. Children are therefore enumerated
		// after any triggers, parameters or libraries that process added to o. An object that
		// process destroyed has no owned objects left to ask for.
		objectDestroyed = false;
		process(o,level);			
		if (objectDestroyed) return;
		// Pre-order recursion: each child is processed before its own children, so the depth of
		// object nesting sets the recursion depth.
		JdapiIterator iter = o.getOwnedObjects();
			while (iter.hasNext()) {
				JdapiObject child = (JdapiObject) iter.next();
				loopOwnedObjects(child,level+1);
			}
	    
	}
	



}
