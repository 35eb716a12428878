/*
 * Runs a batch over the Forms modules of one configured directory, and the constructor does all of
 * it: it reads settings from FRM.properties, lists and sorts the files with the chosen extension,
 * and opens each one through JDAPI. For a form it first makes sure the webutil library, and the
 * parameters and object groups found in webutil.olb, are attached. It then walks every owned
 * object so that program units and triggers containing the searched identifier get a client_
 * prefix; PL/SQL libraries are instead rewritten as PLD text and rebuilt with frmcmp. The
 * per-module fields numOcc, moduleChanged and commentChanges are reset before each module, filled
 * by the search methods, and then decide whether the module is saved and what count its file-table
 * row shows. A second pass compiles each non-olb module when compilation is enabled.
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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import javax.swing.JOptionPane;

import oracle.forms.jdapi.AttachedLibrary;
import oracle.forms.jdapi.FormModule;
import oracle.forms.jdapi.Jdapi;
import oracle.forms.jdapi.JdapiException;
import oracle.forms.jdapi.JdapiIterator;
import oracle.forms.jdapi.JdapiModule;
import oracle.forms.jdapi.JdapiObject;
import oracle.forms.jdapi.MenuModule;
import oracle.forms.jdapi.ModuleParameter;
import oracle.forms.jdapi.ObjectGroup;
import oracle.forms.jdapi.ObjectLibrary;
import oracle.forms.jdapi.ObjectLibraryTab;
import oracle.forms.jdapi.PlsqlModule;
import oracle.forms.jdapi.ProgramUnit;
import oracle.forms.jdapi.Trigger;

import org.apache.log4j.Logger;

/**
 * Batch run over one directory of Forms modules: makes sure each form has webutil attached,
 * searches program units and triggers for one identifier, prefixes it with client_, then saves and
 * optionally compiles.
 */
public class frmSpecialInsert extends FRMApplication {
	/**
	 * Shared by all instances; searchHostPu and searchHosttg log each unit or trigger in which the
	 * searched string was found.
	 */
	static Logger logger  = Logger.getLogger("frmMoulinette.class");
	private static final String newline ="\n";
	/**
	 * commentChanges gathers one line per replacement made in the current module, through the
	 * five-argument out, and is appended to a form's or menu's comment before saving.
	 */
	private String  commentChanges, msg_compilation, msg_file;
	String files;
	File nameFile;
	private String output;
	private boolean flag,errors; 
	ArrayList frmReport = new ArrayList();
	frmMessage outMess;
	/**
	 * Per-module count shown in column 3 of the file table: one per webutil library, parameter or
	 * object group added, plus one per program unit or trigger rewritten.
	 */
	private int numOcc;
	String numOccStr = new String();
	Date lastModified;
	String dateStr;
	/**
	 * Formats a file's last-modified time for column 2 of the file table, as a long French date
	 * and time.
	 */
	DateFormat df = DateFormat.getDateTimeInstance(
			DateFormat.LONG,
			DateFormat.LONG,
			Locale.FRANCE);
	/**
	 * The identifier searched for, copied from the constructor argument before each module is
	 * walked and read by containsCall, convertPlSql and the search methods.
	 */
	private String chaiRecherche;
	/**
	 * Comes from getConnection(); an empty string means no database connection is made and the
	 * compile pass is skipped.
	 */
	private String connectString;
	/**
	 * Adds '..' indentation to log lines and lets messages with always=false through; this class
	 * only ever sets it to false.
	 */
	private boolean verbose = false;
	private boolean forceSave = false;
	private boolean testOnly = false;
	private boolean doCompile = true;
	private boolean doConvert = true;
	/**
	 * Set by processHost and the search methods when the module was altered; together with
	 * forceSave it decides whether the module is saved.
	 */
	private boolean moduleChanged = false;
	/**
	 * Opened in append mode in the constructor; out writes to the log only while this is non-null.
	 */
	private BufferedWriter logFile;

