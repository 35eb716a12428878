/*
 * Supplies one shared filter, made on first request; a file chooser calls accept for each entry it
 * lists and shows getDescription as the filter's label.
 */
package com.priratra.frm.gui.utilities;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter showing folders and Forms modules (.fmb).
 */
public class FmbFilter extends FileFilter
{
    private static FmbFilter fmbFilter = null;

    private FmbFilter() {
    }

    public static FmbFilter getFmbFilter()
    {
        if (fmbFilter == null)
        {
            fmbFilter = new FmbFilter();
        }
        return fmbFilter;
    }

    public boolean accept(File f) {
        // Lowercasing first lets MODULE.FMB match too; directories pass so the chooser can still
        // open them.
        return f.isDirectory() || f.getName().toLowerCase().endsWith(".fmb");
    }

    public String getDescription() {
        return "Forms (*.fmb)";
    }
}
