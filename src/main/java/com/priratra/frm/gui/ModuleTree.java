package com.priratra.frm.gui;

import com.priratra.frm.gui.utilities.CaseInsensitiveComparator;
import com.priratra.frm.gui.utilities.UIname;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import oracle.forms.jdapi.FormModule;
import oracle.forms.jdapi.Item;
import oracle.forms.jdapi.JdapiIterator;
import oracle.forms.jdapi.JdapiMetaObject;
import oracle.forms.jdapi.JdapiMetaProperty;
import oracle.forms.jdapi.JdapiMetadata;
import oracle.forms.jdapi.JdapiModule;
import oracle.forms.jdapi.JdapiObject;
import oracle.forms.jdapi.JdapiTypes;
import oracle.forms.jdapi.PropertyClass;

public class ModuleTree  extends JTree {
	boolean m_dumpAllProps      = true;
	boolean  m_dumpBoolProps    = true;
	boolean m_dumpNumProps      = true;
	boolean m_dumpTextProps     = true;
	boolean m_dumpPropNames     = true;
	FormModule fmb;
	JdapiModule fmbOld;
	frmTreeInfo retObject;
	
	String objIcon;
    
	DefaultTreeCellRenderer renderer;
	boolean choixNew = false;
	boolean compF = true;
	UIname UICat  = new UIname();
	String button = "All";
	
	
	public ModuleTree(ModuleMutableTreeNode top, String fmbFile,String fmbFile2, boolean choixNew )
	{
		super(top);
		this.choixNew = choixNew;

		setup(top,fmbFile,fmbFile2);
		registerComponents();
		addDetails();
	}

	private void setup(ModuleMutableTreeNode top, String fmbFile, String fmbFile2)
	{
		// Runs before createMainNodes so the work directory property is set before any module is
		// opened.
		loadProperties();
		createMainNodes(top,fmbFile,fmbFile2);
	}

	private void registerComponents()
	{
		addTreeSelectionListener(treeSelectionListener);
		addTreeExpansionListener(treeExpansionListener);
	}

	
	private void addDetails()
    {
        // Single selection makes getLastSelectedPathComponent the one node whose properties are
        // shown.
        this.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

        this.setCellRenderer(new frmTreeRenderer() );
        this.setShowsRootHandles(true);

        // Start by only expanding the root
        this.expandRow(0);

    }
	
	private void loadProperties()
	{
		try {
			// When the key is absent getProperty returns null and System.setProperty throws
			// NullPointerException. It is printed and ignored, and construction continues.
			System.setProperty("user.work_dir", FRM.properties.getProperty("user.work_dir"));
		} catch (Exception e) {System.out.println(e); }		
		
	}

	public	void	createMainNodes(ModuleMutableTreeNode top, String fmbFile, String fmbFile2)
	{	
		
		fmb = FormModule.open(fmbFile);

		if (!choixNew)
		{
			// The old module is opened only when comparing. In new-module mode fmbOld stays null
			// and is never searched, because valueChanged checks choixNew first.
			fmbOld = JdapiModule.openModule(fmbFile2);
		}
	
		DefaultMutableTreeNode objClass = new DefaultMutableTreeNode(fmbFile);
		// dump must fill top with its category nodes before the sort below orders them.
		dump(fmb, top);

		//Trier selon fmnode du module
		Collections.sort(top.getChildren(), nodeComparator);

	}	