	/**
	 * Creating the object runs the whole batch on the calling thread: validation, file listing,
	 * the conversion pass, the compile pass and a closing dialog.
	 */
	public frmSpecialInsert(String chaineRecherche) {
		String module = null;
		String fileType = null;
		String logFileName = null;

		verbose = false;
		String[] args = new String[1];
		args[0] = "verbose=true";
		// Get module configuration
		String moduleType = FRM.properties.getProperty("frm.module");
		// Properties.getProperty returns null for a missing key, so frm.doCompile and
		// frm.forceSave must both be present or this line throws.
		doCompile = FRM.properties.getProperty("frm.doCompile").equals("true");
		forceSave = FRM.properties.getProperty("frm.forceSave").equals("true");
		message_verbose =
			FRM.resources.getString("msg.csweb") + chaineRecherche;
		addOutputLine(message_verbose, 0);
		// Maps the configured module kind to the extension to list; an unknown kind leaves
		// fileType null, and the argument check below then fails.
		if (moduleType.equals("Forms")) {
			fileType = "fmb";
		} else if (moduleType.equals("Menus")) {
			fileType = "mmb";
		} else if (moduleType.equals("Reports")) {
			fileType = "rpt";
		} else if (moduleType.equals("Objets")) {
			fileType = "olb";
		} else if (moduleType.equals("PLL")) {
			fileType = "pll";
		}

		String directory = getDirectory();
		connectString = getConnection();
		setDirectory(directory);
		logFileName = "logs/resultat.txt";
		int argsOk = 1;

		// Connects only when a connection string is configured, because the compile pass needs
		// one.
		if (!connectString.equals("")) {
			Jdapi.connectToDatabase(connectString);
		}

		// Asks JDAPI to fail the open when an attached library or a subclassed source cannot be
		// loaded; such failures reach the JdapiException handler in the conversion loop.
		Jdapi.setFailLibraryLoad(true);
		Jdapi.setFailSubclassLoad(true);

		// Don't specify both module filename and directory
		if (module == null) {
			if (directory == null || fileType == null) {
				argsOk = 0;
			} else if (
				!fileType.equalsIgnoreCase("olb")
					&& !fileType.equalsIgnoreCase("fmb")
					&& !fileType.equalsIgnoreCase("mmb")
					&& !fileType.equalsIgnoreCase("pll")) {
				argsOk = 0;
			}
		} else {
			if (directory != null || fileType != null) {
				argsOk = 0;
			}
		}
		if (testOnly && (forceSave || doCompile || doConvert)) {
			argsOk = 0;
		}
		// Compiling needs a connection string, since both frmcmp and JDAPI compilation log on with
		// it.
		if (doCompile && connectString.equals("")) {
			argsOk = 0;
		}
		if (argsOk == 0) {
			String errorMsg = "";

			errorMsg += "Invalid arguments:\n";
			errorMsg += "module=filename.ext        for specifying the filename of the module\n";
			errorMsg += "directory=path             to process all files in a directory (see filetype)\n";
			errorMsg += "filetype=extension         which extension to process in the directory\n";
			errorMsg += "verbose=yes                to enable verbose messages to the screen\n";
			errorMsg += "userid=un/pw@cs            for specifying user+passwd+connectstring\n";
			errorMsg += "mode=compile,convert,both  compile, convert or both actions\n";
			errorMsg += "forcesave=yes              force saving (upgrade) even without changes\n";
			errorMsg += "testonly=yes               only perform dry run without saving\n";
			errorMsg += "log=filename.ext           for logging to a file\n";
			errorMsg += "                           REPLACE_MENU, OPEN_FORM, CALL_FORM and NEW_FORM\n";
			errorMsg += "                           with lower()\n";
			errorMsg += "initdate=no                to not add pre-form trigger for date initialization\n";
			errorMsg += "                           to main forms\n";
			errorMsg += "\n";
			errorMsg +=
				"- You must specify either module or directory+filetype, not both\n";
			errorMsg +=
				"- If filetype is supplied, it should be olb, fmb, mmb or pll\n";
			errorMsg += "- If mode=compile/both, you must supply a userid\n";
			errorMsg += "- When setting testonly=yes, you cannot set forcesave=yes\n";
			out(errorMsg, 1, true);
		}

		String[] modules;

		if (directory != null) {
			File dir = new File(directory);

			// A path that is not a directory ends the insert, with a message, not the program.
			if (!dir.isDirectory()) {
				out("Not a valid directory", 1, true);
				JOptionPane.showMessageDialog(null, FRM.resources.getString("msg.novaliddir"));
				return;
			}
			final String ft = fileType;
			// Keeps only names ending in the chosen extension, case-sensitively, so A.FMB is not
			// listed when the extension is fmb.
			modules = dir.list(new FilenameFilter() {
				public boolean accept(File dir, String name) {
					return name.endsWith("." + ft);
				}
			});
			// Turns each bare name into a full path, adding a separator only when the directory
			// lacks a trailing one; for example C:\src plus a.fmb gives C:\src\a.fmb.
			for (int i = 0; i < modules.length; i++) {
				modules[i] = directory + (directory.endsWith(File.separator) ? "" : File.separator) + modules[i];
			}
		} else {
			modules = new String[1];
			modules[0] = module;
		}
		if (logFileName != null) {
			try {
				// Append mode keeps the lines of earlier runs; if the file cannot be opened, the
				// whole program exits.
				logFile = new BufferedWriter(new FileWriter(logFileName, true));
			} catch (IOException e) {
				out("Erreur ouverture logfile", 1, true);
				System.exit(1);
			}
		}
		// Sorting fixes the order, so table row i and the compile order both follow the file
		// names.
		Arrays.sort(modules);

		// Do the conversion, if required
		if (doConvert) {
			// Module i fills row i of the file table: index, name and date in columns 0 to 2, and
			// the count in column 3, written after the try block.
			for (int i = 0; i < modules.length; i++) {
				boolean moduleErrors = false; // reset per module
				try {
					JdapiModule mod = JdapiModule.openModule(modules[i]);
					outMess = new frmMessage();
					File moduleFile = new File(modules[i]);
					lastModified = new Date(moduleFile.lastModified());
					setValeurFichierTable(Integer.toString(i), i, 0, 3);

					// The name shown starts after the last path separator.
					setValeurFichierTable(
						modules[i].substring(
							modules[i].lastIndexOf(File.separatorChar) + 1,
							modules[i].length()),
						i,
						1,
						3);
					setValeurFichierTable(
						df.format(lastModified),
						i,
						2,
						3);
					outMess.setNameFile(modules[i]);
					commentChanges = new String();
					// Clears the state that processHost and the search methods accumulate, before
					// any of them runs on this module.
					numOcc = 0;
					moduleChanged = false;
					// parsePll handles a PL/SQL library completely, writing and rebuilding the
					// file and destroying the module itself, so the save and destroy below apply
					// only to the other kinds.
					if (mod.getClassName().equals("PlsqlModule")) {
						// convertPlSql reads this field too.
						this.chaiRecherche = chaineRecherche;
						parsePll(
							(PlsqlModule) mod,
							2);
					} else
						{// Only a form takes webutil; a menu or an object library is only searched.
						if (mod.getClassName().equals("FormModule"))
							processHost(
								(FormModule) mod,
								2);
						this.chaiRecherche = chaineRecherche;
						// Starts the depth-first walk at the module itself; process acts only on
						// program units and triggers.
						loopOwnedObjects(mod, 2);

						//Ecrire le code du module final dans le projet
						if (moduleChanged || forceSave) {
							if (testOnly) {
								out(
									"Not saving module to filesystem (testonly-mode)",
									1,
									true);
							} else {

								// A form's comment gets a header and the list of replacements
								// appended; a menu's gets the same with an extra blank line before
								// the header.
								if (mod.getClassName().equals("FormModule")
									&& commentChanges.length() > 0)
									((FormModule) mod).setComment(
										((FormModule) mod).getComment()
											+ "\n"
											+ "v9.1.0 Web:"
											+ "\n"
											+ commentChanges);
								if (mod.getClassName().equals("MenuModule")
									&& commentChanges.length() > 0)
									((MenuModule) mod).setComment(
										((MenuModule) mod).getComment()
											+ "\n"
											+ "\n"
											+ "v9.1.0 Web:"
											+ "\n"
											+ commentChanges);
								out(
									"Sauvegarde ... " + mod.getAbsolutePath(),
									1,
									true);
								// Writes the module back over the file it was opened from.
								mod.save(mod.getAbsolutePath());
							}
						}else {
							//Pas de Changement Requis
							message_verbose = FRM.resources.getString("msg.nochanges");
							addOutputLine(message_verbose, 0);
						}
						// Releases the JDAPI module before the next one is opened.
						mod.destroy(); // free memory
					}
				} catch (JdapiException e) {
					// An open or processing failure is reported, and the loop goes on with the
					// next module.
					moduleErrors = true;
					msg_file = "!! Erreur ouverture fichier fmb/mmb";
					msg_file += newline;
					out("!! Erreur ouverture fichier fmb/mmb: ", 1, true);
				}
				String chaineNumOccStr = numOccStr;

				setValeurFichierTable(String.valueOf(numOcc),i,3, 3);
			}
		}

		// Do compilation if requested
		if (doCompile && !connectString.equals("")) {
			// Runs only after every conversion has been saved, so each module is compiled in its
			// saved form.
			for (int i = 0; i < modules.length; i++) {
				String moduleName=modules[i]; 
				message_verbose =
					FRM.resources.getString("msg.compiling") + moduleName;
					
				addOutputLine(message_verbose, 0);	
				// Libraries are compiled by the external frmcmp tool, object libraries are not
				// compiled, and forms and menus are compiled through JDAPI.
				if (moduleName.toLowerCase().endsWith(".pll"))
					compilePll(moduleName, 2);
				else if (!moduleName.toLowerCase().endsWith(".olb")) {
					msg_file = "Compilation en cours du module: "+moduleName;
					
					msg_file += newline;
					
					JdapiModule mod = null;
					try {
						boolean moduleErrors = false; // reset per module
						mod = JdapiModule.openModule(moduleName);
						mod.compile();
						mod.destroy(); // free memory

						if (!moduleErrors) {
							// The old error file is found by replacing the last three characters
							// of the name, so a.fmb gives a.err, and it is removed after a compile
							// that did not throw.
							File errFile =
								new File(
									moduleName.substring(
										0,
										moduleName.length() - 3).concat(
										"err"));
							if (errFile.exists())
								errFile.delete();
						}
					} catch (JdapiException e) {
						msg_compilation = "!! Erreur lors de Compilation ou warning (Voir fichier .err)";
						msg_compilation += newline;
						// The failure is shown and logged, and the module opened is released.
						addOutputLine(msg_compilation + moduleName, 0);
						out(msg_compilation + moduleName, 1, true);
						if (mod != null)
							mod.destroy();
					} // end try-catch
				}
			}
		}
		
		// Modal, so the constructor returns only after the user dismisses it.
		JOptionPane.showMessageDialog(null, "Modification complte");
 	}
	/**
	 * Closes the log file, if one is open.
	 */
	public void close() {
		// If closing fails, the whole program exits.
		if (logFile != null) {
			try {
				logFile.close();
			} catch (IOException e) {
				out("Erreur ecriture sur fichier log ...", 1, true);
				System.exit(1);
			}
		}
	}

