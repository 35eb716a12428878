/*
 * Compiles each ".fmb" form file in the directory from getDirectory through the Forms JDAPI, one
 * at a time in sorted path order. For each form it writes a start line, an end line or an error
 * line with addOutputLine. The constructor runs the whole job at once. Between forms it checks
 * FRM's allDone flag so a stop request ends the loop, and each opened module is destroyed after it
 * compiles or fails.
 */
package com.priratra.frm.gui;

import com.priratra.frm.utilities.FRMApplication;

import java.io.File;
import java.io.FilenameFilter;
import java.io.PrintWriter;
import java.util.Arrays;

import oracle.forms.jdapi.FormModule;
import oracle.forms.jdapi.JdapiException;

public class frmCompile extends FRMApplication {

    private PrintWriter m_out = new PrintWriter(System.out, true);
    private String m_indentation = "";
    private String directory;
    String filename;
    String thisFormName;

    /**
     * Compiling starts as soon as the object is built. An exception other than a JdapiException
     * from a single form ends the whole run with one error line.
     */
    public frmCompile() {

        try {
            compileForm();
        } catch (Exception e) {
            addOutputLine(FRM.resources.getString("msg.errorcmp") + " " + e, 0);
        }
    }

    public void compileForm() throws Exception {

        String[] filepaths = null;

        // Inherited from FRMApplication; null means no directory was chosen.
        directory = getDirectory();

        if (directory != null) {
            File dir = new File(directory);
            // A path that is not a directory ends the compile, not the program, once the message
            // is written.
            if (!dir.isDirectory()) {
                message_verbose = FRM.resources.getString("msg.novaliddir");
                addOutputLine(message_verbose, 0);
                return;
            }

            // The suffix test is case-sensitive, so "A.FMB" is not listed.
            filepaths = dir.list(new FilenameFilter() {
                @Override
                public boolean accept(File f, String name) {
                    return name.endsWith(".fmb");
                }
            });

            // Joins directory and name, adding a separator only when it is missing: "/forms" with
            // "a.fmb" gives "/forms/a.fmb", and "/forms/" gives the same.
            for (int i = 0; i < filepaths.length; i++) {
                filepaths[i] = directory
                        + (directory.endsWith(File.separator) ? "" : File.separator)
                        + filepaths[i];
            }
        } else {
            // without a directory there is no form to compile
            filepaths = new String[]{};
        }

        // Every path shares the directory prefix, so the sort follows the file names.
        Arrays.sort(filepaths);
        FormModule f;

        for (int i = 0; i < filepaths.length; i++) {
            // Build > Stop ends the compile between two forms
            if (FRM.getFRM().allDone) break;

            filename = filepaths[i];
            f = null;
            try {
                f = FormModule.open(filename);

                message_verbose = "--------------------------------------\n";
                message_verbose += FRM.resources.getString("msg.compiling") + f.getName();
                addOutputLine(message_verbose, 0);

                f.compile();

                message_verbose = FRM.resources.getString("msg.endcompiling") + f.getName();
                addOutputLine(message_verbose, 0);
                // Releases the module before the next one is opened.
                f.destroy();
            } catch (JdapiException e) {
                // A form that fails to open or compile is reported and released, and the next
                // one is compiled.
                addOutputLine(FRM.resources.getString("msg.errorcmp") + " " + filename + " : " + e.getMessage(), 0);
                // f is still null when open itself threw, so there is nothing to release.
                if (f != null)
                    f.destroy();
            }
        }
    }
}
