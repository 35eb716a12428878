package com.priratra.frm.gui;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

import oracle.forms.jdapi.JdapiTypes;

/**
 * Renders the form tree nodes with an icon for each object type
 */
class frmTreeRenderer extends DefaultTreeCellRenderer{        
		//create icon object
        ImageIcon nodeIcon;
        /**
         * closedIcon and nodeIcon are renderer fields, not per-row values. Whatever the last leaf
         * set stays in place until another leaf changes it.
         */
        ImageIcon closedIcon = null;

        /**
         * This is the default icon, which a leaf whose type has no case gets as well. The path is
         * resolved against the working directory.
         */
        public frmTreeRenderer() {
        	nodeIcon = new ImageIcon( "resources/images/oracle_text.gif" );
        }

        public Component getTreeCellRendererComponent(
        			JTree tree, Object value,
                    boolean sel,
                    boolean expanded,
                    boolean leaf, int row,
                    boolean hasFocus) {

            // Open and closed icons are shared state of this single renderer instance. Resetting
            // them before super keeps values from one row leaking into how super draws the next
            // non-leaf row.
            this.setClosedIcon( null );
            this.setOpenIcon( null );
            // The super call sets the label text from frmTreeInfo.toString() and the selection
            // colours. It must run first so that setIcon below overrides the icon it picked.
            super.getTreeCellRendererComponent(
                            tree, value, sel,
                            expanded, leaf, row,
                            hasFocus);          
            
            if ( leaf ) {

               //Get Object
               DefaultMutableTreeNode node = (DefaultMutableTreeNode)value;
               // Every leaf must hold a frmTreeInfo with a non-null nodeObject, or the cast or
               // getTypeId() below fails.
               frmTreeInfo nodeinfo = (frmTreeInfo)node.getUserObject();
              
               // A type id with no case gets the constructor's default icon.
               switch( nodeinfo.getTypeId() ){
                    case 12:
                    	nodeIcon = new ImageIcon( "resources/images/oracle_module.png" );
                    	closedIcon = null;
                    	break;
                    case 13:
                    	nodeIcon = new ImageIcon( "resources/images/oracle_mp.gif" );
                        closedIcon = null;
                        break;
                    	
                    case 15:
                       //find ITem Type              
                           switch( nodeinfo.getPropItemType( 106 ) ){
                               case 2:
                                  //icon
                                   nodeIcon = new ImageIcon( "resources/images/oracle_checkbox.gif" );
                                   // Only checkbox and radio leaves set a closed icon. It is
                                   // reset before the next row is drawn.
                                   closedIcon = new ImageIcon("resources/images/oracle_checkbox.gif");
                                   break;
                               case JdapiTypes.ITTY_LS_CTID:
                                   //icon
                                   nodeIcon = new ImageIcon( "resources/images/oracle_list.gif" );
                                   closedIcon = null;
                                   break;
                               case 8:
                                   //icon
                                   nodeIcon = new ImageIcon( "resources/images/oracle_radio_box.gif" );
                                   closedIcon = new ImageIcon( "resources/images/oracle_radio_box.gif" );
                                   break;
                               default:
                                   nodeIcon = new ImageIcon( "resources/images/oracle_text.gif" );
                                   closedIcon = null;
                           }
                       //end find item type
                    break;
                    case 37:
                        nodeIcon = new ImageIcon( "resources/images/oracle_trigger.gif" );
                         closedIcon = null;
                        break;
                    case 3:
                    	nodeIcon = new ImageIcon( "resources/images/oracle_db.gif" );
                        closedIcon = null;
                        break;
                    case 41:
                    	nodeIcon = new ImageIcon( "resources/images/oracle_window.png" );
                         closedIcon = null;
                        break;
                    case 4:
                    	nodeIcon = new ImageIcon( "resources/images/oracle_canvas.png" );
                    	closedIcon = null;
                        break;
                    case 1:
                    	nodeIcon = new ImageIcon( "resources/images/oracle_alert.gif" );
                        closedIcon = null;
                       break;
                    case 18:
                    	nodeIcon = new ImageIcon( "resources/images/oracle_lov.gif" );
                        closedIcon = null;
                        break;
                    case 31:
                        nodeIcon = new ImageIcon( "resources/images/oracle_rg.gif" );
                         closedIcon = null;
                        break;
                    case 30:
                        nodeIcon = new ImageIcon( "resources/images/oracle_rb.gif" );
                         closedIcon = null;
                        break;
                    case 39:
                       	nodeIcon = new ImageIcon( "resources/images/oracle_va.gif" );
                         closedIcon = null;
                        break;
                    case 28:
                    	closedIcon = null;
                    	nodeIcon = new ImageIcon( "resources/images/oracle_pu.png" );                       
                    	break;
                    case 29:
                    	nodeIcon = new ImageIcon( "resources/images/oracle_pc.gif" );
                        closedIcon = null;
                        break;                                
                    case 2:
                        nodeIcon = new ImageIcon( "resources/images/oracle_pll.png" );
                        closedIcon = null;
                        break;                      
                    default:
                        nodeIcon = new ImageIcon( "resources/images/oracle_text.gif" );
                        closedIcon = null;
                }
                
                // This is applied after the switch; the next row resets it before super draws.
                this.setClosedIcon( closedIcon );
                this.setOpenIcon( null );
            // Set icon
            this.setIcon(nodeIcon);
            }else{
            	//no tool tip for non-leaf nodes
            	this.setToolTipText(null);
            }           
            // The same component is returned for every row, which is why every icon has to be set
            // again on each call.
            return this;
        }
    }