	/**
	 * Comparator ordering the category nodes by their fmnode position.
	 */
	private Comparator nodeComparator = new Comparator()
	{
		/**
		 * @param    o1     the first node to be compared.
		 * @param    o2     the second node to be compared.
		 * @return   a negative integer, zero, or a positive integer as the fmnode position
		 *           of the first node is lower than, equal to, or higher than the second one.
		 */
		public int compare(Object o1, Object o2)
		{			
			DefaultMutableTreeNode treeNode1 = (DefaultMutableTreeNode) o1;
			DefaultMutableTreeNode treeNode2 = (DefaultMutableTreeNode) o2;
			frmTreeInfo info1 = (frmTreeInfo) treeNode1.getUserObject();
			frmTreeInfo info2 = (frmTreeInfo) treeNode2.getUserObject();
			if (info1.nodeObject == null)
			{
				int fmNodeId = info1.getParentTypeId();
				int fmNodeId2 = info2.getParentTypeId();
	
				String fmNodePos = (String) UICat.getFrmNodes().get(String.valueOf(fmNodeId));
				String fmNodePos2 = (String) UICat.getFrmNodes().get(String.valueOf(fmNodeId2));
				
				// Both parent type ids must have an entry in UICat.getFrmNodes() holding an
				// integer string. A missing entry passes null to parseInt, which throws
				// NumberFormatException out of the sort in createMainNodes. Nodes are ordered by
				// that mapped number, not by the raw type id.
				return Integer.compare(Integer.parseInt(fmNodePos), Integer.parseInt(fmNodePos2));
			}
			else return 1;
			
		}
		
		public boolean equals(Object obj)
		{
			
			return false;
		}
		
	};		
	// Builds the tree nodes for the children of the given object, recursively.
	protected void dump(JdapiObject jo, DefaultMutableTreeNode dmtn)
	{
		int propid;
		String className = jo.getClassName();
		DefaultMutableTreeNode categoryNode;
		Object obj;

		if (className.equals("PropertyClass"))
			;
		if (m_dumpTextProps)
		{
		}
		if (m_dumpBoolProps)
		{
		}
		if (m_dumpNumProps)
		{
		}
		if (className.equals("Item"))
		{
		}
		// work through all children of this module
		JdapiMetaObject jmo = JdapiMetadata.getJdapiMetaObject( jo.getClass() );
		JdapiIterator jit = jmo.getChildObjectMetaProperties();
		JdapiMetaProperty jmp = null;
		JdapiObject childOld = null;
		JdapiObject jox2 = null;
		JdapiObject jox = null;
		while ( jit.hasNext() )
		{
			jmp = (JdapiMetaProperty) jit.next();
			if ( jmp.allowGet() == false )
				continue;  // this property cannot be read
		
			propid = jmp.getPropertyId();

			JdapiIterator jitChildren = jo.getChildObjectProperty( propid );
			if ( jitChildren == null )
				continue;  // no iterator for this property
				
			// child is the first child of the property
			JdapiObject child = (JdapiObject) jitChildren.next();

			// create a node for child, where child is the class of the owned objects
			// e.g these are the nodes for property classes, groups, block, items, etc..
			categoryNode = new DefaultMutableTreeNode( new frmTreeInfo(child.getClassName(), child.getTypeId()));
			// One category node per readable child-object property, labelled with the class name
			// and type id of its first member. nodeComparator later reads getParentTypeId from it.
			// The members go beneath it as ModuleMutableTreeNode.
			dmtn.add(categoryNode);
	
			// create node for first object in the property set
			DefaultMutableTreeNode childNode = new ModuleMutableTreeNode(new frmTreeInfo(child.getName(), child));
			categoryNode.add(childNode);
			dump( child , childNode);

			// iterate over any children in this property set
			while ( jitChildren.hasNext() )
			{	
				JdapiObject nextChild = (JdapiObject) jitChildren.next();
				
				// create node for the object in this property set
				DefaultMutableTreeNode nextNode = new ModuleMutableTreeNode(new frmTreeInfo(nextChild.getName(), nextChild));
				categoryNode.add(nextNode);

				// transfer execution to this child's node (recursive)
				dump( nextChild , nextNode);	
			} // while
            
		} // while

	} // dump
	

	protected void dumpProperties(frmTreeInfo info, frmTreeInfo oldInfo)
	{		
		JdapiObject jo = null;
		JdapiObject jo2 = null;
		jo = info.nodeObject;
		if (oldInfo != null)
			jo2 = oldInfo.nodeObject;
		int rowCount = 0;
		rowCount = dumpPropsPalette(jo, jo2);
	} // dumpProperties

    
	 TreeSelectionListener treeSelectionListener = new TreeSelectionListener()
	    {  
	    	public synchronized void valueChanged(TreeSelectionEvent tse)
	        {  
	    		try {
	    			// Clears the table first so rows from the previously selected node never
	    			// remain under the new ones, nor after an error.
	    			clearTable1();
	    			// Category nodes built by dump are plain DefaultMutableTreeNode, so selecting
	    			// one makes this cast throw ClassCastException. The catch below prints it
	    			// after the table is cleared.
	    			ModuleMutableTreeNode myNode = (ModuleMutableTreeNode) getLastSelectedPathComponent();
	    			frmTreeInfo oldInfo = null;
	    			if (myNode == null)
	        		{    
	    				System.out.println("OUPS, node is null");
	    				return;
	        		}
	    			TreePath path = tse.getPath();

	    			Object myInfo = myNode.getUserObject();
	    			// compF is recomputed only when comparing. In new-module mode it keeps its
	    			// initial true and properties are always shown. When comparing and no old
	    			// object matches by name, the table stays empty after the clear.
	    			if (choixNew == false)
	    				compF = checkNode(fmbOld, (frmTreeInfo) myInfo);
	    			if (compF)
	    			{
	    				oldInfo = retObject;
	    				button  = getButton();
	    				dumpProperties((frmTreeInfo) myInfo, oldInfo);
	    			}

	    		} catch (Exception e) {System.out.println("Tree node error");}

	        }  
			
	    };	
	    
	    /**
	     * TreeExpansionListener notifying the model that the expanded node's structure changed.
	     */
	    TreeExpansionListener treeExpansionListener = new TreeExpansionListener()
	    {    
	       
	        /**
	         * Required by the TreeExpansionListener interface.
	         *
	         * @param   event  The TreeExpansionEvent to handle.
	         */
	        public void	treeCollapsed(TreeExpansionEvent event){}
	       
	        /**
	         * Handle an expansion of a node by refreshing its structure in the model.
	         *
	         * @param   event  The TreeExpansionEvent to handle.
	         */
	        public synchronized void treeExpanded(TreeExpansionEvent event)
	        {    
	        	try {
	            DefaultMutableTreeNode	node = null ;
	            node = ( DefaultMutableTreeNode )event.getPath().getLastPathComponent();
	           
	            ((DefaultTreeModel)getModel()).nodeStructureChanged(node);
	    		} catch (Exception e) {System.out.println("Tree expansion initialized");}
	        }
	       
	       
	    };
	    
