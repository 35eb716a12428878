package com.priratra.frm.gui;

import java.util.Comparator;

/**
 * frmComparator
 */
class frmComparator implements Comparator  {
  /**
   * Compare
   * @param o1 Object
   * @param o2 Object
   * @return int
   */
  public int compare(Object o1, Object o2) {
    int val;
    frmTreeInfo first  = (frmTreeInfo)o1;
    frmTreeInfo second = (frmTreeInfo)o2;
    // Orders tree entries by nodeName alone, using String's case-sensitive natural ordering.
    val = (first.nodeName).compareTo(second.nodeName);
    if (val != 0) {
      return val;
    } else {
      return (first.nodeName).compareTo(second.nodeName);
    }
  }
}
