/*
 * Lazily created single FileFilter instance that hands every accept decision to another filter.
 */
package com.priratra.frm.utilities;

import java.io.File;
import java.io.FileFilter;

public class FmbFilter 
implements FileFilter 
{
    public static FmbFilter fmbFilter=null;


    private FmbFilter() {
    }


    public static FmbFilter getFmbFilter() 
    {	
		
			if(fmbFilter == null) 
			{
	    		fmbFilter=new FmbFilter();
			}

			return fmbFilter;
    }
    /**
     * Accept the file?
     *
     * @param f the file object
     */
    @Override
    public boolean accept(File f) {
		// The fully qualified name targets the gui utilities FmbFilter rather than this same-named
		// class.
		return com.priratra.frm.gui.utilities.FmbFilter.getFmbFilter().accept(f);

    }
}