	    private synchronized void createNodes(){
	    }
	    
		private void dumpListElements( Item item )
		{
			if ( item.getItemType() != JdapiTypes.ITTY_LS_CTID )
				return;	
				
			if ( m_dumpPropNames ){}	
			// List element indices run from 1 to getListElementCount() inclusive.
			for ( int ix=1; ix <= item.getListElementCount(); ix++)
			{	
				String label = item.getElementLabel ( ix );
				String value = item.getElementValue( ix );
			}
		}	
		
		/**
	     * Dumps the properties for the specified property class.
	     *
	     * @param pClass  - the property class whose properties are to dumped
	     * @param pClass2 - the property class of the old module to compare with, or null
	     * @return        - the index of the next available row on the table
	     */
	   private int dumpPropertyClass( PropertyClass pClass, PropertyClass pClass2 )
	    {
		   int fCount = 0;
		   String propValue = null;
		   String propValue2 = null;
	        // the following loop iterates over all the possible property ids
	        for ( int ppid=1; ppid < JdapiTypes.MAXIMUM_PTID; ppid++ )
	        {
	            // check each property to determine if it is set...
	            if ( pClass.hasProperty( ppid ) == false  || ( pClass.hasDefaultedProperty( ppid ) == true && m_dumpAllProps == false ) )
	                continue;
	
	            // ...if the pid should be dumped, get it's value...
	            // ...and store it in propValue.
	            Class type = JdapiMetaProperty.getPropertyType( ppid );
	            // The property type picks the getter. Types other than Boolean, Integer and String
	            // leave propValue null, so no row is written for them.
	            if ( type == Boolean.class )
	            {
	                if ( m_dumpBoolProps )
	                {
	                    propValue = String.valueOf( pClass.getBooleanProperty( ppid ) );
	                    if (pClass2 != null && choixNew == false)
	                    {
		                    propValue2 = String.valueOf( pClass2.getBooleanProperty( ppid ) );

	                    }


	                } // if
	            } // if
	            else
	            if ( type == Integer.class )
	            {
	                if ( m_dumpNumProps )
	                {
	                    String decimalValue =  String.valueOf( pClass.getIntegerProperty( ppid ) );
	                    // Integers are shown by their value name; decimalValue and decimalValue2 hold
	                    // the plain decimal forms.
	                    propValue =  JdapiMetaProperty.getPropertyValueName( ppid, pClass.getIntegerProperty( ppid ) );
	                    if (pClass2 != null && choixNew == false)
	                    {
	                    String decimalValue2 = String.valueOf( pClass2.getIntegerProperty( ppid ) );
	                    propValue2 =  JdapiMetaProperty.getPropertyValueName( ppid, pClass2.getIntegerProperty( ppid ) );
	                    }
	                } // if
	            } // if
	            else
	            if ( type == String.class )
	            {
	                if ( m_dumpTextProps )
	                {
	                    propValue = pClass.getStringProperty( ppid ) ;
	                    if (pClass2 != null && choixNew == false)
	                    {
	                    	propValue2 = pClass2.getStringProperty( ppid );
	                    }
	                } // if
	            } // if
	
	            // if we were able to get a value for this property id o.k.
	            if ( null != propValue )
	            {
	                // try to get the name of the property id
	                String propName = JdapiMetaProperty.getPropertyName( ppid );
	                // skip personalization, obsolete and parent object properties
	                if ( m_dumpPropNames && !propName.substring(0,4).equals("Pers") && !propName.contains("Obsolete") && !propName.contains("Parent Object's")){
	                	String propDesc = JdapiMetaProperty.getPropertyDescription( ppid );
	                	// Table 3 columns: 0 is the description, 1 the value from the module being
	                	// browsed, 2 the value from the old module, and 3 the "Changement" marker
	                	// when the two differ. fCount is the row index.
	                	setRowTable1(propDesc ,fCount, 0, 3);
	                	setRowTable1( propValue ,fCount, 1, 3);
	                    	if (pClass2 != null && choixNew == false)
	                    	{
	                        	setRowTable1(propValue2 ,fCount, 2, 3);
	                        	// propValue2 may be null when the old class yields no value.
	                        	// equals(null) is false, so such a row is marked as changed.
	                        	if (!propValue.equals(propValue2))
	                        	{
	                            	setRowTable1("Changement" ,fCount, 3, 3);                        		
	                        	}
	                        }
	                    	fCount++;
	                }
	                // Resetting here keeps a later property, whose type is not handled or whose
	                // dump flag is off, from reprinting this value.
	                propValue = null;
	            } // if
	        } // for
	        return fCount;
	    } // func
	   