	/**
	 * Prints msg, then reads one line from standard input; it returns null at end of input, and a
	 * read error ends the program.
	 */
	private String promptUser(String msg) {
		System.out.print(msg);
		BufferedReader stdin =
			new BufferedReader(new InputStreamReader(System.in));
		String reply = null;
		try {
			reply = stdin.readLine();
		} catch (IOException e) {
			System.out.println(FRM.resources.getString("readinputprb"));
			System.exit(1);
		}
		return reply;
	}
	//TODO: Trop de fonction a corriger (mode verbose etc)
	private void out(JdapiObject ju, String text, int level, boolean always) {
		out(
			ju.getClassName()
				+ ' '
				+ ju.getQualifiedName(false)
				+ ": "
				+ text,
			level,
			always);

	}
	/**
	 * Logs the same line as the four-argument form, but also appends it with a newline to message
	 * and returns the result; replace_identifier uses this to build commentChanges.
	 */
	private String out(JdapiObject ju, String text, int level, boolean always, String message) {
		message +=
			ju.getClassName()
				+ ' '
				+ ju.getQualifiedName(false)
				+ ": "
				+ text
				+ newline;
		out(
			ju.getClassName()
				+ ' '
				+ ju.getQualifiedName(false)
				+ ": "
				+ text,
			level,
			always);
		return message;
	}

