/*
 * Abstract base for tasks that push progress lines, table updates and messages to the FRM window
 * through its singleton, and that track launched external processes so they can be stopped. Most
 * accessors are synchronized on the instance, so calls from worker threads and the GUI are
 * serialized on it. setErrorMessage and setNoErrorMessage call notify to wake a thread waiting on
 * the same object. Output text is kept in a field and forwarded to the GUI one line at a time.
 */
package com.priratra.frm.utilities;

import com.priratra.frm.gui.FRM;
import com.priratra.frm.gui.FRMStatusBar;
import com.priratra.frm.gui.frmMessage;

import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JOptionPane;

import oracle.forms.jdapi.JdapiIterator;
import oracle.forms.jdapi.JdapiObject;

public abstract class FRMApplication 
{

    private File file;
    private String output;
    protected StringBuffer exitProcessMessage;

    /**
     * Holds the running Process objects; isProcessing reports busy while this is non-empty.
     * Initial capacity is 2, growing by one.
     */
    protected Vector processes = new Vector(2, 1);

    protected String message_verbose;
    protected String msg_compilation;
    protected String msg_file;
    protected String msg_file_append;

    public FRMApplication() 
    {
    	// Starts with an empty buffer so getExitProcessMessage returns "" rather than failing on
    	// null before a subclass sets one.
    	setExitProcessMessage(new StringBuffer(""));

    }

    /**
    * set a file object in the file attribute
    */
    public void setFile(File file) 
    {
    	this.file = file;
    }

    /**
    * returns the value of the file attribute
    */
    public File getFile()
    {
    	return file;
    }

    public void resetMessageArea() 
    {

	FRM.getFRM().resetMessageArea();

    }

    public synchronized void setOutput(String output) 
    {
    	this.output = output;
    }

    public String getOutput() 
    {
    	return output;
    }

    public synchronized void setExitProcessMessage(StringBuffer exitProcessMessage) 

    {

	this.exitProcessMessage = exitProcessMessage;

    }

    public synchronized String getExitProcessMessage() {

	return exitProcessMessage.toString();

    }

    public synchronized void setValeurFichierTable(String valeur, int row, int col, int float_rounding) 
    {
	
	FRM.getFRM().updateFrmTable(valeur,row,col, float_rounding);

    }

    public synchronized void setClearTable() 
    {

	FRM.getFRM().clearFrmTable();

    }

    public synchronized void setDirectory(String strDir)
    {

	FRM.getFRM().setDirectoryToolbar(strDir);

    }


    public synchronized String getDirectory()

    {

	return FRM.getFRM().getDirectoryToolbar();

    }

	public synchronized String getConnection()

    {

	return FRM.getFRM().getConnectionStr();

    }
    public synchronized String getCurrentFileName() 
    {

	return FRM.getFRM().getFileName();
    }

    public synchronized void setTableHeader(String nom, int col) 
    {
    	FRM.getFRM().changeHeaderName(nom,col);
    }

    public synchronized void addOutputLine(String line, int type) 
    {
    	// Stores the line with a trailing newline in output, then passes that stored value to the
    	// GUI with the caller's type.
    	setOutput(line + "\n");
    	this.notifyGui(output,type);
    }

    public synchronized void addDetailMigration(frmMessage line) 
    {

    	FRM.getFRM().updateDetailMigrationFrm(line);
    }

    public synchronized void notifyGui(String line, int type) 
    {
    	FRM.getFRM().updateFrm(line, type);

    }

    public boolean isProcessing() 
    {

    	return processes.size() > 0;

    }

    public synchronized boolean isBusy() 
    {

    	return false;
    }

    public synchronized void stopProcessing() 
    {
    	// Tracks whether the list held any process, so an empty list only reports that nothing
    	// could be interrupted and leaves the status bar alone.
    	boolean destroyedAny = false;
    	Enumeration e = processes.elements();
    	while (e.hasMoreElements()) 
    	{
    		((Process) e.nextElement()).destroy();
    		destroyedAny = true;
    	}

    	if (!destroyedAny) 
    	{
    		FRM.getFRM().appendText(
    			FRM.resources.getString("stream.no_process_to_interrupt"),
    			0);

    		return;
    	}
    	// Cleared only after the processes have been destroyed, so isProcessing turns false and
    	// the status bar's process indicator is reset.
    	processes.removeAllElements();
    	FRM.getFRM().appendText(FRM.resources.getString("stream.process_interrupted"), 0);

			FRMStatusBar.getStatusBar().changeProcessColor(false);

    }

    public boolean containsSpace(String s) 
    {
    	// Only the plain space character counts; tabs and other whitespace return false.
    	for (int i = 0; i < s.length(); i++) {
    		if (s.charAt(i) == ' ')
    			return true;
    	}
    	return false;
    }

    public int showDialog(String question) 
    {
    	Object optionValues[];

    	Object retour;

    	String message = FRM.resources.getString("save_dialog.confirm_msg");

    	optionValues = new Object[2];

    	optionValues[0] = FRM.resources.getString("save_dialog.confirm_yes");

    	optionValues[1] = FRM.resources.getString("save_dialog.confirm_no");

    	JOptionPane pane = new JOptionPane(question,JOptionPane.QUESTION_MESSAGE,JOptionPane.YES_NO_OPTION,null,optionValues);

    	pane.createDialog(null,FRM.resources.getString("save_dialog.confirm_title")).setVisible(true);

    	retour = pane.getValue();     

    	// A dialog closed without choosing leaves the value null and is treated as No; only the
    	// first option returns 1.
    	if (retour == null) 
    	{
    		return 0;
    	}
    	if (retour.equals(optionValues[0])) 
    	{
    		return 1;
    	}
    	return 0;

    }

    public synchronized void setErrorMessage(String message, boolean success, boolean dispatchAfterError)
    {
    	try 
    	{
    		// Wakes one thread waiting on this object's monitor; the lock is held because the
    		// method is synchronized.
    		notify();
    	} 
    	catch (Exception e) 
    	{
    		e.printStackTrace();

    	}
    }

    public synchronized void setNoErrorMessage(String message, boolean success, boolean dispatchAfterError) 
    {
    	try 
    	{
    		notify();
    	} 
    	catch (Exception e) 
    	{
    		e.printStackTrace();

    	}

    }

    /**
    *   search a jdapi object
    */
    private boolean findJdapiObject( JdapiObject parent, String name ) 
    {

		// Depth-first search: each owned object is compared by name ignoring case, then its own
		// children are searched before moving to the next sibling; returns true at the first
		// match.
		boolean trouve = false ;

		JdapiIterator ownedObjects = parent.getOwnedObjects() ;

		while( ownedObjects.hasNext() ) 
		{ 

			JdapiObject obj = (JdapiObject) ownedObjects.next() ;

			trouve = false ;

			if( obj.getName().equalsIgnoreCase( name ) ) 
			{ 

				trouve = true ;

				return trouve ;

			} 
			else 
			{ 

				// search the children of this object
				if( findJdapiObject( obj, name ) ) 
				{
					return true ;
				}
			}

		}

		return trouve ;

    }

}
