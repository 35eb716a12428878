package com.priratra.frm.gui;

import javax.swing.JTextArea;

/**
 * The text area of an FRM tab.
 */
public class FRMArea extends JTextArea {

}