	/**
	 * Level n adds n-1 '..' pairs, so level 3 gives '....', but only in verbose mode; a message
	 * reaches the log when verbose is on or always is true, and only if a log file is open.
	 */
	private void out(String text, int level, boolean always) {
		String prefix = "";
		String ecritureMsg =""; 
		for (int i = 1; i < level; i++){
			prefix += "..";
			}
		String s = text;

		if (verbose){
			s = prefix + s;
		}
		if (verbose || always) {
			if (logFile != null) {
				try {
					logFile.write(s + newline);
					logFile.flush();
				} catch (IOException e) {
					System.out.println("Error closing logfile");
					System.exit(1);
				}
			}
		}
	}
	/**
	 * Compiles a library into a .plx beside it by running frmcmp and waiting for it to finish; a
	 * positive exit code is only logged, while failing to run the command ends the program.
	 */
	private void compilePll(String filename, int level) {

		// Only the file's name is lowercased, for example "C:\Src\A.PLL" gives "C:\Src\a.plx"; a
		// directory with capitals must keep them where case counts.
		int sep = filename.lastIndexOf(File.separatorChar) + 1;
		String lwrFile = filename.substring(0, sep) + filename.substring(sep).toLowerCase();
		// Swaps the extension: a.pll becomes a.plx.
		String plxFile =
			lwrFile.substring(0, lwrFile.length() - 3).concat("plx");
		Runtime rt = Runtime.getRuntime();
		String cmd = null;
		Process proc = null;

		try {
			out("Compiling " + lwrFile, level, true);
			cmd =
				"frmcmp module="
					+ lwrFile
					+ " userid="
					+ connectString
					+ " output_file="
					+ plxFile
					+ " module_type=library window_state=minimize batch=yes";
			out("Executing " + cmd, level, false);
			proc = rt.exec(cmd);
			// Blocks until frmcmp exits, so libraries are compiled one at a time.
			proc.waitFor();
			if (proc.exitValue() > 0) {
				out(
					"!! Compilation error or warning (see .err file)",
					level,
					true);
			}
		} catch (Exception e) {
			out(
				"Error execution forms compiler to compile PLL",
				1,
				true);
			System.exit(1);
		}
	}

