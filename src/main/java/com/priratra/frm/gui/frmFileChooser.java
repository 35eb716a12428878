/*
 * A Swing file chooser that applies the shared FmbFilter at creation, opening either in the
 * default folder or in a given directory.
 */
package com.priratra.frm.gui;

import com.priratra.frm.gui.utilities.FmbFilter;

import javax.swing.JFileChooser;

public class frmFileChooser extends JFileChooser
{
    
    public frmFileChooser()
    {
        super();
        setFileFilter(FmbFilter.getFmbFilter()); 
    }
    
    public frmFileChooser(String directory)
    {
        super(directory);
        setFileFilter(FmbFilter.getFmbFilter()); 
    }
    
}
