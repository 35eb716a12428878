/*
 * Launches the current form module in a browser through a Forms servlet on the local machine. The
 * constructor reads the browser, port, look-and-feel and colour settings from the shared
 * properties. It then reduces the current file name to a bare module name and starts the browser
 * with a URL built from these values.
 */
package com.priratra.frm.gui;

import com.priratra.frm.utilities.FRMApplication;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

import javax.swing.JOptionPane;

public class frmExec extends FRMApplication
{
    private String explorer;
    private String port;
    private String url;
    private String lookFeel;
    private String colorScheme;
    private String serverMachine;
    private String connectString;
    private String fileName;
    private String directory;
    Date lastModified;
    String dateStr;
    
    DateFormat df = DateFormat.getDateTimeInstance(DateFormat.LONG, DateFormat.LONG, Locale.FRANCE);
    String module = null;
    /**
     * All the work happens in the constructor. When there is no current file, nothing is launched and
     * the user is asked to choose the module to run.
     */
    public frmExec()
    {   
        
        explorer = FRM.properties.getProperty("frm.explorer");
        port = FRM.properties.getProperty("frm.explorer_port");
        lookFeel = FRM.properties.getProperty("frm_lookfeel.scheme");
        colorScheme = FRM.properties.getProperty("frm_color.scheme");
        directory = getDirectory();
        // The server host is fixed, so the URL points at localhost.
        serverMachine = "localhost";
        connectString = getConnection();
        fileName = getCurrentFileName();
        
        if (fileName != null)
        {     
            
            // Cuts at the last dot: "C:\forms\orders.fmb" becomes "C:\forms\orders". A name
            // without a dot makes substring throw.
            fileName = fileName.substring(0,fileName.lastIndexOf("."));
            // Keeps the name after the last path separator: "C:\forms\orders" becomes "orders",
            // and a name without a separator stays whole.
            fileName = fileName.substring(fileName.lastIndexOf(File.separatorChar) + 1);
            
            String progArray[] = {explorer, 
                                  "http://" +   serverMachine +
                                  ":" + port + "/forms/frmservlet?form=" +
                                  directory +"/" +fileName +
                                  "&userid=" +connectString +
                                  "&otherparams=" + "useSDI=yes&" + 
                                  "lookAndFeel=" + lookFeel + 
                                  "&colorScheme="+ colorScheme};
            
             
            Runtime rt = Runtime.getRuntime();
      
            try
            {
                // Starts the browser without waiting for it, and its exit status is not read.
                rt.exec(progArray);
            }
            catch (IOException e)
            {
                // A launch failure is printed to the console and shown in a dialog with the
                // exception message.
                e.printStackTrace();
                JOptionPane.showMessageDialog(null, e.getMessage());
            }
            
        }
        else
        {
            FRM.getFRM().showSetAsMainDialogWarning();
        }
    }
    
      
}