	    /**
		 * Collects the string, integer and boolean properties defined for the specified object,
	     * together with the values of the old object when comparing, and displays them
	     * in the property table.
	     *
	     * @param jo  - the object whose properties are to be dumped
	     * @param jo2 - the object of the old module to compare with, or null
	     * @return    - always 0
	     */
	    private int dumpPropsPalette( JdapiObject jo, JdapiObject jo2 )
	    {
	        String className = jo.getClassName();
	    	ArrayList	nodeProps = new ArrayList();

	        Class type = null;
	        String propValue = null;
	        String propValue2 = null;
	    	frmNodeProp myPNod;
	        int fCount = 0;
	        frmNodeProp propCatalog = new frmNodeProp(true);

	        if ( className.equals("PropertyClass") )
	        {
	            // Property classes take a separate path that walks every property id rather than
	            // the class metadata. Its row count is discarded and 0 is returned.
	            dumpPropertyClass( (PropertyClass) jo ,(PropertyClass) jo2);
	            return 0;
	        } // if
	
	        
	        JdapiMetaObject jmo = JdapiMetadata.getJdapiMetaObject( jo.getClass() );
	        
	        // get string properties
	        JdapiIterator jit = jmo.getStringMetaProperties();
			JdapiIterator jit2 = null;
	        if (jo2 != null && choixNew == false)
	        {
	        	JdapiMetaObject jmo2 = JdapiMetadata.getJdapiMetaObject( jo2.getClass() );
	        	jit2 = jmo2.getStringMetaProperties();
	        }

	        while ( jit.hasNext() )
	        {
	            JdapiMetaProperty jmp = (JdapiMetaProperty) jit.next();
	
	            // errors reading a property are reported and the property is skipped
	            try
	            {
	                if ( jmp.allowGet() )
	                    ;
	                else  continue;
	                
	                int ppid = jmp.getPropertyId();
	                	
                    // The value is read before the hasProperty check. A read that throws goes to
                    // the outer catch, which reports it and skips the property.
                    propValue = jo.getStringProperty( ppid );
	                if (jo2 != null && choixNew == false)
	                {
	                	propValue2 = jo2.getStringProperty( ppid );
	                }
	                try
	                {
	                    // if this property is not set...or it is defaulted,
	                    // and user does not want all properties...continue
	                    if ( jo.hasProperty( ppid ) == false  || ( jo.hasDefaultedProperty( ppid ) == true && m_dumpAllProps == false ) )
	                        continue;
	    
	                    // get the property name
	                    String propName = JdapiMetaProperty.getPropertyDescription( ppid );
		                String propCat;
		                // A description shorter than four characters makes substring throw. The
		                // inner catch reports it and skips the property.
		                if (propName.substring(0,4).equals("Pers") || propName.contains("Obsolete") || propName.contains("Parent Object's") || m_dumpPropNames == false)
		                {
		                	continue;
		                }
		                else
		                {
		                	myPNod = new frmNodeProp();
		                	// Only properties with an entry in getPropMap(), keyed by the decimal
		                	// property id, reach the table. The category string must begin with a
		                	// number followed by '-' for checkValueStr.
		                	propCat = (String) propCatalog.getPropMap().get((String.valueOf(ppid)));
		                	if (propCat == null)
	                            continue;
		                		myPNod.setPropId(ppid);
		                		myPNod.setPropDesc(propName);
		                		// Both the new and old values go through the same placeholder
		                		// mapping, so empty values on both sides compare equal.
		                		propValue = checkValueStr(propValue, propCat);
		                		myPNod.setPropCat(propCat);
		                		myPNod.setPropVal(propValue, 0);
				                if (jo2 != null && choixNew == false)
				                {
				                	propValue2 = checkValueStr(propValue2, propCat);
			                		myPNod.setPropVal(propValue2, 1);
				                }
		                		nodeProps.add(myPNod);
		                		fCount++;
		                	}
	                }
	                catch ( Exception e1 )
	                {
	                	System.out.println("Erreur reading property");
	                	e1.printStackTrace();
	                }
	            }
	            catch( Exception ee )
	            {
	            	System.out.println("Erreur reading property");
	            	ee.printStackTrace();
	            }
	        }
	        
	        // get int properties
	        jit = jmo.getIntegerMetaProperties();
	        if (jo2 != null && choixNew == false)
	        {
	        	JdapiMetaObject jmo2 = JdapiMetadata.getJdapiMetaObject( jo2.getClass() );
	        	jit2 = jmo2.getIntegerMetaProperties();
	        }
	        String valText = null;
	        String valText2 = null;
	        int valInt = 0;
	        int valInt2 = 0;
	        while ( jit.hasNext() )
	        {
	            JdapiMetaProperty jmp = (JdapiMetaProperty) jit.next();
	
	            // errors reading a property are reported and the property is skipped
	            try
	            {
	                if ( jmp.allowGet() )
	                	;
	                else continue;
	                
	                int ppid = jmp.getPropertyId();
	                
	            	 
		                valInt = jo.getIntegerProperty( ppid );
		                if (jo2 != null && choixNew == false)
		                {
		                	valInt2 = jo2.getIntegerProperty( ppid );
			           }
	                try
	                {
	                    // if this property is not set...or it is defaulted,
	                    // and user does not want all properties...continue
	                    if ( jo.hasProperty( ppid ) == false  || ( jo.hasDefaultedProperty( ppid ) == true && m_dumpAllProps == false ) )
	                        continue;
	    
	                    // get the property name
	                    String propName = JdapiMetaProperty.getPropertyDescription( ppid );
		                String propCat;
	                    
		                System.out.println("propID: "+ppid+" Desc: "+propName+" val: "+valInt);
		                if (propName.substring(0,4).equals("Pers") || propName.contains("Obsolete") || propName.contains("Parent Object's") || m_dumpPropNames == false)
		                {
		                	continue;
		                	
		                }
		                else
		                {
		                	myPNod = new frmNodeProp();
	                        propCat = (String) propCatalog.getPropMap().get((String.valueOf(ppid)));
		                	if (propCat == null)
	                            continue;
		                		myPNod.setPropId(ppid);
		                		myPNod.setPropDesc(propName);
		                		myPNod.setPropCat(propCat);
		                		// A property with an allowed-value list is shown by its value
		                		// name; otherwise as its decimal value, for example 3 shows as
		                		// "3".
		                		Object allowedVal = JdapiMetaProperty.getAllowedValues(ppid);
				                if (allowedVal != null)
				                {
				                	valText = JdapiMetaProperty.getPropertyValueName( ppid, valInt);
			                		myPNod.setPropVal(valText, 0);
				                }
				                else
				                {
		                			myPNod.setPropVal(String.valueOf( valInt ), 0);
				                }
				                if (jo2 != null && choixNew == false)
				                {
				                	allowedVal = JdapiMetaProperty.getAllowedValues(ppid);
					                if (allowedVal != null)
					                {
					                	valText2 = JdapiMetaProperty.getPropertyValueName( ppid, valInt2);
				                		myPNod.setPropVal(valText2, 1);
					                }
					                else
					                {
			                			myPNod.setPropVal(String.valueOf( valInt2 ), 1);
					                }
				               }
		                		nodeProps.add(myPNod);
		                		fCount++;
			                }
	                    }

	                catch ( Exception e1 )
	                {
	                	System.out.println("Erreur reading property");
	                	e1.printStackTrace();
	                }
	            }
	            catch( Exception ee )
	            {
	            	System.out.println("Erreur reading property");
	            	ee.printStackTrace();
	            }
	        }
	        
	        // get boolean properties
	        jit = jmo.getBooleanMetaProperties();
	        if (jo2 != null && choixNew == false)
	        {
	        	JdapiMetaObject jmo2 = JdapiMetadata.getJdapiMetaObject( jo2.getClass() );
	        	jit2 = jmo2.getBooleanMetaProperties();
	        }
	        boolean valBool = false;
	        boolean valBool2 = false;
	        while ( jit.hasNext() )
	        {
	            JdapiMetaProperty jmp = (JdapiMetaProperty) jit.next();
	
	            // errors reading a property are reported and the property is skipped
	            try
	            {
	                if ( jmp.allowGet() )
	                	;
	                else continue;
	                
	                int ppid = jmp.getPropertyId();
	            	 
	                valBool = jo.getBooleanProperty( ppid );
	                if (jo2 != null && choixNew == false)
	                {
	                	valBool2 = jo2.getBooleanProperty( ppid );
		           }
	    
	                
	                try
	                {
	                    // if this property is not set...or it is defaulted,
	                    // and user does not want all properties...continue
	                    if ( jo.hasProperty( ppid ) == false  || ( jo.hasDefaultedProperty( ppid ) == true && m_dumpAllProps == false ) )
	                        continue;
	    
	                    // get the property name
	                    String propName = JdapiMetaProperty.getPropertyDescription( ppid );
		                String propCat;
	                    
		                if (propName.substring(0,4).equals("Pers") || propName.contains("Obsolete") || propName.contains("Parent Object's") || m_dumpPropNames == false)
		                {
		                	continue;
		                }
		                else
	                    {
		                	myPNod = new frmNodeProp();
	                        propCat = (String) propCatalog.getPropMap().get((String.valueOf(ppid)));
		                	if (propCat == null)
	                            continue;
		                		myPNod.setPropId(ppid);
		                		myPNod.setPropDesc(propName);
		                		myPNod.setPropCat(propCat);
		                		// Booleans are shown as "Yes" or "No" in both value columns.
		                		if (String.valueOf(valBool).equals("false")) myPNod.setPropVal("No", 0);
		                		else myPNod.setPropVal("Yes", 0);
				                if (jo2 != null && choixNew == false)
				                {
				                	if (String.valueOf(valBool2).equals("false")) myPNod.setPropVal("No", 1);
				                	else myPNod.setPropVal("Yes", 1);
				               }
		                		nodeProps.add(myPNod);
		                		fCount++;

			                }
	                }
	                catch ( Exception e1 )
	                {
	                	System.out.println("Erreur reading property");
	                }
	            }
	            catch( Exception ee )
	            {
	            	System.out.println("Erreur reading property");
	            }
	        }    
	        
	        // Rows are sorted and written only after all three property passes have filled
	        // nodeProps. The method always returns 0, not the row count.
	        propPaletteDisplay(nodeProps, jo);
			return 0;
	    }	


