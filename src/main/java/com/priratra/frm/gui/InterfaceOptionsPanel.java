/*
 * Options panel with two combo boxes laid out as a label column beside a field column. One box
 * lists the class names of the installed look and feels, and the other offers fr or en. reload
 * copies frm.style and frm.lang from the shared FRM.properties into the boxes. store writes the
 * two selections back, then hands on to the superclass store.
 */
package com.priratra.frm.gui;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * Options tab for the look and feel (frm.style) and the language (frm.lang). Both take effect at
 * the next start.
 */
public class InterfaceOptionsPanel extends FRMActivePanel {

	private UIManager.LookAndFeelInfo[] lookAndFeelInfo;

	JComboBox styleCombo;

	JComboBox langCombo;

	public InterfaceOptionsPanel() {
		super();
		// The installed list is read once here; getLookAndFeelInfo returns this same array, whose
		// order matches the entries of styleCombo.
		lookAndFeelInfo = UIManager.getInstalledLookAndFeels();
		String[] styles = new String[lookAndFeelInfo.length];
		for (int i = 0; i < lookAndFeelInfo.length; i++) {
			styles[i] = lookAndFeelInfo[i].getClassName();
		}
		styleCombo = new JComboBox(styles);
		langCombo = new JComboBox(new String[] { "fr", "en" });

		JPanel labelPanel = new JPanel(new GridLayout(2, 1));
		JPanel fieldPanel = new JPanel(new GridLayout(2, 1));
		labelPanel.add(new JLabel("Look and feel  "));
		labelPanel.add(new JLabel("Langue  "));
		fieldPanel.add(styleCombo);
		fieldPanel.add(langCombo);
		JPanel centerPanel = new JPanel(new BorderLayout());
		centerPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		centerPanel.add(labelPanel, BorderLayout.WEST);
		centerPanel.add(fieldPanel, BorderLayout.CENTER);
		setLayout(new BorderLayout());
		add(centerPanel, BorderLayout.NORTH);
	}

	public UIManager.LookAndFeelInfo[] getLookAndFeelInfo() {
		return lookAndFeelInfo;
	}

	public void reload() {
		// A stored value that is not among the entries, such as an unknown class name, does not
		// become the selection.
		styleCombo.setSelectedItem(FRM.properties.getProperty("frm.style"));
		langCombo.setSelectedItem(FRM.properties.getProperty("frm.lang"));
	}

	public void store() {
		// The casts hold because both boxes are built from String arrays.
		FRM.properties.setProperty("frm.style", (String) styleCombo.getSelectedItem());
		FRM.properties.setProperty("frm.lang", (String) langCombo.getSelectedItem());
		super.store();
	}

}
