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

import javax.swing.JOptionPane;

import oracle.forms.jdapi.AttachedLibrary;
import oracle.forms.jdapi.FormModule;
import oracle.forms.jdapi.JdapiException;
import oracle.forms.jdapi.JdapiIterator;

import org.apache.log4j.Logger;

/**
 * The Add PLL job: attaches one library to every .fmb module of the directory that does not have
 * it yet, and saves those modules. Each module gets one table row and one line of the daily log;
 * a message box closes the job.
 */
public class ObjAdd extends FRMApplication {
	static Logger logger = Logger.getLogger("ObjAdd.class");

	DateFormat df = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.LONG, Locale.FRANCE);

	/**
	 * The daily log the searches write to.
	 */
	String logPath = "logs/results_search_" + new SimpleDateFormat("dd-MM-yy").format(new Date()) + ".txt";

	/**
	 * The whole job runs inside the constructor.
	 *
	 * @param library the library to attach, as its name (for example webutil)
	 */
	public ObjAdd(String library) {
		setClearTable();
		setTableHeader(FRM.resources.getString("table.library"), 3);
		setTableHeader(FRM.resources.getString("table.seresult"), 4);

		String directory = getDirectory();

		if (directory != null) {
			String[] files = new File(directory).list(new FilenameFilter() {
				public boolean accept(File dir, String name) {
					return name.endsWith(".fmb");
				}
			});
			Arrays.sort(files);

			message_verbose = FRM.resources.getString("msg.addpll") + library;
			addOutputLine(message_verbose, 0);

			for (int i = 0; i < files.length; i++) {
				FRMStatusBar.getStatusBar().updateFileNo(i + 1, files.length);
				FRMStatusBar.getStatusBar().changeProcessColor(true);

				File file = new File(directory, files[i]);
				setValeurFichierTable(Integer.toString(i), i, 0, 3);
				setValeurFichierTable(files[i], i, 1, 3);
				setValeurFichierTable(df.format(new Date(file.lastModified())), i, 2, 3);
				setValeurFichierTable(library, i, 3, 0);

				try {
					FormModule module = FormModule.open(file.getPath());

					boolean attached = false;
					JdapiIterator libIterator = module.getAttachedLibraries();
					while (libIterator.hasNext()) {
						if (((AttachedLibrary) libIterator.next()).getName().equalsIgnoreCase(library)) {
							attached = true;
						}
					}

					if (attached) {
						message_verbose = files[i] + FRM.resources.getString("msg.pllpresent");
						setValeurFichierTable(FRM.resources.getString("table.pllpresent"), i, 4, 0);
					} else {
						new AttachedLibrary(module, library);
						module.save(module.getAbsolutePath());
						message_verbose = files[i] + FRM.resources.getString("msg.plladded");
						setValeurFichierTable(FRM.resources.getString("table.plladded"), i, 4, 0);
					}
					module.destroy();
				} catch (JdapiException e) {
					message_verbose = FRM.resources.getString("msg.erropen") + files[i];
					setValeurFichierTable(FRM.resources.getString("table.error"), i, 4, 0);
				}
				addOutputLine(message_verbose, 0);
				logger.info(message_verbose);
				log(message_verbose);
			}

			JOptionPane.showMessageDialog(FRM.getFRM(), FRM.resources.getString("msg.addpllresults"));
			FRMStatusBar.getStatusBar().changeProcessColor(false);
		}
	}

	/**
	 * Appends one line to the daily log.
	 */
	private void log(String line) {
		try {
			BufferedWriter logFile = new BufferedWriter(new FileWriter(logPath, true));
			logFile.write(line + "\n");
			logFile.close();
		} catch (IOException e) {
			logger.error(line, e);
		}
	}

}
