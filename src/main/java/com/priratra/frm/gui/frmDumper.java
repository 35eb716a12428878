/*
 * Writes an indented text report of every .fmb form module found in the configured directory, one
 * .txt file per module beside it. It uses the JDAPI metadata to find what to print. dumpForm opens
 * each module and hands it to dump, which prints a header per object, then its string, boolean and
 * integer properties through the three typed helpers, plus list elements or property-class values
 * where they apply, and then recurses into each readable child. The indentation string and the
 * output writer are shared fields: dump widens the indentation by one space per nesting level, and
 * dumpForm points the writer at each module's report file and closes it after releasing the
 * module.
 */
package com.priratra.frm.gui;

import com.priratra.frm.utilities.FRMApplication;

import java.io.File;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.PrintWriter;
import java.util.Arrays;

import oracle.forms.jdapi.Coordinate;
import oracle.forms.jdapi.FormModule;
import oracle.forms.jdapi.Item;
import oracle.forms.jdapi.JdapiException;
import oracle.forms.jdapi.JdapiIterator;
import oracle.forms.jdapi.JdapiMetaObject;
import oracle.forms.jdapi.JdapiMetaProperty;
import oracle.forms.jdapi.JdapiMetadata;
import oracle.forms.jdapi.JdapiObject;
import oracle.forms.jdapi.JdapiTypes;
import oracle.forms.jdapi.PropertyClass;


public class frmDumper extends FRMApplication 
{
    /**
     * When true, defaulted text and integer properties are printed as well, boolean properties
     * print at all, and property classes list every property they hold.
     */
    boolean m_dumpAllProps = true;
    /**
     * This flag and the two below switch the boolean, integer and string passes, both for ordinary
     * objects and for property classes.
     */
    boolean m_dumpBoolProps = true;
    boolean m_dumpNumProps = true;
    boolean m_dumpTextProps = true;
    /**
     * When false, values print without their property name and without the extra leading space,
     * and list items lose their heading line.
     */
    boolean m_dumpPropNames = true;
    String m_dumpPath = null;
    /**
     * Receives every println. Autoflush is on, so each line reaches the console at once until
     * dumpForm replaces this writer with a module's report file.
     */
    private PrintWriter m_out = new PrintWriter( System.out, true );
    /**
     * Prefix for each printed line, holding one space per nesting level below the module.
     */
    private String m_indentation = "";

    /**
     * Full path of the module currently being dumped, also used in the open-error message.
     */
    String filename;

    private String directory;
    /**
     * Module file name without its extension, used to name the report file.
     */
    String thisFormName;

    /**
     * Runs the whole dump during construction. Any exception from dumpForm is caught and
     * written to the steps, so construction always completes, even with partial output.
     */
    public frmDumper()
    {
        try{

            dumpForm();

        }catch( Exception ex ){

            addOutputLine(ex.toString(), 0);

        }
    }

