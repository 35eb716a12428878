/*
 * Writes a text dump of each ".fmb" form in the directory from getDirectory. Each form is opened
 * through the JDAPI and its object tree is walked by dump, with the output written to a ".txt"
 * file of the same base name in that directory. dump recurses through every readable child-object
 * property, printing a header line for objects of type id 3 or 28 and, for type 3, a set of block
 * settings through dumpBlockProps. All dump lines go through println into m_out. m_out is replaced
 * for each form; before any file is opened it is standard output or the writer given to the second
 * constructor. Progress and open errors go to addOutputLine.
 */
package com.priratra.frm.gui;

import com.priratra.frm.utilities.FRMApplication;

import java.io.File;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.PrintWriter;
import java.util.Arrays;

import oracle.forms.jdapi.Block;
import oracle.forms.jdapi.FormModule;
import oracle.forms.jdapi.JdapiException;
import oracle.forms.jdapi.JdapiIterator;
import oracle.forms.jdapi.JdapiMetaObject;
import oracle.forms.jdapi.JdapiMetaProperty;
import oracle.forms.jdapi.JdapiMetadata;
import oracle.forms.jdapi.JdapiObject;

public class frmDbDumper extends FRMApplication {

    /**
     * When false, the text and numeric dumps skip properties left at their default, and the
     * boolean dump skips every property.
     */
    boolean m_dumpAllProps = true;
    boolean m_dumpBoolProps = true;
    boolean m_dumpNumProps = true;
    boolean m_dumpTextProps = true;
    /**
     * Chooses between "name: value" lines and value-only lines in the property dumps.
     */
    boolean m_dumpPropNames = true;
    String m_dumpPath = null;
    /**
     * Standard output with autoflush until dumpDbForm replaces it with a file writer for each
     * form, or the writer passed to the second constructor.
     */
    private PrintWriter m_out = new PrintWriter(System.out, true);
    private String m_indentation = "";
    private String directory;
    String filename;
    String thisFormName;

    /**
     * Runs the dump at once. Any exception is caught and written to the steps.
     */
    public frmDbDumper() {

        try {
            dumpDbForm();
        } catch (Exception e) {
            addOutputLine(e.toString(), 0);
        }
    }

    /**
     * Unlike the no-argument constructor, this one runs nothing. The caller must call dumpDbForm
     * or dump, and all output goes to out until dumpDbForm opens a file.
     */
    public frmDbDumper(PrintWriter out) {
        this.m_out = out;
        m_dumpAllProps = true;
        m_dumpBoolProps = true;
        m_dumpNumProps = true;
        m_dumpTextProps = true;
        m_dumpPropNames = true;
    }

    public void setDumpPath(String dumpPath) {
        m_dumpPath = dumpPath;
    }

    /**
     * Every dump line passes through here, so it lands in whichever writer m_out holds at that
     * moment.
     */
    public void println(String message) {
        m_out.println(message);
    }

    public void dumpDbForm() throws Exception {

        String[] filepaths = null;

        directory = getDirectory();

        if (directory != null) {
            File dir = new File(directory);
            // A path that is not a directory ends the dump, not the program.
            if (!dir.isDirectory()) {
                message_verbose = FRM.resources.getString("msg.nodirvalid");
                addOutputLine(message_verbose, 0);
                return;
            }

            // Only names ending exactly in ".fmb" are kept.
            filepaths = dir.list(new FilenameFilter() {
                @Override
                public boolean accept(File f, String name) {
                    return name.endsWith(".fmb");
                }
            });

            // Prefixes the directory, adding File.separator only when it is missing: "/forms" with
            // "a.fmb" gives "/forms/a.fmb".
            for (int i = 0; i < filepaths.length; i++) {
                filepaths[i] = directory
                        + (directory.endsWith(File.separator) ? "" : File.separator)
                        + filepaths[i];
            }
        } else {
            // without a directory there is no form to dump
            filepaths = new String[]{};
        }

        // Sorting the full paths orders the forms by file name.
        Arrays.sort(filepaths);
        FormModule module;

        for (int i = 0; i < filepaths.length; i++) {

            filename = filepaths[i];
            try {
                module = FormModule.open(filename);
            } catch (JdapiException e) {
                // A form that cannot be opened is reported and the next one is dumped.
                addOutputLine(FRM.resources.getString("msg.erropen") + filename, 0);
                continue;
            }

            message_verbose = "--------------------------------------\n";
            message_verbose += "Dumping module " + module.getName();
            addOutputLine(message_verbose, 0);
            if (directory != null) {
                // Drops the four-character ".fmb" suffix, which the filter ensures is there:
                // "/forms/orders.fmb" gives "orders".
                thisFormName = new File(filename).getName();
                thisFormName = thisFormName.substring(0, thisFormName.length() - 4);
                StringBuffer dumpName = new StringBuffer();
                dumpName.append(directory);
                // Adds "/" only when the directory lacks it, so "/forms" and "/forms/" both give
                // "/forms/orders.txt".
                if (!dumpName.toString().endsWith("/")) {
                    dumpName.append("/");
                }
                dumpName.append(thisFormName + ".txt");
                // FileWriter without append replaces any existing dump of that name, and autoflush
                // writes each line as it is printed.
                m_out = new PrintWriter(new FileWriter(dumpName.toString()), true);

                message_verbose = FRM.resources.getString("msg.frmhrc") + module.getName();
                addOutputLine(message_verbose, 0);
            }

            // Starts the walk at the module with an empty indentation, which each recursion
            // restores when it returns.
            dump(module);

            message_verbose = FRM.resources.getString("msg.frmhrcend") + module.getName();
            addOutputLine(message_verbose, 0);
            // The module is released before its file is closed; the next form opens a fresh
            // writer.
            module.destroy();
            if (directory != null) {
                // Closes the file opened above for this form.
                m_out.close();
            }
        }
    }