	/**
	 * Rebuilds a library as PLD text: one .attach line per attached library, then each program
	 * unit's text, converted by convertPlSql unless the library is named webreports or
	 * obsolete_forms6. When something changed, or forceSave is set, it writes the .pld and has
	 * frmcmp turn it back into the .pll. The module is destroyed in here, so the caller must not
	 * use it afterwards.
	 */
	private void parsePll(PlsqlModule mod, int level) {
		boolean doSave = false;
		int countLibraries = 0;
		int countUnits = 0;

		StringBuffer newCode = new StringBuffer();
		String libFile = mod.getAbsolutePath();
		JdapiIterator modIter = null;

		modIter = mod.getAttachedLibraries();
		while (modIter.hasNext()) {
			AttachedLibrary al = (AttachedLibrary) modIter.next();
			String libLocation = al.getLibraryLocation();

			out("Found attached library " + libLocation, level, false);
			if (al.getName().equalsIgnoreCase("obsolete_forms6")) {
				boolean obsolete = true;
			}
			if (al.getName().equalsIgnoreCase("webreports")) {
				boolean obsolete = true;
			}
			// Emits each attachment again as a PLD directive, so the rebuilt library keeps the
			// same attached libraries.
			newCode.append(
				".attach LIBRARY " + libLocation + " END NOCONFIRM\n");
			out(
				"Re-attaching library " + libLocation,
				level + 1,
				false);
		}
		newCode.append("\n");
		modIter = mod.getProgramUnits();
		while (modIter.hasNext()) {
			ProgramUnit pu = (ProgramUnit) modIter.next();
			String origCode = pu.getProgramUnitText();
			String newText;
			out("Adding program unit " + pu.getName(), level, false);
			// The two special library names are copied unchanged, but they always force a save.
			if (!mod.getName().equalsIgnoreCase("webreports")
				&& !mod.getName().equalsIgnoreCase("obsolete_forms6")) {
				newText = convertPlSql(origCode, level + 1, pu);
			} else {
				newText = origCode;
				out(
					"Not converting PL/SQL, but forcing save for special module",
					level,
					true);
				doSave = true;
			}
			// Any difference in a unit's text marks the library for saving.
			if (!newText.equals(origCode)) {
				doSave = true;
			}
			newCode.append(newText);
			newCode.append("\n");
		}
		// Parsing complete
		out(
			"Full path of PLL file is " + mod.getAbsolutePath(),
			level,
			false);
		// As in compilePll, only the file's name is lowercased.
		int sep = libFile.lastIndexOf(File.separatorChar) + 1;
		String lwrFile = libFile.substring(0, sep) + libFile.substring(sep).toLowerCase();
		// For example /x/Lib.PLL gives /x/lib.pld here.
		String txtFile =
			lwrFile.substring(0, lwrFile.length() - 3).concat("pld");
		String rsfile =
			lwrFile.substring(0, lwrFile.length() - 3).concat("plx");
		// The module is released before frmcmp runs on the same library file name.
		mod.destroy(); // free memory

		// Nothing is written unless a unit changed, a special library was met, or forceSave is on.
		if (!doSave & !forceSave) {
			out("No changes to save", 1, true);
		} else {
			if (testOnly) {
				out(
					"Not saving module to filesystem (testonly-mode)",
					1,
					true);
			} else {
				try {
					out("Writing PLD file " + txtFile, level, false);
					File modFile = new File(txtFile);
					FileWriter fw = new FileWriter(modFile);
					fw.write(newCode.toString());
					fw.close();
				} catch (IOException e) {
					out("Error writing PLD file", 1, true);
					System.exit(1);
				}
				Runtime rt = Runtime.getRuntime();
				String cmd = null;
				Process proc = null;

				try {
					out("Saving " + lwrFile, level, true);
					// parse=yes converts the PLD text into the library file named by output_file,
					// which needs no logon.
					cmd =
						"frmcmp module="
							+ txtFile
							+ " output_file="
							+ lwrFile
							+ " logon=no module_type=library window_state=minimize parse=yes batch=yes";
					out("Executing " + cmd, level, false);
					proc = rt.exec(cmd);
					proc.waitFor();
					if (proc.exitValue() > 0) {
						out(
							"Error converting PLD to PLL (file locked?)",
							level,
							true);
					}
				} catch (Exception e) {
					out(
						"Error execution forms compiler to convert PLD to PLL",
						1,
						true);
					System.exit(1);
				}
			}
		}
	}
	/**
	 * Searches from the start of the line.
	 */
	private int findIdentifier(
		String line,
		String id,
		boolean periodIsValid,
		int offset) {
		return findIdentifier(line, id, periodIsValid, offset, 0);
	}

