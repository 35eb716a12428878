/*
 * Orders frmNodeProp objects by the lower-cased string form of their property description; any
 * other element type causes a ClassCastException.
 */
package com.priratra.frm.gui.utilities;

import com.priratra.frm.gui.frmNodeProp;

import java.util.Comparator;

public class CaseInsensitiveComparator implements 
     Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            return ((frmNodeProp)o1).getPropDesc().toString().toLowerCase().compareTo(((frmNodeProp)o2).getPropDesc().toString().toLowerCase());
        }
    }