		private void propPaletteDisplay(ArrayList p, JdapiObject jo)
		{
			// "Alpha" sorts with CaseInsensitiveComparator. Every other button value uses the
			// natural ordering of frmNodeProp, which must therefore be Comparable, or
			// Collections.sort throws ClassCastException.
			if (button.equals("Alpha"))
			{
				Collections.sort(p, new CaseInsensitiveComparator());
				propPaletteDisplayAlpha(p, jo);
			}
			else
			{
				Collections.sort(p);

				propPaletteDisplayFull(p, jo);
			}
		}	
		
		private void propPaletteDisplayAlpha(ArrayList p, JdapiObject jo)
		{
	        int		fRow = 0;
	        int changeCount = 0;
	        String currentCategory = "General";
	        frmNodeProp aP = new frmNodeProp();
	        String	nextCategory;
	        Iterator iter = p.iterator();
			// Only a single "General" header is written here; data rows start at row 1.
			setRowTable1(currentCategory ,fRow, 0, 3);
			fRow++;

	        // Grouping relies on p being sorted so each category forms one run. A category missing
	        // from getCatMap() leaves nextCategory null, and equals then throws
	        // NullPointerException. That ends the display and is reported by valueChanged's catch.
	        while(iter.hasNext())
	        {
	         	aP = (frmNodeProp) iter.next();
	         	nextCategory = (String) UICat.getCatMap().get(String.valueOf(aP.getPropCat()));
	        	int typeId = jo.getTypeId();
	        	String cat = String.valueOf(aP.getPropCat());
	         	// Rows for category 300 or 25 on an object of type id 15, and for category 115 on
	         	// type id 4, are never written. Both branches below repeat this test.
	         	if (nextCategory.equals(currentCategory) && !((cat.equals("300") || cat.equals("25")) && (typeId == 15)) && !(cat.equals("115") && (typeId == 4)))
	         	{
	        		if (button.equals("Difference") && choixNew == false)
	        		{
	            		if (!aP.getPropVal(1).equals(aP.getPropVal(0)))
	            		{
	            			changeCount++;
			            	setRowTable1("Changement" , fRow, 3, 3);	         			
	            			setRowTable1(aP.getPropVal(1) ,fRow, 2, 3);
			            	setRowTable1(aP.getPropDesc(), fRow, 0, 3);
			            	setRowTable1( aP.getPropVal(0), fRow, 1, 3);
		            		fRow++;	            			
	            		}
	        		}
	        		else
	        		{
		            	setRowTable1(aP.getPropDesc(), fRow, 0, 3);
		            	setRowTable1( aP.getPropVal(0), fRow, 1, 3);
	        			if (choixNew == false)
	        			{
	        				setRowTable1(aP.getPropVal(1) ,fRow, 2, 3);
	        				if (!aP.getPropVal(1).equals(aP.getPropVal(0)))
	        				{
			            		setRowTable1("Changement" , fRow, 3, 3);
	        				}
	            		}
	        			fRow++;
	        		}
	        	}
	        	else
	        	{
	        		// In "Difference" mode the "Aucun changement" row closes the category just
	        		// finished, when none of its rows differed. It is written before the new run's
	        		// first row.
	        		if (button.equals("Difference") && choixNew == false)
	        		{
	        			if (changeCount == 0)
	        			{
	        				setRowTable1("Aucun changement" ,fRow, 0, 3);
	        				fRow++;
	        			}
	        		}
			        currentCategory = nextCategory;  
		        	typeId = jo.getTypeId();
		        	cat = String.valueOf(aP.getPropCat());
		         	if (!((cat.equals("300") || cat.equals("25")) && (typeId == 15)) && !(cat.equals("115") && (typeId == 4)))
		         	{
	        			changeCount = 0;
	        			if (button.equals("Difference") && choixNew == false)
		        		{
		            		if (!aP.getPropVal(1).equals(aP.getPropVal(0)))
		            		{
		            			changeCount++;
				            	setRowTable1("Changement" , fRow, 3, 3);	         			
		            			setRowTable1(aP.getPropVal(1) ,fRow, 2, 3);
				            	setRowTable1(aP.getPropDesc(), fRow, 0, 3);
				            	setRowTable1( aP.getPropVal(0), fRow, 1, 3);
			            		fRow++;	            			
			        			}
		        		}
		        		else
		        		{
			            	setRowTable1(aP.getPropDesc(), fRow, 0, 3);
			            	setRowTable1( aP.getPropVal(0), fRow, 1, 3);
		        			if (choixNew == false)
		        			{
		        				setRowTable1(aP.getPropVal(1) ,fRow, 2, 3);
		        				if (!aP.getPropVal(1).equals(aP.getPropVal(0)))
		        				{
				            		setRowTable1("Changement" , fRow, 3, 3);
		        				}
		            		}
		        			fRow++;
		        		}
		         	}
	        	}
	         }
			// Closes the last category the same way. With an empty list changeCount is 0, so the
			// marker appears right under the "General" header.
			if (button.equals("Difference") && choixNew == false)
    		{
    			if (changeCount == 0)
    			{
    				setRowTable1("Aucun changement" ,fRow, 0, 3);
    				fRow++;
    			}
    		}
		}
		