    /**
     * Dumps the object and, recursively, its child objects.
     *
     * @param obj The JDAPI object you want to dump.
     */
    protected void dump(JdapiObject obj) {
        // The type id only selects which objects get a header line; every object is still searched
        // for children.
        int type = obj.getTypeId();
        JdapiObject child;
        JdapiIterator iter;
        JdapiMetaProperty prop;
        JdapiMetaObject meta;
        int propId;


        // Header lines carry no indentation; only the property lines use m_indentation. Type 3
        // objects also get their block settings, which relies on them being Block instances.
        if (type == 3) {
            this.println(obj.getClassName().toUpperCase() + ": " + obj.getName());
            dumpBlockProps(obj);
        } else if (type == 28) {
            //field  - (aucun parametre)
            this.println(obj.getClassName().toUpperCase() + ": " + obj.getName());
        }
        // Lists the child-object properties of this object's class; properties that do not allow
        // get are skipped because their children cannot be read.
        meta = JdapiMetadata.getJdapiMetaObject(obj.getClass());
        iter = meta.getChildObjectMetaProperties();
        prop = null;
        JdapiIterator childIter = null;
        while (iter.hasNext()) {
            prop = (JdapiMetaProperty) iter.next();
            if (!prop.allowGet()) {
                continue;
            }
            propId = prop.getPropertyId();
            // A null iterator means there are no children under that property, so the loop moves
            // on.
            childIter = obj.getChildObjectProperty(propId);
            if (childIter != null) {
                while (childIter.hasNext()) {
                    child = (JdapiObject) childIter.next();
                    // Each child is dumped one space deeper. Afterwards that space is removed,
                    // so the width returns to its previous value.
                    m_indentation = m_indentation + " ";
                    dump(child); // in recursence

                    m_indentation = m_indentation.substring(0,
                            m_indentation.length() - 1);
                }
            }
        } // end while
    }

    /**
     * Casts obj to Block, so it must receive only Block objects; dump passes only type 3 objects.
     * Each line is m_indentation, one space, the label, " :" and the value.
     */
    private void dumpBlockProps(JdapiObject obj) {
        // On cherche les proprites de type String
        JdapiMetaObject meta = JdapiMetadata.getJdapiMetaObject(obj.getClass());
        JdapiIterator iter = meta.getStringMetaProperties();

        this.println(m_indentation + " " + "DML Data Name" + " :" + ((Block) obj).getDMLDataName());
        int sourceType = ((Block) obj).getQueryDataSourceType();
        // Values 0 to 4 map to a label; any other value prints no data source line.
        switch (sourceType) {
            case 0:
                this.println(m_indentation + " " + "Data Source Type" + " :" + "None");
                break;
            case 1:
                this.println(m_indentation + " " + "Data Source Type" + " :" + "Table");
                break;
            case 2:
                this.println(m_indentation + " " + "Data Source Type" + " :" + "Procedure");
                break;
            case 3:
                this.println(m_indentation + " " + "Data Source Type" + " :" + "Transactional triggers");
                break;
            case 4:
                this.println(m_indentation + " " + "Data Source Type" + " :" + "From clause query");
                break;
        }
        this.println(m_indentation + " " + "Insertion" + " :" + ((Block) obj).isInsertAllowed());
        this.println(m_indentation + " " + "Query" + " :" + ((Block) obj).isQueryAllowed());
        this.println(m_indentation + " " + "Update" + " :" + ((Block) obj).isUpdateAllowed());
        this.println(m_indentation + " " + "Deletion" + " :" + ((Block) obj).isDeleteAllowed());
        this.println(m_indentation + " " + "Clause Where" + " :" + ((Block) obj).getWhereClause());
        this.println(m_indentation + " " + "Order by" + " :" + ((Block) obj).getOrderByClause());
        // A separator line without indentation closes each block's settings.
        this.println("================================================================");
    }

