package com.priratra.frm.frmDoc.prc;

import com.priratra.frm.frmDoc.html.outHtml;
import com.priratra.frm.gui.FRM;
import com.priratra.frm.gui.FRMStatusBar;
import com.priratra.frm.gui.frmMessage;
import com.priratra.frm.utilities.FRMApplication;

import java.io.File;
import java.io.FilenameFilter;
import java.text.DateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import javax.swing.JOptionPane;

import oracle.forms.jdapi.FormModule;
import oracle.forms.jdapi.JdapiException;
import oracle.forms.jdapi.JdapiIterator;
import oracle.forms.jdapi.ProgramUnit;

/*
 * Ce Batch permet de realiser la Generation de la documentation HTML des compilation units Forms 
 */

public class frmPu extends FRMApplication {

	/**
	 * Batch that writes an HTML documentation file for each Forms module. The constructor does all
	 * of the work.
	 */
	frmMessage outMess;

	// definition des variables
	private int numOcc; // numero d'occurence d'une lecture

	String numOccStr = new String();


	Date lastModified;
	String dateStr;

	/**
	 * Dates in the file table use the long French date and time format.
	 */
	DateFormat df = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.LONG, Locale.FRANCE);

	private String message_verbose; // Message destine pour verbose

	public frmPu() {

		String dir, filEnv;
		String[] fil;


		dir = null;

		//definition du tableau d'affichage des fichiers
		filEnv = "";
		setClearTable();
		setTableHeader("Statut", 2); // colonne 2
		setTableHeader("", 3); // colonne qui ne changera pas de lettre


		dir = getDirectory();


		// A non-null directory means a command-line run over every module in that directory.
		if (dir != null) { // Si le batch a été lancé en ligne de commande

			File directory = new File(dir);

			if (!directory.isDirectory()) {
				// A path that is not a directory ends the documentation, with a message, not the program.
				JOptionPane.showMessageDialog(null, FRM.resources.getString("msg.novaliddir"));
				return;
			}


			// The suffix match is case-sensitive, so ".FMB" files are not picked up.
			fil = directory.list(new FilenameFilter() {
				public boolean accept(File dir, String name) {
					return name.endsWith(".fmb");
				}
			});

			for (int i = 0; i < fil.length; i++) {
				// A separator is added only when dir lacks one. For example, "/forms" + "a.fmb"
				// gives "/forms/a.fmb".
				fil[i] = dir + ((dir.endsWith(File.separator)) ? ("") : (File.separator)) + fil[i];
			}

		} else {

			// Si le batch a été lancé directement depuis Forms : sans répertoire, aucun fichier
			fil = new String[] {};

			}



		// Sorting fixes the processing order, and table row i follows that sorted order.
		Arrays.sort(fil);


		for (int i = 0; i < fil.length; i++) {


			// Affichage du fichier traite sur FRMStatusBar
			FRMStatusBar.getStatusBar().updateFileNo(i + 1, fil.length);
			FRMStatusBar.getStatusBar().changeProcessColor(true);


			int errorTyp = 0;
			try {
				FormModule frmmod = FormModule.open(fil[i]);

				outMess = new frmMessage();


				String detailMigration = "";


				// Lastmodified
				File file = new File(fil[i]);
				lastModified = new Date(file.lastModified());



				// Affichage du nom du fichier sur la table
					setValeurFichierTable((i + "-" + fil[i].substring(fil[i].lastIndexOf(File.separatorChar), fil[i].length())), i, 0, 3);

					// Affichage date de dernière modification
					setValeurFichierTable((df.format(lastModified)), i, 1, 3);

					// Ecriture du nom du fichier en cours
					outMess.setNameFile(fil[i]);


					numOcc = 0;

					// On renseigne sur FRMverbose le fichier regénéré
					message_verbose = FRM.resources.getString("msg.frmdoc") + frmmod.getClassName() + " " + frmmod.getName() + " ("
							+ frmmod.getAbsolutePath() + ")";
					addOutputLine(message_verbose, 0);


					// A PlsqlModule ends the whole JVM with status 1, and the remaining files are
					// not processed.
					if(frmmod.getClassName().equals("PlsqlModule")) System.exit(1);



						// Code appel frmPu
						processPu(frmmod, fil[i]);
						// detailMigration is always empty at this point.
						outMess.setDetailMigration(detailMigration);
						// on ajoute le détail de regénération du fichier courant au tableau global
						addDetailMigration(outMess);


					//libere les ressources utilsées
					frmmod.destroy();


			} catch (JdapiException e) {
				// detail erreur a ecrire dans verbose
				errorTyp = 1; // Erreur si fichier inexistant ou corrompu
				message_verbose = FRM.resources.getString("msg.erropen") + fil[i];
				addOutputLine(message_verbose, 0);
			}


			// The status column is set for every file, including ones that failed to open.
			setValeurFichierTable("Gnr", i, 2, 3);


		} // for nb fichier



		JOptionPane.showMessageDialog(null, "Documentation has been generated!");


		FRMStatusBar.getStatusBar().changeProcessColor(false);

	} // construteur




	/**
	 * Joins the text of all program units, one per line, and writes the HTML next to the module.
	 * For example, "a.fmb" produces "a.fmb.html".
	 */
	private void processPu(FormModule mod, String fileName) {




		JdapiIterator it = mod.getProgramUnits();


		// A module with no program units gets no documentation; the next file is processed.
		if (!it.hasNext()) {
			return;

		}

		StringBuffer source = new StringBuffer();

		// Take all program unit text
		while (it.hasNext()) {
			ProgramUnit pu = (ProgramUnit) it.next();
			source.append(pu.getProgramUnitText());
			source.append("\n");
		}




		/* Generate the .html file next to the module */
		outHtml outmod = new outHtml(source.toString());

		outmod.writeToFile(fileName+".html");



	}



}