		private void propPaletteDisplayFull(ArrayList p, JdapiObject jo)
		{
	        int		fRow = 0;
	        int changeCount = 0;
	        String currentCategory = "General";
	        frmNodeProp aP = new frmNodeProp();
	        String	nextCategory;
	        Iterator iter = p.iterator();
			// Row 0 holds the "General" header, so data rows start at 1.
			setRowTable1(currentCategory ,fRow, 0, 3);
			fRow++;


	        while(iter.hasNext())
	        {
	         	aP = (frmNodeProp) iter.next();
	         	nextCategory = (String) UICat.getCatMap().get(String.valueOf(aP.getPropCat()));
	        	int typeId = jo.getTypeId();
	        	String cat = String.valueOf(aP.getPropCat());
	         	if (nextCategory.equals(currentCategory) && !((cat.equals("300") || cat.equals("25")) && (typeId == 15)) && !(cat.equals("115") && (typeId == 4)))
	         	{
	        		if (button.equals("Difference") && choixNew == false)
	        		{
	            		if (!aP.getPropVal(1).equals(aP.getPropVal(0)))
	            		{
	            			changeCount++;
			            	setRowTable1("Changement" , fRow, 3, 3);	         			
	            			setRowTable1(aP.getPropVal(1) ,fRow, 2, 3);
			            	setRowTable1(aP.getPropDesc(), fRow, 0, 3);
			            	setRowTable1( aP.getPropVal(0), fRow, 1, 3);
		            		fRow++;	            			
	            		}
	        		}
	        		else
	        		{
		            	setRowTable1(aP.getPropDesc(), fRow, 0, 3);
		            	setRowTable1( aP.getPropVal(0), fRow, 1, 3);
	        			if (choixNew == false)
	        			{
	        				setRowTable1(aP.getPropVal(1) ,fRow, 2, 3);
	        				if (!aP.getPropVal(1).equals(aP.getPropVal(0)))
	        				{
			            		setRowTable1("Changement" , fRow, 3, 3);
	        				}
	            		}
	        			fRow++;
	        		}
	        	}
	        	else
	        	{
	        		if (button.equals("Difference") && choixNew == false)
	        		{
	        			if (changeCount == 0)
	        			{
	        				setRowTable1("Aucun changement" ,fRow, 0, 3);
	        				fRow++;
	        			}
	        		}
			        currentCategory = nextCategory;  
		        	typeId = jo.getTypeId();
		        	cat = String.valueOf(aP.getPropCat());
		         	if (((cat.equals("300") || cat.equals("25")) && (typeId == 15)) || (cat.equals("115") && (typeId == 4)))
			        	;
		         	else {
				        // Unlike the Alpha variant, a header row is written for each new category
				        // run, but only when the run's first property is not excluded by the test
				        // above.
				        setRowTable1( currentCategory, fRow, 0, 3);
				        fRow++;	
			        	changeCount = 0;
			        	if (button.equals("Difference") && choixNew == false)
		        		{
		            		if (!aP.getPropVal(1).equals(aP.getPropVal(0)))
		            		{
		            			changeCount++;
				            	setRowTable1("Changement" , fRow, 3, 3);	         			
		            			setRowTable1(aP.getPropVal(1) ,fRow, 2, 3);
				            	setRowTable1(aP.getPropDesc(), fRow, 0, 3);
				            	setRowTable1( aP.getPropVal(0), fRow, 1, 3);
			            		fRow++;	            			
		            		}
		        		}
		        		else
		        		{
			            	setRowTable1(aP.getPropDesc(), fRow, 0, 3);
			            	setRowTable1( aP.getPropVal(0), fRow, 1, 3);
		        			if (choixNew == false)
		        			{
		        				setRowTable1(aP.getPropVal(1) ,fRow, 2, 3);
		        				if (!aP.getPropVal(1).equals(aP.getPropVal(0)))
		        				{
				            		setRowTable1("Changement" , fRow, 3, 3);
		        				}
		            		}
		        			fRow++;
		        		}
		         	}
	        	}
	         }
			if (button.equals("Difference") && choixNew == false)
    		{
    			if (changeCount == 0)
    			{
    				setRowTable1("Aucun changement" ,fRow, 0, 3);
    				fRow++;
    			}
    		}
		}
		