	/**
	 * Returns the index of the first case-insensitive occurrence of id, at or after startpos, that
	 * stands as a whole identifier: the characters on both sides must not be letters, digits, $, #
	 * or _, nor a period when periodIsValid is true. A rejected occurrence restarts the search one
	 * character later; for example, in 'client_host(x)' a search for host is rejected because '_'
	 * comes before it. The result is -1 when nothing qualifies, and offset is only passed along.
	 */
	private int findIdentifier(
		String line,
		String id,
		boolean periodIsValid,
		int offset,
		int startpos) {
		int possMatch = line.toLowerCase().indexOf(id.toLowerCase(), startpos);
		int len = id.length();

		if (possMatch >= 0) {
			boolean goodBefore = possMatch == 0; // ok to be at beginning of string
			if (!goodBefore) {
				char cBefore = line.charAt(possMatch - 1);

				goodBefore =
					!Character.isLetter(cBefore)
						&& !Character.isDigit(cBefore)
						&& cBefore != '$'
						&& cBefore != '#'
						&& cBefore != '_'
						&& (!periodIsValid || cBefore != '.');
			}

			if (goodBefore) {
				boolean goodAfter = false;
				// A match that ends the string has nothing after it, so it counts as bounded.
				if (possMatch + len == line.length()) {
					goodAfter = true;
				}
				if (!goodAfter) {
					char cAfter = line.charAt(possMatch + len);

					goodAfter =
						!Character.isLetter(cAfter)
							&& !Character.isDigit(cAfter)
							&& cAfter != '$'
							&& cAfter != '#'
							&& cAfter != '_'
							&& (!periodIsValid || cAfter != '.');
				}

				if (goodAfter) {
					return possMatch; // found an acceptable match
				}
			}
			// Each rejected occurrence adds one level of recursion.
			return findIdentifier(line, id, periodIsValid, offset, possMatch + 1);
		}
		return -1;
	}

	/**
	 * Replaces whole-identifier matches one at a time, searching again from the start of the
	 * rewritten line after each one and adding a line to commentChanges. This ends only because
	 * newId does not match oldId as a whole identifier: 'host(x); host' becomes 'client_host(x);
	 * client_host', where '_' sits before each host.
	 */
	private String replace_identifier(
		String line,
		String oldId,
		String newId,
		boolean periodIsValid,
		int offset,
		JdapiObject ju) {
		String origLine = line;
		int idx = findIdentifier(line, oldId, periodIsValid, offset);

		while (idx >= 0) {
			String newLine = line.substring(0, idx) + newId;

			// When the match ends the line, there is no tail to append.
			if (idx + oldId.length() < line.length()) {
				newLine += line.substring(idx + oldId.length());
			}
			commentChanges =
				out(ju, oldId + " replaced by " + newId, offset, true, commentChanges);
			line = newLine;
			idx = findIdentifier(line, oldId, periodIsValid, offset);
		}
		return line;
	}

	private String convertPlSql(String code, int level, JdapiObject ju) {
		String newCode;
		boolean modified = false;
		String commentMods = new String();
		String theLineBreak;
		if (code.indexOf("\r\n") >= 0){
			theLineBreak = "\r\n";
		}else{
			theLineBreak = newline; 
		}
		// split code on line boundaries
		String[] codeLines = code.split(theLineBreak);
		// split drops trailing empty lines, and a break is added after every kept line when the
		// text is rebuilt.
		String beforeCode;

		for (int n = 0; n < codeLines.length; n++) {
			beforeCode = codeLines[n];
			codeLines[n] = replace_identifier(beforeCode, chaiRecherche, "client_" + chaiRecherche, false, level, ju);
			if (!codeLines[n].equals(beforeCode)) {
				modified = true;
				commentMods += "- line " + (n + 1) + ": " + chaiRecherche + " replaced by client_" + chaiRecherche + theLineBreak;
			}
		}

		// Build comment-block
		if (modified) {
			newCode = "";
			for (int n = 0; n < codeLines.length; n++) {
				newCode += codeLines[n] + theLineBreak;
			}
			return "/*"
				+ theLineBreak
				+ "Changes made by the Forms v10.1.2 converter:"
				+ theLineBreak
				+ commentMods
				+ "*/"
				+ theLineBreak
				+ newCode;
		} else {
			return code;
		}
	}