    /**
     * Only stores the writer. Unlike the no-argument constructor it runs no dump, so dumpForm must
     * be called afterwards. The flags already hold true from their initializers.
     */
    public frmDumper( PrintWriter out )
    {
        m_out = out;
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
     * Every report line goes through here, so replacing m_out redirects the whole dump.
     */
    public void println( String text )
    {
        m_out.println( text );
    }

    /**
     * With a directory, every .fmb in it is processed. Without one, there is no form to dump.
     */
    public void dumpForm() throws Exception
    {
        java.io.File file;

        String[] formPaths = null;

        // The directory also decides where the report files are written.
        directory = getDirectory();
        if (directory != null)
        {
            file = new java.io.File(directory);
            if (!file.isDirectory())
            {

                message_verbose = FRM.resources.getString("msg.nodirvalid");
                addOutputLine(message_verbose, 0);
                // A path that is not a directory ends the dump, not the program.
                return;
            }
            // Keeps only names ending exactly in ".fmb". The test is case-sensitive, so
            // "ORDERS.FMB" is skipped.
            formPaths = file.list(new FilenameFilter()
            {

                public boolean accept(File dir, String name)
                {
                    return name.endsWith(".fmb");
                }
            });
            for (int i = 0; i < formPaths.length; i++)
            {
                // Turns each bare name into a full path, adding the separator only when the
                // directory lacks one: "C:\forms" and "a.fmb" give "C:\forms\a.fmb" on Windows.
                formPaths[i] = directory + (directory.endsWith(java.io.File.separator) ? "" : java.io.File.separator) + formPaths[i];
            }
        }
        else
        {
            // No directory leaves an empty list, so the loop below does nothing.
            formPaths = new String[] {};
        }
        // Sorts the full paths, so modules are dumped in lexical path order.
        Arrays.sort(formPaths);

        for (int i = 0; i < formPaths.length; i++)
        {

            filename = formPaths[i];

            FormModule fm;
            try {
                fm = FormModule.open(filename);
            } catch (JdapiException e) {
                // A module that cannot be opened is reported and the next one is dumped.
                addOutputLine(FRM.resources.getString("msg.erropen") + filename, 0);
                continue;
            }


            message_verbose = "--------------------------------------\n";
            message_verbose += "Dumping module "+fm.getName();
            addOutputLine(message_verbose, 0);

            if (directory != null)
            {
                thisFormName = new File(filename).getName();
                // Drops the four-character ".fmb" ending that the filter guaranteed: "orders.fmb"
                // becomes "orders".
                thisFormName = thisFormName.substring(0, thisFormName.length() - 4);
                StringBuffer buf = new StringBuffer();
                buf.append(directory);
                // The report path is joined with "/" rather than the platform separator: directory
                // "/x" and form "orders" give "/x/orders.txt".
                if (!buf.toString().endsWith("/"))
                {
                    buf.append("/");
                }
                buf.append(thisFormName + ".txt");
                // From here on every println for this module goes to its own report file, and an
                // existing file of that name is overwritten.
                m_out = new PrintWriter(new FileWriter(buf.toString()), true);
                message_verbose = FRM.resources.getString("msg.frmhrc") + fm.getName();
                addOutputLine(message_verbose, 0);
            }
            // The module tree is printed first, then its coordinate system one level in.
            dump(fm);
            m_indentation = " ";
            dump((new Coordinate(fm) ));

            // Resets the prefix so the closing line and the next module start at the left margin.
            m_indentation = "";
            println("Dumped " +fm.getName());
            message_verbose = FRM.resources.getString("msg.frmhrcend") + fm.getName();
            addOutputLine(message_verbose, 0);

            // Releases the module, and its file, before the next one is opened.
            fm.destroy();
            if (directory != null)
            {
                // Closing flushes and releases the report file; the next module opens a new
                // writer.
                m_out.close();
            }


        }
    }


    /**
     * Prints one object and, depth first, everything below it. Coordinate objects get a fixed
     * heading with no name. Any other object prints as its class name in capitals followed by its
     * name, so an Item named QTY gives "ITEM: QTY".
     */
    protected void dump( JdapiObject object )
    {

        String obclass = object.getClassName();

        if( obclass.equals( "Coordinate" ) ){

            println( m_indentation + "SYSTEME de COORDONNES " ); 

        }else{

            println( m_indentation + obclass.toUpperCase() + ": " + object.getName() );

        }

        // A property class is listed by scanning property ids instead of running the three typed
        // passes.
        if (obclass.equals("PropertyClass")) {
             dumpPropertyClass( (PropertyClass)object );
        }else{

            if( m_dumpTextProps ){

                dumpTextProps( object );

            }

            if( m_dumpBoolProps ){

                dumpBoolProps( object );

            }

            if( m_dumpNumProps ){

                dumpNumProps( object );

            }


              // Only items go on to the list-element check, which itself acts on list items alone.
              if( obclass.equals( "Item" ) ){

                  dumpListElements( (Item)object );

              }

        }

        // Child properties come from the metadata of the object's Java class, so each JDAPI type
        // is walked by its own child-property list.
        JdapiMetaObject meta = JdapiMetadata.getJdapiMetaObject(object.getClass());


        JdapiIterator iterator = meta.getChildObjectMetaProperties();
        JdapiObject child = null;

        // recurse into every readable child object property
        while (iterator.hasNext()) {

            JdapiMetaProperty childProp = (JdapiMetaProperty) iterator.next();
              
            if (!childProp.allowGet())
              continue;
              
            // A null iterator means the object has no children of this kind, and the property is
            // passed over.
            JdapiIterator children = object.getChildObjectProperty(childProp.getPropertyId());

            if (children != null) {
              while (children.hasNext()) {
                child = (JdapiObject)children.next();

                // Adds one space before each child and removes it afterwards, so the width returns
                // to its previous value.
                m_indentation +=" " ;
                dump( child );
                m_indentation = m_indentation.substring( 0, m_indentation.length() - 1 );
              }
            }


            }

    }


      /**
       * Prints each element of a list item as its position, label and value in quotes, for example
       * " 1: 'Yes' 'Y'" after the prefix. Other item types print nothing.
       */
      private void dumpListElements( Item item )
      {

        if( item.getItemType() == JdapiTypes.ITTY_LS_CTID ){
            if( m_dumpPropNames ){
                println( m_indentation +  "dumping des list elements" );
            }

            // Elements are numbered from 1 through the count, inclusive, so a count of zero prints
            // only the heading.
            for( int lv = 1; lv <= item.getListElementCount(); lv++ ){

                String elemLabel = item.getElementLabel( lv );
                String elemCode  = item.getElementValue( lv );

                println( m_indentation +  " " + lv + ": '" + elemLabel + "' '" + elemCode + "'" );

            }
        }


      }

      /**
       * Scans every property id from 1 up to, but not including, MAXIMUM_PTID. It prints each
       * property the class holds, unless that property is defaulted while m_dumpAllProps is false.
       * The type registered for each id picks the getter, and ids of any other type print nothing.
       */
      private void dumpPropertyClass( PropertyClass pc ) {
        String str = null;
        for (int i = 1; i < JdapiTypes.MAXIMUM_PTID; i++) {
            if (pc.hasProperty(i) && (!pc.hasDefaultedProperty(i) || m_dumpAllProps)) {
                Class fmbPropertyType = JdapiMetaProperty.getPropertyType(i);


                if (fmbPropertyType == java.lang.Boolean.class) {
                    if( m_dumpBoolProps ) { str = String.valueOf(pc.getBooleanProperty(i)); }
                } else if (fmbPropertyType == java.lang.Integer.class) {
                    if( m_dumpNumProps ) { str = String.valueOf(pc.getIntegerProperty(i)); }
                } else if (fmbPropertyType == java.lang.String.class) {
                    if( m_dumpTextProps ) { str = pc.getStringProperty(i); }
                }

                if( null != str ){

                    if( m_dumpPropNames ) { 
                      
                      println( m_indentation +  " " + JdapiMetaProperty.getPropertyName(i) + ": " + str );

                    }else{

                      println( m_indentation +  str ); 

                    }

                    // Clearing str matters. A later id of another type, or of a type whose flag is
                    // off, leaves str untouched, and without the reset the previous value would
                    // print again under that id's name.
                    str = null;
                }

            }

        }
    }

    /**
     * Prints each string property listed in the object's metadata. A read that throws prints a
     * "Could_not_get_property" line with the property name and moves on; this happens before the
     * presence check. Otherwise the value prints when the object has the property and either
     * m_dumpAllProps is true or the value is not defaulted.
     */
    private void dumpTextProps( JdapiObject obj )
    {

        JdapiMetaObject meta = JdapiMetadata.getJdapiMetaObject(obj.getClass());

        JdapiIterator stringIterator = meta.getStringMetaProperties();
        int jmpID = 0;
        String str = null;

        while (stringIterator.hasNext()) {
            JdapiMetaProperty stringMetaProp = (JdapiMetaProperty) stringIterator.next();
            jmpID = stringMetaProp.getPropertyId();
            try{
                str = obj.getStringProperty(jmpID);
            }catch( Exception ex ){
                println( m_indentation +  "Could_not_get_property " + JdapiMetaProperty.getPropertyName(jmpID));
                continue;
            }

            if (obj.hasProperty(jmpID) && (m_dumpAllProps || !obj.hasDefaultedProperty(jmpID))) {

                if( m_dumpPropNames ) { 

                  println( m_indentation +  " " + JdapiMetaProperty.getPropertyName(jmpID) + ": " + str );

                }else{

                  println( m_indentation +  str ); 

                }

            }

        }


    }

    /**
     * Boolean counterpart of dumpTextProps with a different filter: the defaulted state is not
     * consulted, and nothing prints unless m_dumpAllProps is true.
     */
    private void dumpBoolProps( JdapiObject obj )
    {

        JdapiMetaObject meta = JdapiMetadata.getJdapiMetaObject(obj.getClass());

        JdapiIterator boolIterator = meta.getBooleanMetaProperties();
        int jmpID = 0;
        boolean value = false;

        while (boolIterator.hasNext()) {
            JdapiMetaProperty boolMetaProp = (JdapiMetaProperty) boolIterator.next();
            jmpID = boolMetaProp.getPropertyId();
            try{
                value = obj.getBooleanProperty(jmpID);
            }catch( Exception ex ){
                println( m_indentation +  "Could_not_get_property " + JdapiMetaProperty.getPropertyName(jmpID));
                continue;
            }
            if (obj.hasProperty(jmpID) && m_dumpAllProps ) {

                if( m_dumpPropNames ) { 

                  println( m_indentation +  " " + JdapiMetaProperty.getPropertyName(jmpID) + ": " + value );

                }else{

                  println( m_indentation +  value ); 

                }

            }

        }


    }

    /**
     * Integer counterpart of dumpTextProps with the same read handling and the same filter: the
     * property must be present, and either m_dumpAllProps is true or the value is not defaulted.
     */
    private void dumpNumProps( JdapiObject obj )
    {

        JdapiMetaObject meta = JdapiMetadata.getJdapiMetaObject(obj.getClass());

        JdapiIterator intIterator = meta.getIntegerMetaProperties();
        int jmpID = 0;
        int num = 0;

        while (intIterator.hasNext()) {
            JdapiMetaProperty intMetaProp = (JdapiMetaProperty) intIterator.next();
            jmpID = intMetaProp.getPropertyId();
            try{
                num = obj.getIntegerProperty( jmpID );
            }catch( Exception ex ){
                println( m_indentation +  "Could_not_get_property " + JdapiMetaProperty.getPropertyName(jmpID));
                continue;
            }
            if (obj.hasProperty(jmpID) && (m_dumpAllProps || !obj.hasDefaultedProperty(jmpID))) {

                if( m_dumpPropNames ) { 

                  println( m_indentation +  " " + JdapiMetaProperty.getPropertyName(jmpID) + ": " + num );

                }else{

                  println( m_indentation +  num ); 

                }

            }

        }


    }


}