		/**
		 * Replaces an empty value with a placeholder chosen by the number before '-' in propCat.
		 * For example, "" with "150-…" gives "<Unspecified>", "" with "70-…" gives "", and "" with
		 * "20-…" gives "<Null>". A non-empty value is returned unchanged. A null propval throws
		 * NullPointerException.
		 */
		private String checkValueStr(String propval, String propCat)
		{
			String retVal;
			if (propval.equals(""))
			{
		    	// propCat must contain '-'. Otherwise indexOf returns -1 and substring throws
		    	// StringIndexOutOfBoundsException; in dumpPropsPalette this is caught by the inner
		    	// try and the property is skipped.
		    	String catNumber = propCat.substring(0,propCat.indexOf("-"));
		    	if (catNumber.equals("140") || catNumber.equals("150") || catNumber.equals("170") || catNumber.equals("180"))
		    		retVal = "<Unspecified>";
		    	else
		    	{
			        if (catNumber.equals("190") || catNumber.equals("0") || catNumber.equals("70"))
			        	retVal = "";
				    else retVal = "<Null>" ;
		    	}
			}
			else retVal = propval;
			return retVal;
		}
	    
	    /**
		 * Dump all the string properties for the specified object.
		 */
	    private void dumpTextProps( JdapiObject jo )
	    {
	        // display only strings which are non-defaulted
	        int rowCount= 0;
	        String propValue = null;
	        
	        JdapiMetaObject jmo = JdapiMetadata.getJdapiMetaObject( jo.getClass() );

	        // get string properties
	        JdapiIterator jit = jmo.getStringMetaProperties();

	        while ( jit.hasNext() )
	        {
	            int ppid = ((JdapiMetaProperty) jit.next()).getPropertyId();
				
	            try
	            {
	                propValue = jo.getStringProperty( ppid );
	            }
	            catch( Exception e )
	            {
	            	continue;
	            }
	            // if this property is not set...or it is defaulted,
	            // and user does not want all properties...continue
	            if ( jo.hasProperty( ppid ) == false  || ( jo.hasDefaultedProperty( ppid ) == true && m_dumpAllProps == false ) )
	                continue;
	                    	                
				// Rows start at 0 on every call, so this overwrites any rows already in the table.
				if ( m_dumpPropNames )
				{
	                String propName = JdapiMetaProperty.getPropertyDescription( ppid );
	                setRowTable1(propName, rowCount, 0, 3);	
	                setRowTable1(propValue, rowCount, 1, 3);
	                rowCount++;
	            }
	        }

	    }
	    