    /**
     * Handles each string property in turn. The value is read first, and a read that throws prints
     * "Could_not_get_property" with the property name and moves to the next property. Properties
     * the object lacks are then dropped, and defaulted ones too when m_dumpAllProps is false.
     */
    private void dumpTextProps(JdapiObject obj) {
        // On cherche les proprites de type String
        JdapiMetaObject meta = JdapiMetadata.getJdapiMetaObject(obj.getClass());
        JdapiIterator iter = meta.getStringMetaProperties();

        JdapiMetaProperty mProp;
        int propId;
        String propVal = null;
        String propName;

        while (iter.hasNext()) {
            mProp = (JdapiMetaProperty) iter.next();
            propId = mProp.getPropertyId();

            try {
                propVal = obj.getStringProperty(propId);
            } catch (Exception e) {
                println(m_indentation + "Could_not_get_property "
                        + JdapiMetaProperty.getPropertyName(propId));
                continue;
            }

            if (!obj.hasProperty(propId)) {
                continue;
            } else if ((m_dumpAllProps == false)
                    && obj.hasDefaultedProperty(propId)) {
                continue;
            }

            if (m_dumpPropNames) {
                propName = JdapiMetaProperty.getPropertyName(propId);
                this.println(m_indentation + " " + propName + ": " + propVal);
            } else {
                this.println(m_indentation + propVal);
            } // end if
        } // end while
    }

    /**
     * Follows the same steps as dumpTextProps for boolean properties, except that with
     * m_dumpAllProps false no property is printed at all.
     */
    private void dumpBoolProps(JdapiObject obj) {
        // On cherche les proprites de type boolean
        JdapiMetaObject meta = JdapiMetadata.getJdapiMetaObject(obj.getClass());
        JdapiIterator iter = meta.getBooleanMetaProperties();

        JdapiMetaProperty mProp;
        int propId;
        boolean propVal = false;
        String propName;

        while (iter.hasNext()) {
            mProp = (JdapiMetaProperty) iter.next();
            propId = mProp.getPropertyId();

            try {
                propVal = obj.getBooleanProperty(propId);
            } catch (Exception e) {
                println(m_indentation + "Could_not_get_property "
                        + JdapiMetaProperty.getPropertyName(propId));
                continue;
            }

            if (!obj.hasProperty(propId)) {
                continue;
            } else if (m_dumpAllProps == false) {
                continue;
            }

            if (m_dumpPropNames) {
                propName = JdapiMetaProperty.getPropertyName(propId);
                println(m_indentation + " " + propName + ": " + propVal);
            } else {
                println(m_indentation + propVal);
            }
        } // end while
    }

    /**
     * Follows the same steps as dumpTextProps for integer properties: failed reads are reported,
     * absent properties are dropped, and defaulted ones are dropped when m_dumpAllProps is false.
     */
    private void dumpNumProps(JdapiObject obj) {
        // On cherche les proprites de type integer
        JdapiMetaObject meta = JdapiMetadata.getJdapiMetaObject(obj.getClass());
        JdapiIterator iter = meta.getIntegerMetaProperties();

        JdapiMetaProperty mProp;
        int propId;
        int propVal = 0;
        String propName;

        while (iter.hasNext()) {
            mProp = (JdapiMetaProperty) iter.next();
            propId = mProp.getPropertyId();

            try {
                propVal = obj.getIntegerProperty(propId);
            } catch (Exception e) {
                println(m_indentation + "Could_not_get_property "
                        + JdapiMetaProperty.getPropertyName(propId));
                continue;
            }

            if (!obj.hasProperty(propId)) {
                continue;
            } else if ((m_dumpAllProps == false)
                    && obj.hasDefaultedProperty(propId)) {
                continue;
            }

            if (m_dumpPropNames) {
                propName = JdapiMetaProperty.getPropertyName(propId);
                println(m_indentation + " " + propName + ": " + propVal);
            } else {
                println(m_indentation + propVal);
            }
        } // end while
    }
}
