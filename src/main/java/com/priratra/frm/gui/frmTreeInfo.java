/*
 * Holds one form-tree node's label with either a stored kind id or a wrapped Forms object, chosen
 * by constructor; toString gives the label the tree shows.
 */
package com.priratra.frm.gui;

import oracle.forms.jdapi.JdapiObject;

/*
 * Node information for the form tree
 */
class frmTreeInfo {
        public String nodeName; 
        public int typeId;
        public JdapiObject nodeObject;   
        

        public frmTreeInfo(String name, int kindid) {
            nodeName = name;
            typeId = kindid;
        }

        public frmTreeInfo(String name, JdapiObject nodeobject) {
            nodeName = name;
            nodeObject = nodeobject;      
        }

        public String toString() {
            return nodeName;
        }
        
        /**
         * Reads the type from the wrapped object, so it needs a node built with the second
         * constructor.
         */
        public int getTypeId(){
            return nodeObject.getTypeId();
        }
        
        /**
         * Returns the id passed to the first constructor; nodes built with the second keep 0.
         */
        public int getParentTypeId(){
            return typeId;
        }
        
        public int getPropItemType(int propertyId){
            return nodeObject.getIntegerProperty( propertyId );            
        }
    }