	    /**
	     * Dump all the boolean properties for the specified object.
	     */
	    private void dumpBoolProps( JdapiObject jo )
	    {
	        boolean propValue = false;
	        
	        JdapiMetaObject jmo = JdapiMetadata.getJdapiMetaObject( jo.getClass() );

	        JdapiIterator jit = jmo.getBooleanMetaProperties();

	        while ( jit.hasNext() )
	        {
	            int ppid = ((JdapiMetaProperty) jit.next()).getPropertyId();
	            int rowCount = 0;
	            
	            try
	            {
	                propValue = jo.getBooleanProperty( ppid );
	            }
	            catch( Exception e )
	            {
	            	continue;
	            }
	                
	            if ( jo.hasProperty( ppid ) && m_dumpAllProps && m_dumpPropNames )
	            {
	            }
	        }	
	    }
	    
	    
	    /**
		 * Dump all the integer properties for the specified object.
	     */
		private void dumpNumProps( JdapiObject jo )
	    {
	        int propValue = 0;
	        
	        JdapiMetaObject jmo = JdapiMetadata.getJdapiMetaObject( jo.getClass() );

	        JdapiIterator jit = jmo.getIntegerMetaProperties();

	        while ( jit.hasNext() )
	        {
	            int ppid = ((JdapiMetaProperty) jit.next()).getPropertyId();
	            int rowCount = 0;
	            
	            try
	            {
	                propValue = jo.getIntegerProperty( ppid );
	            }
	            catch( Exception e )
	            {
	            	continue;
	            }
	                
	            if ( jo.hasProperty( ppid ) == false  || ( jo.hasDefaultedProperty( ppid ) == true && m_dumpAllProps == false ) )
	                continue;
				
				if ( m_dumpPropNames )
				{
				}
	            }	
	        }
	
		/**
		 * Every cell write goes through frmCompare.getModuleTree(null, null, false) rather than
		 * through this tree. The table id passed here is always 3.
		 */
		public void setRowTable1(String newVal, int row, int col, int table) {
			frmCompare.getModuleTree(null, null, false).updateTreeTable(newVal, row, col ,table);			
		}
		
		/**
		 * Read on each selection, so a button change takes effect at the next node selected.
		 */
		public String getButton(){
			return frmCompare.getModuleTree(null, null, false).getButtonSelected();
		}
		
		private void clearTable1(){
			frmCompare.getModuleTree(null, null, false).clearTreeTable();			
		}
		
		/**
		 * Depth-first search of fm and everything it owns for an object whose name equals
		 * treeobj.nodeName (case-sensitive), stopping at the first match. The found object is not
		 * returned; retObject is set as a side result that valueChanged reads right after the
		 * call: on a match it wraps the matching object itself, whose own children are not
		 * searched. A null fm returns false and leaves retObject untouched.
		 */
		private boolean checkNode(JdapiObject fm, frmTreeInfo treeobj)
		{
			JdapiObject jo;
			boolean found = false;
			if (fm != null)
			{
				if ( fm.getName().equals((treeobj.nodeName)))
				{
					retObject = new frmTreeInfo(fm.getName(), fm);
					return true;
				}
				JdapiIterator j = fm.getOwnedObjects();
				while( j.hasNext() )
				{
				 jo = (JdapiObject)j.next();
				 found = checkNode(jo, treeobj);
				 if (found)
				 {
					 break;
				 }
				 if ( jo.getName().equals((treeobj.nodeName)))
					{
					 found = true;
					 retObject = new frmTreeInfo(fm.getName(), fm);
					}
				 else
					{
					 retObject = new frmTreeInfo(fm.getName(), fm);
					}
				}
			}
			return found;
		}
}