	/**
	 * The call must stand as a whole identifier (so client_host or hostname is no host), except
	 * win_api, whose calls are packages such as win_api_environment.
	 */
	private boolean containsCall(String code, int level) {
		return "win_api".equals(chaiRecherche) ? code.toLowerCase().indexOf(chaiRecherche) != -1
			: findIdentifier(code, chaiRecherche, false, level) != -1;
	}

	/**
	 * When the unit contains the searched call, it shows a modal dialog naming the unit and logs
	 * it. Unless the call is win_api, which needs manual work, it then counts the unit, marks the
	 * module changed and stores the rewritten text.
	 */
	private void searchHostPu(ProgramUnit pu, int level) {
		boolean doSave = false;
		String origCode = pu.getProgramUnitText();	
	
				
			if (containsCall(origCode, level)) {	//TODO: Formater le texte afficher sur popup
			
			
			doSave = true;
			
			
		String msg = "Nom PU: " + pu.getQualifiedName(true) + newline;
		msg += "======================Dbut Code PU ==========="
				+ newline;
		msg += "======================Fin Code PU ==========="
				+ newline + newline;		
				
		msg += "Chaine de caractre "
			+ chaiRecherche
			+ " trouve ! "
			+ newline;
		
		if ("win_api".equals(chaiRecherche))
		{
		
		msg+="Cet objet contient un appel vers WIN_API. Un changement manuel est requis.";
		
		}
		
		// Blocks the batch until the user closes it, once for each matching unit.
		JOptionPane.showMessageDialog(null,msg);
			
		
		logger.info("Nom PU: "
				+ pu.getQualifiedName(true));
			}
		
			// numOcc counts units that contain a match, not individual matches.
			if (doSave && !"win_api".equals(chaiRecherche)){
				numOcc++;
				moduleChanged = true;
		
			
	
		// The stored text is the unit as it was, with client_ put before each whole identifier
		// match.
		String result = replace_identifier(origCode, chaiRecherche, "client_"+chaiRecherche, false, level, pu);
		
		
		
				pu.setProgramUnitText(
					result);	
			}
		
		
	}

	/** Recherche la chaine dans le texte du trigger et la remplace si besoin **/
	private void searchHosttg(Trigger ft, int level) {
		boolean doSave = false;
		String origCode = ft.getTriggerText();
		

		if (containsCall(origCode, level)) {			 //TODO: Formater le texte afficher sur popup 
			doSave = true;
			String msg = "Nom trigger: " + ft.getQualifiedName(true) + newline;		
			msg += "======================Dbut Code Trigger ==========="
					+ newline;
			msg += "======================Fin Code Trigger ==========="
					+ newline + newline;		
					
			msg += "Chaine de caractre "
				+ chaiRecherche
				+ " trouve ! "
				+ newline;
			
			if ("win_api".equals(chaiRecherche))
			{
			
			msg+="Cet objet contient un appel vers WIN_API. Un changement manuel est requis.";
			
			}
			
			JOptionPane.showMessageDialog(null,msg);
			
			
			
						
			logger.info(
				"Nom trigger: "
					+ ft.getQualifiedName(true));
		}
		//Si l'objet contient la chaine de caractre, effectuer le remplacement (si ce n'est pas win_api sinon une version manuelle de pre rquis)
			if (doSave && !"win_api".equals(chaiRecherche)){					
			
		numOcc+=1;
		moduleChanged = true;
		
		// Triggers get an upper-case CLIENT_ prefix; the rest of the trigger text is kept as it
		// was.
		String result = replace_identifier(ft.getTriggerText(), chaiRecherche, "CLIENT_"+chaiRecherche, false, level, ft);
		
		
				ft.setTriggerText(
					result);
					
				
		}
			
	}

	/**
	 * Prepares a form for webutil. It attaches the webutil library if no attachment has that name,
	 * then opens webutil.olb and, for each module parameter and object group on its tabs, adds one
	 * to the form when the form has none of that name. Each addition increments numOcc and sets
	 * moduleChanged.
	 */
	private void processHost(FormModule mod, int level) {
	
		
		//TODO: Ajouter une specification de recherche par type d'objet ?, code, webutil etc.
						// get all attached libraries
			message_verbose =
				FRM.resources.getString("msg.chkwbutil");
			addOutputLine(message_verbose, 0);
			JdapiIterator libIter = mod.getAttachedLibraries();
			boolean foundWebutil = false;

			while (libIter.hasNext()) {
				AttachedLibrary al = (AttachedLibrary) libIter.next();
				String libFile = al.getLibraryLocation();

				if (al.getName().equalsIgnoreCase("webutil")) {
					foundWebutil = true;

					message_verbose =
						FRM.resources.getString(
							"msg.chkwbutilok");
			
					addOutputLine(message_verbose, 0);
				}
			}
			if (!foundWebutil) {
				numOcc++;
				// Constructing it with the form as owner is what attaches the library; the
				// variable is not read afterwards.
				AttachedLibrary al =
					new AttachedLibrary(mod, "webutil");
				moduleChanged = true;
				message_verbose =
					FRM.resources.getString("msg.chkwbutilatt");
				addOutputLine(message_verbose, 0);
			}
			// The object library's tabs list the parameters and object groups that the form is
			// checked against.
			ObjectLibrary ol = ObjectLibrary.open("webutil.olb");
			JdapiIterator tabIter = ol.getObjectLibraryTabs();

			while (tabIter.hasNext()) {
				ObjectLibraryTab tab = (ObjectLibraryTab) tabIter.next();
				JdapiIterator objIter = tab.getOwnedObjects();

				while (objIter.hasNext()) {
					JdapiObject ju = (JdapiObject) objIter.next();

					if (ju instanceof ModuleParameter) {
						boolean foundIt = false;
						JdapiIterator paramIter = mod.getModuleParameters();

						while (paramIter.hasNext()) {
							ModuleParameter mp =
								(ModuleParameter) paramIter.next();

							// Names are compared case-insensitively, and the loop keeps going
							// after a hit.
							if (mp.getName().equalsIgnoreCase(ju.getName())) {
								message_verbose =
									FRM.resources.getString(
										"msg.wbutilprmok");
	
								addOutputLine(message_verbose, 0);
								foundIt = true;
							}
						}
						if (!foundIt) {
							numOcc += 1;
							// Adds a parameter of that name to the form, based on the library's
							// parameter.
							new ModuleParameter(mod,ju.getName(),(ModuleParameter)ju);
							message_verbose =
								FRM.resources.getString("msg.prm")
								+ ju.getName()
								+ " "
								+ FRM.resources.getString("msg.att");
							addOutputLine(message_verbose, 0);
							moduleChanged = true;
						}
					} else if (ju instanceof ObjectGroup) {
						boolean foundIt = false;
						JdapiIterator groupIter = mod.getObjectGroups();

						while (groupIter.hasNext()) {
							ObjectGroup og = (ObjectGroup) groupIter.next();
							if (og.getName().equalsIgnoreCase(ju.getName())) {
								message_verbose =
									FRM.resources.getString(
										"msg.wbutilgrpok");
	
								addOutputLine(message_verbose, 0);
								foundIt = true;
							}
						}
						if (!foundIt) {
							numOcc++;
							new ObjectGroup(
								mod,
								ju.getName(),
								(ObjectGroup) ju
							);
							message_verbose =
								FRM.resources.getString("msg.grp")
								+ ju.getName()
								 +FRM.resources.getString(
									"msg.att");
							addOutputLine(message_verbose, 0);
							moduleChanged = true;


						}
					}
				}
			}
		
		}
		
		/** Cette mthode permet de chercher la mthode directement dans l'objet ...**/
		private void process(JdapiObject jo, int level) {
			// Dispatches on the JDAPI type id and ignores every other object type.
			switch (jo.getTypeId()) {
				case 28 : // program unit
					searchHostPu((ProgramUnit) jo, level + 1);
					break;
						case 37 : // trigger
		
							searchHosttg((Trigger) jo, level + 1);
					break;
	
				default :
			}
		}
	
		// loop over the owned objects in this module
		private void loopOwnedObjects(JdapiObject jo, int level) {
	
				// Handles the object itself before its children, so program units and triggers at
				// any depth of ownership reach process.
				process(jo, level);
	
				JdapiIterator childIter = jo.getOwnedObjects();
	
				while (childIter.hasNext()) {
					loopOwnedObjects((JdapiObject) childIter.next(), level + 1);
				}
			
	
		}
		
	
		
}
